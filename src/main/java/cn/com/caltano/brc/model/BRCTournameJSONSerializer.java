/*
 * Persists a single tour name as JSON in the app's private file BRCTourname.json and reads it
 * back, following the same pattern as the table-info serializer. Saving overwrites the file.
 * Loading returns null when the file is missing.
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

public class BRCTournameJSONSerializer {
    private static final String TAG = "BRCTournameJSONSerializer";

    private static final String BRC_TOUR_NAME_FILE = "BRCTourname.json";

    private Context mContext;

    public BRCTournameJSONSerializer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * There is no null check: Gson writes a null name as the JSON literal null, which loads back
     * as null.
     */
    public void saveBRCTourname(String importBRCTourname) throws IOException {

        Writer writer = null;
        try {
            OutputStream out = mContext.openFileOutput(BRC_TOUR_NAME_FILE, mContext.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            Gson gson = GsonFactory.newInstance();
            // The name is stored as a JSON string literal, so a name such as Cup A is written with
            // surrounding quotes.
            String json = gson.toJson(importBRCTourname);
            Log.d(TAG, json);
            writer.write(json);
        } finally {
            if (writer != null)
                writer.close();
        }
    }

    public String loadBRCTourname() throws IOException {
        String brcTourname = null;
        BufferedReader bufferReader = null;

        try {
            InputStream in = mContext.openFileInput(BRC_TOUR_NAME_FILE);
            InputStreamReader reader= new InputStreamReader(in);
            bufferReader =  new BufferedReader(reader);
            StringBuilder jsonStr = new StringBuilder();
            String line = null;
            while((line = bufferReader.readLine()) != null){
                jsonStr.append(line);
            }
            Log.d(TAG, jsonStr.toString());

            Gson gson = GsonFactory.newInstance();

            // The TypeToken tells Gson to read the content as a string literal; an empty file
            // gives null.
            brcTourname = gson.fromJson(jsonStr.toString(), new TypeToken<String>() {}.getType());

        } catch (FileNotFoundException eNotFound) {
            // A missing file is printed and absorbed, so the method returns null; other I/O errors
            // reach the caller after the reader is closed.
            eNotFound.printStackTrace();
        } finally {
            if (bufferReader != null)
                bufferReader.close();

        }

        return brcTourname;
    }

}
