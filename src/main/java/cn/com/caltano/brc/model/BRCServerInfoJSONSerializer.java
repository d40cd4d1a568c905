/*
 * Stores a BRCServerInfo as JSON in an app-private file and reads it back. Save uses the object's
 * own toJson and replaces the file. Load joins the file's lines and parses them with
 * BRCServerInfo.createFormJson. A null argument to save is ignored. Load returns null for a
 * missing or blank file, while other I/O errors reach the caller.
 */
package cn.com.caltano.brc.model;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 本地化存储 BRCServerInfo
 */
public class BRCServerInfoJSONSerializer {
    private Context mContext;
    public final static String TAG = "BRCServerJSONSerializer";
    public final static String BRCSERVERINFO_FILE = "BRCServerInfo.json";


    public BRCServerInfoJSONSerializer(Context c) {
        mContext = c;
    }

    public void saveBRCServerInfo(BRCServerInfo brcServerInfo) throws IOException {
        if(brcServerInfo==null) return;
        Writer writer = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file.
            OutputStream out = mContext.openFileOutput(BRCSERVERINFO_FILE, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            String jsonString = brcServerInfo.toJson();
            writer.write(jsonString);
            Log.d(TAG, jsonString);
        } finally {
            // Closing flushes the writer's buffered text to the file, so without this step the
            // file could stay empty.
            if (null != writer) writer.close();
        }
    }

    public BRCServerInfo loadBRCServerInfo() throws IOException {
        BufferedReader bufferedReader = null;
        try {
            InputStream in = mContext.openFileInput(BRCSERVERINFO_FILE);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder jsonString = new StringBuilder();
            String line;
            // Line breaks are dropped. JSON text does not depend on them.
            while ((line = bufferedReader.readLine()) != null)
                jsonString.append(line);
            BRCServerInfo brcServerInfo = BRCServerInfo.createFormJson(jsonString.toString());
            return brcServerInfo;
        } catch (FileNotFoundException e) {
            // A missing file is not treated as an error. The code falls through to return null,
            // which BRCServerInfoLab reads as "nothing saved yet".
            e.printStackTrace();
        } finally {
            // The reader is closed on every path once it has been opened.
            if(bufferedReader!=null) bufferedReader.close();
        }
        return null;
    }

}
