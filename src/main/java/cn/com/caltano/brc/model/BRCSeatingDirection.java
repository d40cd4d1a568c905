/*
 * Describes one seat assignment: a letter, a table number and a direction string. getDirectionStr
 * turns the pair directions "NS" and "EW" into the short home-team and visiting-team labels. Any
 * other direction value gives an empty string.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import cn.com.caltano.brc.R;

import java.io.Serializable;

public class BRCSeatingDirection implements Serializable {
    private static final String TAG = "BRCSeatingDirection";

    private static final String sDirection_N = "N";
    private static final String sDirection_S = "S";
    private static final String sDirection_E = "E";
    private static final String sDirection_W = "W";
    private static final String sDirection_NS = "NS";
    private static final String sDirection_EW = "EW";

    /**
     * The fields are public and also have setters, so any code holding the object can change them.
     */
    public String letter;
    public int tableNO;
    public String direction;

    public BRCSeatingDirection(String letter,int tableNO,String direction){
        this.letter = letter;
        this.tableNO = tableNO;
        this.direction = direction;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getTableNO() {
        return tableNO;
    }

    public void setTableNO(int tableNO) {
        this.tableNO = tableNO;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirectionStr(Context context){
        String direction = getDirection();
        // direction must be non-null. The comparison is case-sensitive, so "ns" does not match.
        if(direction.equals(sDirection_NS)){
            // 南北相对的
            return context.getString(R.string.home_team_short);
        }else if(direction.equals(sDirection_EW)){
            // 东西相对
            return context.getString(R.string.visit_team_short);
        }
        // Single-seat directions such as "N", and any unmatched text, end here.
        return "";
    }

}
