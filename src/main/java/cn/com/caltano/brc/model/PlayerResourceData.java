/*
 * Represents one player in a section: team number, index within the team, member number and name.
 * It converts to and from JSON with Gson, both as a single object and as an ArrayList. Null or
 * blank input always parses to null. Equality uses only section, team and index, which lets a
 * record with an edited name or member number match the entry it replaces.
 */
package cn.com.caltano.brc.model;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 选手数据，可与JSON互相转换
 */
public class PlayerResourceData implements Serializable {
    private final static long serialVersionUID = 123456789L;

    /* 场次ID */
    public String SectionID;
    /* 编队号 */
    public int TeamNO;
    /* 选手序号 */
    public int PlayerIndex;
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

    public int getTeamNO() {
        return TeamNO;
    }

    public void setTeamNO(int teamNO) {
        TeamNO = teamNO;
    }

    public int getPlayerIndex() {
        return PlayerIndex;
    }

    public void setPlayerIndex(int playerIndex) {
        PlayerIndex = playerIndex;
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
     * Builds a label such as "#3-2\t100 X" for TeamNO 3, PlayerIndex 2, MemberNO "100" and Name
     * "X".
     */
    @Override
    public String toString() {
        return "#" + TeamNO + "-" + getPlayerIndex() + "\t" + MemberNO + " " + Name;
    }

    /**
     * Identity is SectionID, TeamNO and PlayerIndex only. MemberNO and Name can differ between two
     * equal players.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != PlayerResourceData.class) return false;
        PlayerResourceData l = (PlayerResourceData) obj;
        return l.SectionID.equals(SectionID) && l.TeamNO == TeamNO && l.PlayerIndex == PlayerIndex;
    }

    /**
     * Null or whitespace-only input returns null. Anything else is handed to Gson as a single
     * object.
     */
    public static PlayerResourceData CreateFormJSON(String jsonStr) {
        if (jsonStr == null || jsonStr.trim().length() == 0) return null;
        Gson gson = GsonFactory.newInstance();
        Type myType = new TypeToken<PlayerResourceData>() {}.getType();
        PlayerResourceData player = gson.fromJson(jsonStr, myType);
        return player;
    }

    /**
     * Parses a JSON array into a list. PlayerResourceDataJSONSerializer uses this one when loading
     * from file. It behaves the same as CreateListFromJSON.
     */
    public static ArrayList<PlayerResourceData> CreateListFormJSON(String jsonStr) {
        if (jsonStr == null || jsonStr.trim().length() == 0) return null;
        Gson gson = GsonFactory.newInstance();
        Type myType = new TypeToken<ArrayList<PlayerResourceData>>() {}.getType();
        ArrayList<PlayerResourceData> players = gson.fromJson(jsonStr, myType);
        return players;
    }

    public String toJson() {
        Gson gson = GsonFactory.newInstance();
        String json = gson.toJson(this);
        return json;
    }

    /**
     * Serialises the whole list as one JSON array. This is the format the list readers expect
     * back.
     */
    public static String toJSONFormList(ArrayList<PlayerResourceData> datas) {
        Gson gson = GsonFactory.newInstance();
        String json = gson.toJson(datas);
        return json;
    }

    /**
     * Same result as CreateListFormJSON for the same input.
     */
    public static ArrayList<PlayerResourceData> CreateListFromJSON(String jsonStr) {
        if (jsonStr == null || jsonStr.trim().length() == 0) return null;
        Gson gson = GsonFactory.newInstance();
        Type myType = new TypeToken<ArrayList<PlayerResourceData>>() {}.getType();
        ArrayList<PlayerResourceData> players = gson.fromJson(jsonStr, myType);
        return players;
    }
}
