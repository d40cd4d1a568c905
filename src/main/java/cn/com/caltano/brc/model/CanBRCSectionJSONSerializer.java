/*
 * Stores a single CanBRCSection as JSON in an app-private file. Saving overwrites the file with
 * Gson's output, and loading reads the file back line by line and decodes it. A missing file loads
 * as null, so a first run starts with no stored section, while other I/O errors propagate to the
 * caller.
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

public class CanBRCSectionJSONSerializer {
    private static final String TAG = "CanBRCSectionJSONSerializer";
    /**
     * Holds the application context, never the caller's own context, so the serializer can outlive
     * the component that created it.
     */
    private Context mContext;
    private static final String CAN_BRC_SECTION_FILE = "canBRCSection.json";

    public CanBRCSectionJSONSerializer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * A null section is ignored, which leaves any earlier file untouched. MODE_PRIVATE replaces
     * the file's contents, and closing the writer in finally flushes the text even when writing
     * fails. The writer uses the platform default charset.
     */
    public void saveCanBRCSection(CanBRCSection section) throws IOException {
        if (section == null) {
            return;
        }
        Writer writer = null;
        try {
            OutputStream out = mContext.openFileOutput(CAN_BRC_SECTION_FILE, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            Gson gson = GsonFactory.newInstance();
            String jsonStr = gson.toJson(section);
            writer.write(jsonStr);
            Log.d(TAG, jsonStr);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Line breaks are dropped while joining the lines. JSON allows this between tokens, so the
     * decoded section is unaffected.
     */
    public CanBRCSection loadCanBRCSection() throws IOException {
        CanBRCSection section;
        BufferedReader bufferReader = null;
        try {
            InputStream in = mContext.openFileInput(CAN_BRC_SECTION_FILE);
            InputStreamReader reader = new InputStreamReader(in);
            bufferReader = new BufferedReader(reader);
            String line;
            StringBuilder jsonStr = new StringBuilder();
            while ((line = bufferReader.readLine()) != null) {
                jsonStr.append(line);
            }
            Log.d(TAG, jsonStr.toString());
            Gson gson = GsonFactory.newInstance();
            section = gson.fromJson(jsonStr.toString(),
                    new TypeToken<CanBRCSection>() {}.getType());
        } catch (FileNotFoundException eNotFound) {
            // A missing file means nothing has been saved yet, so the method returns null instead
            // of throwing.
            eNotFound.printStackTrace();
            return null;
        } finally {
            if (bufferReader != null) {
                bufferReader.close();
            }
        }
        return section;
    }
}
