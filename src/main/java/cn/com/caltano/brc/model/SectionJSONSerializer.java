/*
 * Writes one Section as JSON to the app-private file Section.json and reads it back, using the
 * Context passed at construction for file access. saveSection replaces the whole file each time,
 * and loadSection rebuilds the object from the file's full text.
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

public class SectionJSONSerializer {
    public static final String TAG = "SectionJSONSerializer";

    private Context mContext;
    public static final String SECTION_FILE = "Section.json";

    public SectionJSONSerializer(Context context) {
        mContext = context;
    }

    public void saveSection(Section section) throws IOException {
        // A null section leaves any existing file untouched.
        if (section == null)
            return;
        Writer writer = null;

        try {
            // MODE_PRIVATE truncates an existing file, so each save replaces the previous section
            // rather than appending.
            OutputStream out = mContext.openFileOutput(SECTION_FILE, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            Gson gson=GsonFactory.newInstance();
            String strJSON = gson.toJson(section);
            writer.write(strJSON);
            Log.d(TAG,strJSON);
        } catch (Exception e) {
            Log.d(TAG,e.getMessage());
            e.printStackTrace();
            // Every failure, including JSON conversion errors, reaches the caller as an
            // IOException.
            throw new IOException(e);
        } finally {
            // Closing the writer flushes the buffered JSON into the file; without it the file
            // could stay empty.
            if (writer != null)
                writer.close();
        }
    }

    public Section loadSection() throws IOException {
        try {
            InputStream in = mContext.openFileInput(SECTION_FILE);
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader bufferReader = new BufferedReader(reader);
            String line = null;
            StringBuilder jsonStr = new StringBuilder();

            // Lines are joined without separators, which keeps the JSON valid because JSON strings
            // hold no raw line breaks.
            while ((line = bufferReader.readLine()) != null)
                jsonStr.append(line);
            bufferReader.close();
            Log.d(TAG,jsonStr.toString());
            Gson gson = GsonFactory.newInstance();
            Section section = gson.fromJson(jsonStr.toString(), new TypeToken<Section>(){}.getType());
            return section;
        }
        catch (FileNotFoundException e) {
            // A missing file, as before the first save, is not treated as an error and the method
            // returns null. Other read errors propagate to the caller.
            Log.d(TAG, "could not found file " + SECTION_FILE);
        }

        return null;

    }
}
