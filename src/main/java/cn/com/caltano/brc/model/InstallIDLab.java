/*
 * Keeps one install identifier for the app's lifetime and stores it in the app-private file
 * installID.json. The first call to get tries to read that file with Gson. If that gives no ID, it
 * creates a fresh InstallID and writes it out, so later launches read back the same value. Every
 * later call returns the same instance, along with the Context it was first given.
 */
package cn.com.caltano.brc.model;

import android.content.Context;
import android.util.Log;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;

public class InstallIDLab {
    private final static String TAG = "InstallID";
    private static final String sFileName = "installID.json";
    private InstallID mInstallID;
    private Context mContext;

    /**
     * Created lazily by get and then kept for the process lifetime.
     */
    private static InstallIDLab sInstallIDLab;

    /**
     * Valid only on an instance from get, which always supplies a non-null InstallID.
     */
    public String getInstallID() {
        return mInstallID.getID();
    }

    private InstallIDLab(Context context,InstallID installID) {
        mContext = context;
        mInstallID = installID;
    }

    /**
     * isExists records whether the ID came from disk, so the file is written only when a new ID
     * was created. The boolean from saveInstallID is not checked, so if the write fails the new ID
     * is still used for the rest of this process.
     */
    public static InstallIDLab get(Context context) {
        if (sInstallIDLab == null) {
            boolean isExists = true;
            InstallID installID = loadInstallID(context);
            if (installID == null) {
                installID = new InstallID();
                isExists = false;
            }
            sInstallIDLab = new InstallIDLab(context,installID);
            if (!isExists) sInstallIDLab.saveInstallID();
        }
        return sInstallIDLab;
    }

    /**
     * Returns null when the file is missing, blank or unreadable, and get treats each of these as
     * "no ID yet".
     */
    private static InstallID loadInstallID(Context context) {
        try {
            // Open and read the file into a StringBuilder
            InputStream in = context.openFileInput(sFileName);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in));
            StringBuilder jsonStr = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are omitted and irrelevant
                jsonStr.append(line);
            }
            reader.close();
            Log.d(TAG,"load:" + jsonStr.toString());
            // A file with only whitespace counts as empty and gives null instead of being parsed.
            if (jsonStr.toString().trim().length() == 0) return null;
            Gson gson = GsonFactory.newInstance();
            Type myType = new TypeToken<InstallID>() {}.getType();
            InstallID installIDs = gson.fromJson(jsonStr.toString(), myType);
            return installIDs;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * MODE_PRIVATE replaces any earlier contents of the file. Returns false if opening or writing
     * throws. The finally block closes the writer so the JSON is flushed to the file.
     */
    private boolean saveInstallID() {
        Writer writer = null;
        try {
            OutputStream out = mContext
                    .openFileOutput(sFileName, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            Gson gson = GsonFactory.newInstance();
            String json = gson.toJson(mInstallID);
            Log.d(TAG,"save:" + json);
            writer.write(json);
        } catch (FileNotFoundException e) {
           e.printStackTrace();
           return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return true;
    }
}
