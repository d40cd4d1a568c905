/*
 * Stores a BRCClientState as JSON in the app's private file storage and reads it back. The save
 * method turns the state into text with a Gson instance from GsonFactory and replaces the file's
 * content. The load method reads the whole file, joins its lines and parses them back into a
 * BRCClientState. Both methods use the same file name constant, so load reads exactly what save
 * last wrote. A missing file makes load return null instead of throwing.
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

/**
 * 本地化存储 ClientState
 */
public class BRCClientStateJSONSerializer {
    private Context mContext;
    public final static String TAG = "BRCClientStateJSONSerializer";
    /**
     * Both save and load use this name, so changing it makes earlier saved state unreachable.
     */
    public final static String BRC_CLIENT_STATE_FILE = "BRCClientState.json";

    public BRCClientStateJSONSerializer(Context c){
        mContext = c;
    }

    public void saveBRCClientState(BRCClientState brcClientState) throws IOException{
        // A null state writes nothing, so any previously saved file is kept.
        if(brcClientState==null){return;}
        Writer writer = null;
        try {
            // MODE_PRIVATE replaces the existing content rather than appending to it.
            OutputStream out = mContext.openFileOutput(BRC_CLIENT_STATE_FILE, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            final Gson gson = GsonFactory.newInstance();
            String jsonStr = gson.toJson(brcClientState);
            writer.write(jsonStr);
            Log.d(TAG, jsonStr);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
            // Any failure, including a Gson one, reaches the caller as an IOException, and the
            // writer is still closed in the finally block.
            throw new IOException(e);
        } finally {
            if (null != writer)
                writer.close();
        }
    }

    public BRCClientState loadBRCClientState() throws IOException{
        BRCClientState brcClientState;
        try {
            InputStream in = mContext.openFileInput(BRC_CLIENT_STATE_FILE);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferReader = new BufferedReader(inputStreamReader);
            StringBuilder jsonStr = new StringBuilder();
            String line;
            // Lines disconnected
            while ((line = bufferReader.readLine()) != null)
                jsonStr.append(line);
            bufferReader.close();
            Log.d(TAG, jsonStr.toString());
            final Gson gson = GsonFactory.newInstance();
            Type type = new TypeToken<BRCClientState>() {
            }.getType();
            // Gson returns null for empty input, so an empty file also yields null.
            brcClientState = gson.fromJson(jsonStr.toString(),type);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "could not found file "+BRC_CLIENT_STATE_FILE);
            // Only a missing file becomes null; other read errors propagate as IOException.
            brcClientState = null;
        }
        return brcClientState;
    }
}
