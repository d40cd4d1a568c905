/*
 * Describes a seat in the lineup: pair letter, table number, a direction, and a preformatted table
 * string. Instances come from JSON through Gson, one at a time or as a list, and null or blank
 * input gives null. getDisplayStr turns a position into a short label for the screen.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 选手的方位用于编排阵中
 */
public class Position implements Serializable {
    private final static long serialVersionUID = 123456789L;
    /**
     * Values used for Direction. The first two are seat pairs and the last two are the two sides
     * of a team match.
     */
    public final static String DirectionNS = "NS";
    public final static String DirectionEW = "EW";
    public final static String DirectionHomeTeam = "HomeTeam";
    public final static String DirectionVisitingTeam = "VisitingTeam";

    /* 赛区字母 */
    public String Letter;
    /* 台号 */
    public int TableNO;
    /* 方位 NS,EW,主队,客队 */
    public String Direction;
    /* 台序号字符串 */
    public String TableStr;

    public String getLetter() {
        return Letter;
    }

    public void setLetter(String letter) {
        Letter = letter;
    }

    public int getTableNO() {
        return TableNO;
    }

    public void setTableNO(int tableNO) {
        TableNO = tableNO;
    }

    public String getDirection() {
        return Direction;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public String getTableStr() {
        return TableStr;
    }

    public void setTableStr(String tableStr) {
        TableStr = tableStr;
    }

    
    /**
     * Builds letter, table number, a space, then the direction. Home and visiting directions are
     * swapped for their short localized text, while NS and EW stay as written. For example, Letter
     * "A", TableNO 5, Direction "HomeTeam" gives "A5 " followed by the home_team_short text.
     * Direction is trimmed before comparing, so it must not be null. TableStr is not used.
     */
    public String getDisplayStr(Context context) {
        String directionStr = getDirection().trim();
        if (directionStr.equals(Position.DirectionHomeTeam))
            directionStr = context.getString(R.string.home_team_short);
        else if (directionStr.equals(Position.DirectionVisitingTeam))
            directionStr = context.getString(R.string.visit_team_short);
        return String.format("%s%s %s", getLetter(), getTableNO(), directionStr);
    }
    
    /**
     * Whitespace-only or null input returns null without calling Gson.
     */
    public static Position CreateFromJSON(String jsonStr) {
        if (jsonStr == null || jsonStr.trim().length() == 0) return null;
        Gson gson = GsonFactory.newInstance();
        Type myType = new TypeToken<Position>() {}.getType();
        Position position = gson.fromJson(jsonStr, myType);
        return position;
    }

    /**
     * Parses a JSON array of positions into an ArrayList. It uses the same blank check as
     * CreateFromJSON.
     */
    public static ArrayList<Position> CreateListFromJSON(String jsonStr) {
        if (jsonStr == null || jsonStr.trim().length() == 0) return null;
        Gson gson = GsonFactory.newInstance();
        Type myType = new TypeToken<ArrayList<Position>>() {}.getType();
        ArrayList<Position> positions = gson.fromJson(jsonStr, myType);
        return positions;
    }
}
