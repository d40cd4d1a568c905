package cn.com.caltano.brc.util;

import android.app.Activity;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

public class MenuUtil {
	/**
	 * Makes the device report no hardware menu key, so the menu items show in the action bar's
	 * overflow. A platform without the field keeps its own behaviour.
	 */
	public static void displayMenuInActionBar(Activity activity) {
		try {
			ViewConfiguration config = ViewConfiguration.get(activity);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
