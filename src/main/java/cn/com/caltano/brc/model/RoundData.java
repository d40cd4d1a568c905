/*
 * Describes one round or segment at a table. It holds identity fields shared with ReceiveData, the
 * pairs seated, board numbers and display flags. It is stored and restored as JSON through
 * GsonFactory, and ReceiveData.CreateUnEnteredBoard builds blank board records from its identity
 * fields. equals compares the identity fields only.
 */
package cn.com.caltano.brc.model;

import android.text.TextUtils;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class RoundData implements Serializable {
	private static final long serialVersionUID = 123456789L;
	
    public String SectionID;
    public String PairLetter;
    public int TableNO;
	public int RoomType; // RoomTypes类型
	/**
	 * Plain fields filled by Gson or by setters; nothing in this class ties LowBoard and HighBoard
	 * to BoardNOArray or CustomBoards.
	 */
	public int Round,Seg,NSNO,EWNO,LowBoard,HighBoard,RoundOrSegNumber;
	public String CustomBoards;
	public String TableStr;
	/**
	 * The getter and setter pass this array itself, so changes through either reach this object.
	 */
	public int[] BoardNOArray;
	public boolean HiddenRound,PhantomTable;
	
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
	public RoomTypes getRoomType() {
		// Null for any stored code other than 0, 1 or 2.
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
	
	public boolean isHiddenRound() {
		return HiddenRound;
	}
	public void setHiddenRound(boolean hiddenRound) {
		HiddenRound = hiddenRound;
	}
	public int getNSNO() {
		return NSNO;
	}
	public void setNSNO(int nSNO) {
		NSNO = nSNO;
	}
	public int getEWNO() {
		return EWNO;
	}
	public void setEWNO(int eWNO) {
		EWNO = eWNO;
	}
	public int getLowBoard() {
		return LowBoard;
	}
	public void setLowBoard(int lowBoard) {
		LowBoard = lowBoard;
	}
	public int getHighBoard() {
		return HighBoard;
	}
	public void setHighBoard(int highBoard) {
		HighBoard = highBoard;
	}
	
	public String getCustomBoards() {
		return CustomBoards;
	}
	public void setCustomBoards(String customBoards) {
		CustomBoards = customBoards;
	}
	public int getRoundOrSegNumber() {
		return RoundOrSegNumber;
	}
	public void setRoundOrSegNumber(int roundOrSegNumber) {
		RoundOrSegNumber = roundOrSegNumber;
	}
	public String getTableStr() {
		return TableStr;
	}
	public void setTableStr(String tableStr) {
		TableStr = tableStr;
	}
	public boolean isPhantomTable() {
		return PhantomTable;
	}
	public void setPhantomTable(boolean phantomTable) {
		PhantomTable = phantomTable;
	}
	public int[] getBoardNOArray() {
		return BoardNOArray;
	}
	public void setBoardNOArray(int[] boardNOArray) {
		BoardNOArray = boardNOArray;
	}
	
	/**
	 * Seg 0 means the round number decides: Seg 0 with Round 1 gives true. Otherwise the segment
	 * decides regardless of Round: Seg 2 with Round 1 gives false, and Seg 1 with Round 4 gives
	 * true.
	 */
	public boolean isFirstRound(){
		if(this.getSeg() == 0){
			return this.getRound() == 1;
		}else{
			return this.getSeg() == 1;
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		// Exact class check, so subclasses never compare equal.
		if(obj == null || obj.getClass() != RoundData.class)
			return false;
		
		RoundData rd = (RoundData)obj;
		// Pair numbers, board fields and flags are ignored, so two rounds at the same table and
		// room with different boards compare equal. Two null strings match each other.
		if(TextUtils.equals(rd.SectionID, this.SectionID)
			&& TextUtils.equals(rd.PairLetter, this.PairLetter)
			&& rd.TableNO == this.TableNO
			&& rd.RoomType == this.RoomType
			&& rd.Round == this.Round
			&& rd.Seg == this.Seg)
			return true;
		else 
			return false;
	}
	
	/**
	 * Null or blank text gives null rather than reaching Gson.
	 */
	public static RoundData CreateFormJSON(String jsonStr){
		if(jsonStr == null || jsonStr.trim().length() == 0) return null;
		
		Gson gson = GsonFactory.newInstance();
		return gson.fromJson(jsonStr, new TypeToken<RoundData>(){}.getType());
	}
	
	/**
	 * The TypeToken keeps the element type, so each entry becomes a RoundData; blank input gives
	 * null.
	 */
	public static ArrayList<RoundData> CreateListFromJson(String jsonStr){
		if(jsonStr == null || jsonStr.trim().length() == 0) return null;

		Gson gson = GsonFactory.newInstance();
		return gson.fromJson(jsonStr, new TypeToken<ArrayList<RoundData>>(){}.getType());
	}
	/**
	 * Writes this object as one JSON object that CreateFormJSON reads back.
	 */
	public String toJson(){
		Gson gson = GsonFactory.newInstance();
		return gson.toJson(this);
	}
}
