/*
 * Maps the integer room codes stored in ReceiveData and RoundData to named values and back.
 */
package cn.com.caltano.brc.model;

/*
 * 库ROOM类的枚举类型
 * 主要用于ReceiveData 和 RoundData 中
 * */
public enum RoomTypes {
	None(0),
	OpenRoom(1),
	ClosedRoom(2);

	private int value = 0;
	
	public int getValue(){
		return value;
	}
	
	private RoomTypes(int value) {
		this.value = value;
	}
	
	/**
	 * Inverse of getValue for 0, 1 and 2; any other number gives null.
	 */
	public static RoomTypes Create(int value){
		switch (value) {
		case 0:
			return RoomTypes.None;
		case 1:
			return RoomTypes.OpenRoom;
		case 2:
			return RoomTypes.ClosedRoom;
		default:
			break;
		}
		return null;
	}
}
