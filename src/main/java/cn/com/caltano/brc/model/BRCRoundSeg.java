/*
 * Holds a round number and a segment number. Two objects are equal when both fields match, so the
 * class works as a hash key. getDisplayStr labels the pair as a round when seg is 0 and as a
 * segment otherwise.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import cn.com.caltano.brc.R;

import java.io.Serializable;

public class BRCRoundSeg implements Serializable{
    public int round;
    public int seg;
    private static final String TAG = "BRCRoundSeg";


    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getSeg() {
        return seg;
    }

    public void setSeg(int seg) {
        this.seg = seg;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        Class objClass = obj.getClass();
        // An exact class check, so an instance of a subclass is never equal to a BRCRoundSeg.
        if(objClass != BRCRoundSeg.class){
            return false;
        }
        BRCRoundSeg rs = (BRCRoundSeg)obj;
        if(rs.getRound() == getRound() && rs.getSeg() == getSeg()){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Round 2, segment 3 hashes to 65, and so does round 1, segment 34; equals settles such
        // collisions.
        return getRound() * 31 + getSeg();
    }


    public String getDisplayStr(Context context){
        int s = getSeg();
        // A segment of 0 shows the round number; any other segment shows only the segment number
        // and leaves the round out.
        if(s == 0){
            return context.getString(R.string.round_pre_short)+getRound()+context.getString(R.string.round_next_short);
        }else{
            return context.getString(R.string.seg_pre_short) + getSeg() + context.getString(R.string.seg_next_short);
        }
    }

}
