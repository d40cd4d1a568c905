/*
 * Holds the saved client login state: section ID, pair letter, table number, room type and a login
 * flag. It is written and read as JSON through GsonFactory. setLogin fills every field and sets
 * the flag, and setLogoff puts back the same defaults the field initializers give.
 */
package cn.com.caltano.brc.model;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * 客户端状态类 保存客户端当前状态
 * @class BRCClientState
 */
public class BRCClientState implements Serializable{

	/**
	 * 序列化全局ID
	 */
	private static final long serialVersionUID = 123456789L;

	/**
	 * 比赛ID
	 */
	private String SectionID = "";
	/**
	 * 组字母
	 */
	private String PairLetter = "";
	/**
	 * 桌号
	 */
	private int TableNO = 0;
	/**
	 * 房间类型
	 */
	private int RoomType = RoomTypes.None.getValue();
	/**
	 * 是否已登录
	 */
	private boolean Login = false;
	/**
	 * 
	 * @return 比赛ID
	 */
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
		// The room type is stored as its int value and converted to RoomTypes on each read, so the
		// JSON holds a plain number.
		return RoomTypes.Create(RoomType);
	}
	
	public void setRoomType(int roomType) {
		this.RoomType = roomType;
	}
	
	public boolean isLogin() {
		return Login;
	}
	
	public void setLogin(boolean login) {
		this.Login = login;
	}
	
	/**
	 * 登录入数据
	 * @param sectionID 比赛ID
	 * @param pairLetter 组字母
	 * @param tableNO 桌号
	 * @param roomType 房间类型
	 */
	public void setLogin(String sectionID, String pairLetter, int tableNO, RoomTypes roomType) {
		setSectionID(sectionID);
		setPairLetter(pairLetter);
		setTableNO(tableNO);
		setRoomType(roomType.getValue());
		setLogin(true);
	}
	
	/**
	 * 注销  清除数据
	 */
	public void setLogoff() {
		setSectionID("");
		setPairLetter("");
		setTableNO(0);
		setRoomType(RoomTypes.None.getValue());
		setLogin(false);
	}
	
	/**
	 * 转换json
	 * @return
	 */
	public String toJson(){
		return GsonFactory.newInstance().toJson(this);
	}
	
	public static BRCClientState fromJson(String jsonStr){
		Gson gson = GsonFactory.newInstance();
		// The anonymous TypeToken subclass captures BRCClientState as the target type for Gson.
		return gson.fromJson(jsonStr , new TypeToken<BRCClientState>() {}.getType());
	}
}
