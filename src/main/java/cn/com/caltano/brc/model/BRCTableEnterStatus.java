/*
 * Maps a table's entry state to and from the integers 0, 1 and 2; get returns null for any other
 * integer.
 */
package cn.com.caltano.brc.model;

public enum BRCTableEnterStatus {
	READY(0), ENTER(1), FINISH(2);
	private int value;

	public int getValue() {
		return value;
	}

	private BRCTableEnterStatus(int value) {
		this.value = value;
	}

	public static BRCTableEnterStatus get(int value) {
		switch (value) {
		case 0:
			return READY;
		case 1:
			return ENTER;
		case 2:
			return FINISH;
		}
		return null;
	}
}
