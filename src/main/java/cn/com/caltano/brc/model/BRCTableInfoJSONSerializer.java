/*
 * Stores one BRCTableInfo as JSON in the app's private file BRCTableInfo.json and reads it back,
 * using a Gson instance from GsonFactory in both directions. Saving replaces the file's contents.
 * Loading returns null when the file does not exist, so callers see a missing file as no saved
 * table.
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

public class BRCTableInfoJSONSerializer {
    private static final String TAG = "BRCTableInfoJSONSerializer";

    private static final String BRC_TABLE_INFO_FILE = "BRCTableInfo.json";

    private Context mContext;

    /**
     * Keeps the application context rather than the one passed in, so the serializer does not hold
     * a shorter-lived context.
     */
    public BRCTableInfoJSONSerializer(Context context) {
        mContext = context.getApplicationContext();
    }

    public void saveBRCTableInfo(BRCTableInfo importBRCTableInfo) throws IOException {
        // A null table is ignored, leaving any existing file untouched.
        if (importBRCTableInfo == null) return;

        Writer writer = null;
        try {
            // MODE_PRIVATE without append replaces the previous contents rather than adding to
            // them.
            OutputStream out = mContext.openFileOutput(BRC_TABLE_INFO_FILE, mContext.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            Gson gson = GsonFactory.newInstance();
            String json = gson.toJson(importBRCTableInfo);
            writer.write(json);
            Log.d(TAG, json);
        } finally {
            // Closing the writer flushes buffered text and closes the file stream; without it the
            // JSON may never reach the file.
            if (writer != null)
                writer.close();
        }
    }

    public BRCTableInfo loadBRCTableInfo() throws IOException {
        BRCTableInfo brcTableInfo = null;
        BufferedReader bufferReader = null;

        try {
            InputStream in = mContext.openFileInput(BRC_TABLE_INFO_FILE);
            InputStreamReader reader= new InputStreamReader(in);
            bufferReader =  new BufferedReader(reader);
            StringBuilder jsonStr = new StringBuilder();
            String line = null;
            // readLine drops line breaks; JSON tolerates this because raw newlines can appear only
            // as whitespace between tokens.
            while((line = bufferReader.readLine()) != null){
                jsonStr.append(line);
            }
            Log.d(TAG, jsonStr.toString());

            Gson gson = GsonFactory.newInstance();

            // An empty file yields null from Gson rather than an exception.
            brcTableInfo = gson.fromJson(jsonStr.toString(), new TypeToken<BRCTableInfo>() {}.getType());

        }
         catch (FileNotFoundException e) {
            // Only a missing file is absorbed here and gives a null result; other I/O errors reach
            // the caller after the reader is closed.
            Log.d(TAG, "BRCTableInfo.json file not found");
        }
        finally {
            if (bufferReader != null)
                bufferReader.close();
        }

        return brcTableInfo;

    }

}
