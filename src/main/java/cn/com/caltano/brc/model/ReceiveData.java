/*
 * Holds one board's score record at a table. The record has identity fields (section, pair letter,
 * table, room, round, segment, board, pair numbers) and result fields (declarer, contract, result,
 * lead, NS and EW scores, entered flag). Records start blank from a RoundData via
 * CreateUnEnteredBoard, are filled by setResult and emptied by erasedResult. They move to and from
 * JSON through a Gson built by GsonFactory. equals compares identity fields only, so a blank
 * record and its filled-in copy match.
 */
package cn.com.caltano.brc.model;

import android.text.TextUtils;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class ReceiveData implements Serializable {
	/**
	 * Fixed version number, so Java serialization of stored instances keeps working while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 123456789L;


	public String SectionID;
	public String PairLetter;
    public int TableNO;
    /**
     * Room type is kept as a raw int and read back as RoomTypes through getRoomType.
     */
    public int RoomType;
    public int Round,Seg,Board,NSNO,EWNO;
    public String Declarer;
    public String Contract;
    public String Result;
    public String LeadCard;
    public int NSScore,EWScore;
    /**
     * Becomes true once a result is recorded; isComplete reports this flag and erasedResult clears
     * it.
     */
    public boolean Entered;
    
    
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
	 * Returns null for any stored value other than 0, 1 or 2, since RoomTypes.Create has no other
	 * case.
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
	public int getBoard() {
		return Board;
	}
	public void setBoard(int board) {
		Board = board;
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
	public String getDeclarer() {
		return Declarer;
	}
	public void setDeclarer(String declarer) {
		Declarer = declarer;
	}
	public String getContract() {
		return Contract;
	}
	public void setContract(String contract) {
		Contract = contract;
	}
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}
	public String getLeadCard() {
		return LeadCard;
	}
	public void setLeadCard(String leadCard) {
		LeadCard = leadCard;
	}
	public int getNSScore() {
		return NSScore;
	}
	public void setNSScore(int nSScore) {
		NSScore = nSScore;
	}
	public int getEWScore() {
		return EWScore;
	}
	public void setEWScore(int eWScore) {
		EWScore = eWScore;
	}
	public boolean isEntered() {
		return Entered;
	}
	public void setEntered(boolean entered) {
		Entered = entered;
	}
    
	/**
	 * Joins pair letter and table number with no separator, e.g. "A" and 3 give "A3".
	 */
	public String getTableStr(){
		return String.format("%s%d", PairLetter, TableNO);
	}
	
	/**
	 * A closed room lists the EW pair first: NSNO 3 and EWNO 5 give "5-3" in a closed room and
	 * "3-5" otherwise, None included.
	 */
	public String getVSStr(){
		if(getRoomType() == RoomTypes.ClosedRoom){
			return String.format("%d-%d", EWNO, NSNO);
		}else{
			return String.format("%d-%d", NSNO, EWNO);
		}
	}
	
	/**
	 * Net score from NS's side: NSScore 420 and EWScore 0 give 420, while NSScore 0 and EWScore
	 * 100 give -100.
	 */
	public int getScore(){
		return NSScore - EWScore;
	}
	/**
	 * A zero net score shows as empty text. That covers unentered boards, which hold 0 and 0, and
	 * also any entered board whose two scores are equal.
	 */
	public String getScoreStr(){
		if(getScore() == 0){
			return "";
		}else{
			return String.valueOf(getScore());
		}
		
	}
	@Override
	public boolean equals(Object obj) {
		// Exact class check, so subclasses never compare equal.
		if(obj == null || obj.getClass() != ReceiveData.class){
			return false;
		}
		
		ReceiveData data = (ReceiveData)obj;
		// Result fields, pair numbers and Entered are not compared; TextUtils.equals treats two
		// null strings as equal.
		if(TextUtils.equals(data.SectionID, this.SectionID) 
				&& TextUtils.equals(data.PairLetter, this.PairLetter)
				&& data.Round == this.Round
				&& data.Seg == this.Seg
				&& data.TableNO == this.TableNO
				&& data.RoomType == this.RoomType
				&& data.Board == this.Board){
			return true;
		}else{
			return false;
		}
	}
	
	/*
	 * 是否関しているかどうかを支持する
	 * */
    public boolean isComplete(){
    	// Completion rests on the Entered flag alone, not on whether contract or scores are
    	// filled.
    	if(isEntered()){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    public String toJSON(){
    	Gson gson = GsonFactory.newInstance();
    	return gson.toJson(this);
    }
    
    /**
     * Serialises the whole list as one JSON array, the form CreateListFromJSON reads back.
     */
    public static String toJSONFormList(ArrayList<ReceiveData> datas){
    	Gson gson = GsonFactory.newInstance();
    	return gson.toJson(datas);
    }
    
    public static ReceiveData CreateFromJSON(String jsonStr){
    	// Null, empty or whitespace-only input gives null instead of reaching Gson.
    	if(jsonStr == null || jsonStr.trim().length() == 0) return null;
    	Gson gson = GsonFactory.newInstance();
    	return gson.fromJson(jsonStr, new TypeToken<ReceiveData>(){}.getType());
    }
    
    public static ArrayList<ReceiveData> CreateListFromJSON(String jsonStr){
    	// Same blank-input rule as CreateFromJSON, so callers must handle a null list.
    	if(jsonStr == null || jsonStr.trim().length() == 0) return null;
    	Gson gson = GsonFactory.newInstance();
    	// The TypeToken keeps the element type, so Gson builds ReceiveData objects rather than
    	// generic maps.
    	ArrayList<ReceiveData> datas = gson.fromJson(jsonStr, new TypeToken<ArrayList<ReceiveData>>(){}.getType());
    	return datas;
    }
    
    /**
     * Takes identity fields from the round and the board number from boardNO. Result strings are
     * set to "" and scores to 0, the same state erasedResult leaves.
     */
    public static ReceiveData CreateUnEnteredBoard(RoundData rd, int boardNO){
    	ReceiveData board = new ReceiveData();
    	board.setSectionID(rd.getSectionID());
    	board.setPairLetter(rd.getPairLetter());
    	board.setTableNO(rd.getTableNO());
    	board.setRoomType(rd.getRoomType().getValue());
    	board.setRound(rd.getRound());
    	board.setSeg(rd.getSeg());
    	board.setBoard(boardNO);
    	board.setNSNO(rd.getNSNO());
    	board.setEWNO(rd.getEWNO());
    	board.setDeclarer("");
    	board.setContract("");
    	board.setResult("");
    	board.setLeadCard("");
    	board.setNSScore(0);
    	board.setEWScore(0);
    	board.setEntered(false);
    
    	return board;
    }
    
    /**
     * Field-by-field copy into a new object; the string fields refer to the same immutable String
     * instances.
     */
    public ReceiveData copy(){
    	ReceiveData board = new ReceiveData();
    	
    	board.setSectionID(this.getSectionID());
    	board.setPairLetter(this.getPairLetter());
    	board.setTableNO(this.getTableNO());
    	board.setRoomType(this.getRoomType().getValue());
    	board.setRound(this.getRound());
    	board.setSeg(this.getSeg());
    	board.setBoard(this.getBoard());
    	board.setNSNO(this.getNSNO());
    	board.setEWNO(this.getEWNO());
    	board.setDeclarer(this.getDeclarer());
    	board.setContract(this.getContract());
    	board.setResult(this.getResult());
    	board.setLeadCard(this.getLeadCard());
    	board.setNSScore(this.getNSScore());
    	board.setEWScore(this.getEWScore());
    	board.setEntered(this.isEntered());
    
    	return board;
    }
    
    /**
     * Takes only the result fields from board and keeps this record's identity. It marks this
     * record entered whether or not board was.
     */
    public void setResult(ReceiveData board){
    	this.setDeclarer(board.getDeclarer());
    	this.setContract(board.getContract());
    	this.setResult(board.getResult());
    	this.setLeadCard(board.getLeadCard());
    	this.setNSScore(board.getNSScore());
    	this.setEWScore(board.getEWScore());
    	this.setEntered(true);
    }
    
    /**
     * Resets the result fields to the blank values CreateUnEnteredBoard uses, so isComplete
     * becomes false.
     */
    public void erasedResult(){
    	this.setDeclarer("");
    	this.setContract("");
    	this.setResult("");
    	this.setLeadCard("");
    	this.setNSScore(0);
    	this.setEWScore(0);
    	this.setEntered(false);
    }
}
