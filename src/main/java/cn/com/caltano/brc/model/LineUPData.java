/*
 * Represents one seat in a team lineup: which section, pair letter, table, room type, round,
 * segment and compass direction it is, plus the member number and name placed there. Instances are
 * built from JSON with Gson, one at a time or as a whole list. In both cases null or blank input
 * gives null without parsing. Equality looks only at the seat, not at who sits in it.
 */
package cn.com.caltano.brc.model;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 阵容编排
 */
public class LineUPData implements Serializable {
    private final static long serialVersionUID = 123456789L;
    /**
     * Allowed values for Direction, one per compass seat.
     */
    public final static String DIRECTION_N = "N";
    public final static String DIRECTION_E = "E";
    public final static String DIRECTION_S = "S";
    public final static String DIRECTION_W = "W";

    /* 场次ID */
    public String SectionID;
    /* 赛区字母 */
    public String PairLetter;
    /* 台号 */
    public int TableNO;
    /* 房间类型（见 RoomTypes） */
    public int RoomType;
    /* 轮次 */
    public int Round;
    /* 段次 */
    public int Seg;
    /* 方位 N,E,S,W */
    public String Direction;
    /* 会员号 */
    public String MemberNO;
    /* 姓名 */
    public String Name;

    public String getSectionID() {
        return SectionID;
    }

    public void setSectionID(String sectionID) {
        SectionID = sectionID;
    }

    public String getPairLetter() {
        return PairLetter;
    }

    public void setPairLetter(String pairLetter) {
        PairLetter = pairLetter;
    }

    public int getTableNO() {
        return TableNO;
    }

    public void setTableNO(int tableNO) {
        TableNO = tableNO;
    }

    /**
     * The stored int is converted through RoomTypes.Create each time, while setRoomType takes the
     * raw int.
     */
    public RoomTypes getRoomType() {
        return RoomTypes.Create(RoomType);
    }

    public void setRoomType(int roomType) {
        RoomType = roomType;
    }

    public int getRound() {
        return Round;
    }

    public void setRound(int round) {
        Round = round;
    }

    public int getSeg() {
        return Seg;
    }

    public void setSeg(int seg) {
        Seg = seg;
    }

    public String getDirection() {
        return Direction;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public String getMemberNO() {
        return MemberNO;
    }

    public void setMemberNO(String memberNO) {
        MemberNO = memberNO;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Two entries are equal when they name the same seat: section, pair letter, table, room type,
     * round, segment and direction. MemberNO and Name are not compared, so the same seat with a
     * different player still counts as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != LineUPData.class) return false;
        LineUPData l = (LineUPData) obj;
        return l.SectionID.equals(SectionID) && l.PairLetter.equals(PairLetter) &&
                l.TableNO == TableNO && l.RoomType == RoomType && l.Round == Round && l.Seg == Seg
                && l.Direction.equals(Direction);
    }
    
    /**
     * Parses a single JSON object. For example, the input "  " returns null rather than an empty
     * object.
     */
    public static LineUPData CreateFormJSON(String jsonStr) {
        if (jsonStr == null || jsonStr.trim().length() == 0) return null;
        Gson gson = GsonFactory.newInstance();
        Type myType = new TypeToken<LineUPData>() {}.getType();
        LineUPData lineUpData = gson.fromJson(jsonStr, myType);
        return lineUpData;
    }

    /**
     * Same blank check as CreateFormJSON, but parses a JSON array into an ArrayList.
     */
    public static ArrayList<LineUPData> CreateListFromJSON(String jsonStr) {
        if (jsonStr == null || jsonStr.trim().length() == 0) return null;
        Gson gson = GsonFactory.newInstance();
        Type myType = new TypeToken<ArrayList<LineUPData>>() {}.getType();
        ArrayList<LineUPData> lineUpDatas = gson.fromJson(jsonStr, myType);
        return lineUpDatas;
    }
}
