/*
 * Stores one list of players as a JSON array in an app-private file named after the given base
 * name plus ".json". Saving replaces the whole file with the list's current contents. Loading
 * reads the file back into a new list, or gives null when there is nothing to read.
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
import java.util.ArrayList;

/**
 * 提供保存和加载ArrayList<PlayerResourceData>格式的类
 */

public class PlayerResourceDataJSONSerializer {
    public final static String TAG = "PlayerJSONSerializer";

    private Context mContext;
    private String mPlayerFile;

    /**
     * For example, the base name "nsPlayers" gives the file "nsPlayers.json".
     */
    public PlayerResourceDataJSONSerializer(Context context, String SaveFileName) {
        mContext = context;
        mPlayerFile = SaveFileName + ".json";
    }

    /**
     * A null list returns at once and leaves any existing file untouched. IOExceptions from
     * opening or writing reach the caller, but the writer is closed first in finally.
     */
    public void savePlayerResourceData(ArrayList<PlayerResourceData> players)
            throws IOException {
        if (players == null) return;
        Writer writer = null;
        try {
            OutputStream out = mContext
                    .openFileOutput(mPlayerFile, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            String json = PlayerResourceData.toJSONFormList(players);
            writer.write(json);
            Log.d(TAG, json);
        } finally {
            if (writer != null)
                writer.close();
        }
    }

    /**
     * A missing file is logged and gives null. Any other IOException is thrown to the caller. A
     * blank file also gives null, through CreateListFormJSON.
     */
    public ArrayList<PlayerResourceData> loadPlayerResourceData() throws IOException {
        try {
            // Open and read the file into a StringBuilder
            InputStream in = mContext.openFileInput(mPlayerFile);
            InputStreamReader tmp = new InputStreamReader(in);

            BufferedReader reader = new BufferedReader(tmp);
            StringBuilder jsonStr = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are omitted and irrelevant
                jsonStr.append(line);
            }
            reader.close();
            Log.d(TAG, jsonStr.toString());
            return PlayerResourceData.CreateListFormJSON(jsonStr.toString());

        } catch (FileNotFoundException e) {
            // Ignore this one, it happens when starting fresh
            Log.d(TAG, "cound not found file " + mPlayerFile);
        }
        return null;
    }
}
