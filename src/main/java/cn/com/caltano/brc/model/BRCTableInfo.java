/*
 * Holds the details of one table assignment as a Serializable bean whose public fields are read
 * and written directly or through getters and setters. The details are the section, pair letter,
 * round or segment, table number, room type, the two teams, the board range or custom board list,
 * and each seat's member number and name. Three methods build display text from these fields using
 * localized string resources: a compact summary, the round or segment label alone, and the table
 * label with its room. getCustomBoards is the only accessor that alters its value, turning null
 * into an empty string so the summary can test it without a null check.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import cn.com.caltano.brc.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Instances are persisted as JSON by BRCTableInfoJSONSerializer through Gson, which reads and
 * writes the fields reflectively, so the field set here shapes the stored file.
 */
public class BRCTableInfo implements Serializable {

    private static final String TAG = "BRCTableInfo";

    public String sectionID;
    public String pairLetter;
    public int pairLetterOrder;
    public int tableSort;
    public int round;
    /**
     * Zero means the table is in a plain round; any other value is a segment number, and the
     * display methods then show the segment instead of the round.
     */
    public int seg;
    public int tableNO;
    /**
     * Only OpenRoom and ClosedRoom add a room label in getTableNOString; any other value, or null,
     * adds nothing.
     */
    public RoomTypes roomType;
    public int teamNS;
    public int teamEW;
    /**
     * lowBoard and highBoard are shown as low-high by getShortString only when customBoards is
     * blank.
     */
    public int lowBoard;
    public int highBoard;
    /**
     * Comma-separated board list; when it is non-blank, getShortString shows how many entries it
     * has rather than the low-high range.
     */
    public String customBoards;
    public String teamNSName;
    public String teamEWName;
    /**
     * Each seat has both a member number and a display name, kept in separate fields.
     */
    public String playerNMemberNO;
    public String playerSMemberNO;
    public String playerEMemberNO;
    public String playerWMemberNO;
    public String playerNName;
    public String playerSName;
    public String playerEName;
    public String playerWName;

    /**
     * May be null; the getters return the list itself, so changes a caller makes to it are seen
     * here.
     */
    public ArrayList<PlayerResourceData> playersNS;
    public ArrayList<PlayerResourceData> playersEW;

    public ArrayList<PlayerResourceData> getPlayersNS() {
        return playersNS;
    }

    public void setPlayersNS(ArrayList<PlayerResourceData> playersNS) {
        this.playersNS = playersNS;
    }

    public ArrayList<PlayerResourceData> getPlayersEW() {
        return playersEW;
    }

    public void setPlayersEW(ArrayList<PlayerResourceData> playersEW) {
        this.playersEW = playersEW;
    }

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getPairLetter() {
        return pairLetter;
    }

    public void setPairLetter(String pairLetter) {
        this.pairLetter = pairLetter;
    }

    /**
     * pairLetterOrder and tableSort have getters but no setters; they are filled by assigning the
     * public fields directly or by deserialization.
     */
    public int getPairLetterOrder() {
        return pairLetterOrder;
    }

    public int getTableSort() {
        return tableSort;
    }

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

    public int getTableNO() {
        return tableNO;
    }

    public void setTableNO(int tableNO) {
        this.tableNO = tableNO;
    }

    public RoomTypes getRoomType() {
        return roomType;
    }

    public void setRoomType(RoomTypes roomType) {
        this.roomType = roomType;
    }

    public int getTeamNS() {
        return teamNS;
    }

    public void setTeamNS(int teamNS) {
        this.teamNS = teamNS;
    }

    public int getTeamEW() {
        return teamEW;
    }

    public void setTeamEW(int teamEW) {
        this.teamEW = teamEW;
    }

    public int getLowBoard() {
        return lowBoard;
    }

    public void setLowBoard(int lowBoard) {
        this.lowBoard = lowBoard;
    }

    public int getHighBoard() {
        return highBoard;
    }

    public void setHighBoard(int highBoard) {
        this.highBoard = highBoard;
    }

    public String getCustomBoards() {
        // A missing board list reads as empty, which getShortString relies on when it calls trim.
        if (customBoards == null) return "";

        return customBoards;
    }

    public void setCustomBoards(String customBoards) {
        this.customBoards = customBoards;
    }

    public String getTeamNSName() {
        return teamNSName;
    }

