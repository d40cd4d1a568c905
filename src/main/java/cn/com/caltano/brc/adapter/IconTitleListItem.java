/*
 * Holds one row's description: a code that picks the layout, icon and title resource ids, and an
 * untyped extra object; no setters exist, so the fields keep their constructor values.
 */
package cn.com.caltano.brc.adapter;

public class IconTitleListItem {
	private IconTitleListItemCodes mCode;
	public IconTitleListItemCodes getCode() {
		return mCode;
	}

	private int mIcon;
	public int getIcon() {
		return mIcon;
	}

	private int mTitle;
	public int getTitle() {
		return mTitle;
	}

	private Object mExtendObj;
	public Object getExtendObj() {
		return mExtendObj;
	}

	public IconTitleListItem(IconTitleListItemCodes code, int icon, int title, Object extendObj) {
		mCode = code;
		mIcon = icon;
		mTitle = title;
		mExtendObj = extendObj;
	}
}
