/*
 * Creates an empty .apk file named after fileName inside the app-private update222 directory. Both
 * File objects are published through the static fields so other code can use them.
 */
package cn.com.caltano.brc.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	private static final String TAG = "FileUtil";
	public static File updateDir = null;
	public static File updateFile = null;

	public static void createFile(String fileName, Context context) {
		Log.d(TAG, "start create file");
		
		updateDir = context.getDir("update222", Context.MODE_PRIVATE);
		updateFile = new File(updateDir + "/" + fileName + ".apk");
		Log.d(TAG, updateFile.getPath());
		if (!updateDir.exists()) {
			updateDir.mkdirs();
		}

		if (!updateFile.exists()) {
			try {
				// A createNewFile failure is only logged, so updateFile stays set even if no file
				// exists on disk.
				updateFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Log.d(TAG, "end create file");
	}

}