    public void setTeamNSName(String teamNSName) {
        this.teamNSName = teamNSName;
    }

    public String getTeamEWName() {
        return teamEWName;
    }

    public void setTeamEWName(String teamEWName) {
        this.teamEWName = teamEWName;
    }

    public String getPlayerNMemberNO() {
        return playerNMemberNO;
    }

    public void setPlayerNMemberNO(String playerNMemberNO) {
        this.playerNMemberNO = playerNMemberNO;
    }

    public String getPlayerSMemberNO() {
        return playerSMemberNO;
    }

    public void setPlayerSMemberNO(String playerSMemberNO) {
        this.playerSMemberNO = playerSMemberNO;
    }

    public String getPlayerEMemberNO() {
        return playerEMemberNO;
    }

    public void setPlayerEMemberNO(String playerEMemberNO) {
        this.playerEMemberNO = playerEMemberNO;
    }

    public String getPlayerWMemberNO() {
        return playerWMemberNO;
    }

    public void setPlayerWMemberNO(String playerWMemberNO) {
        this.playerWMemberNO = playerWMemberNO;
    }

    public String getPlayerNName() {
        return playerNName;
    }

    public void setPlayerNName(String playerNName) {
        this.playerNName = playerNName;
    }

    public String getPlayerSName() {
        return playerSName;
    }

    public void setPlayerSName(String playerSName) {
        this.playerSName = playerSName;
    }

    public String getPlayerEName() {
        return playerEName;
    }

    public void setPlayerEName(String playerEName) {
        this.playerEName = playerEName;
    }

    public String getPlayerWName() {
        return playerWName;
    }

    public void setPlayerWName(String playerWName) {
        this.playerWName = playerWName;
    }

    public String getShortString(android.content.Context context) {
        // Strings are looked up through the application context; the passed context is not kept.
        Context appContext = context.getApplicationContext();
        String shortStr = "";
        // For example, round 2 with seg 0 gives round_pre_short + "2" + round_next_short, while
        // seg 3 gives the segment label with 3 and ignores the round.
        if (seg == 0) {
            shortStr += appContext.getString(R.string.round_pre_short) + (getRound()) + appContext.getString(R.string.round_next_short);
        }
        else {
            shortStr += appContext.getString(R.string.seg_pre_short) + (getSeg()) + appContext.getString(R.string.seg_next_short);
        }

        // Teams are joined with a literal v, so teams 3 and 7 give "3v7".
        shortStr += "  " + (getTeamNS()) + "v" + getTeamEW();
        // trim makes a board list of only spaces count as blank, so the low-high range is shown
        // instead.
        if (getCustomBoards().trim().length() == 0) {
            shortStr += "  " + appContext.getString(R.string.board_pre_short) + (getLowBoard()) + "-" + getHighBoard() + appContext.getString(R.string.board_next_short);
        }
        else {
            // Only the count is shown: "1,5,9" gives 3, and since split drops trailing empty
            // parts, "1,5," gives 2.
            String[] boardNOs = getCustomBoards().split(",");
            shortStr += " " + appContext.getString(R.string.board_pre_short) + boardNOs.length + appContext.getString(R.string.board_next_short);
        }

        return shortStr;
    }

    /**
     * Returns only the round-or-segment label, built exactly as the first part of getShortString.
     */
    public String getRoundString(android.content.Context context) {
        Context appContext = context.getApplicationContext();
        String shortStr = "";
        if (seg == 0) {
            shortStr += appContext.getString(R.string.round_pre_short) + (getRound()) + appContext.getString(R.string.round_next_short);
        }
        else {
            shortStr += appContext.getString(R.string.seg_pre_short) + (getSeg()) + appContext.getString(R.string.seg_next_short);
        }

        return shortStr;
    }

    public String getTableNOString(android.content.Context context) {
        Context appContext = context.getApplicationContext();
        // Pair letter A and table 5 give "A5"; a null pair letter is concatenated as the text
        // null.
        String tableNOStr = getPairLetter() + getTableNO();
        // The two checks are independent, but a room type holds one value, so at most one label is
        // appended.
        if (getRoomType() == RoomTypes.OpenRoom) {
            tableNOStr += " " + appContext.getString(R.string.open_room);
        }
        if (getRoomType() == RoomTypes.ClosedRoom) {
            tableNOStr += " " + appContext.getString(R.string.closed_room);
        }
        return tableNOStr;
    }

}
