/*
 * Reads the app's own version code and name from the package manager once, when the process
 * starts, and keeps them for the two getters.
 */
package cn.com.caltano.brc.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class BRCApplication extends Application {

	public static String downloadDir = "update/";
	
	//本地 版本信息
	private int mLocalVersion = 0;
	private String mLocalVersionName = "";
	
	public int getLocalVersion() {
		return mLocalVersion;
	}
	
	public String getLocalVersionName() {
		return mLocalVersionName;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		PackageInfo packageInfo;
		try {
			packageInfo = getApplicationContext().getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			mLocalVersion = packageInfo.versionCode;
			mLocalVersionName = packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the version stays 0 and the name stays empty, so callers get
			// those defaults.
			e.printStackTrace();
		}
	}
}
