/*
 * Stores the whole list of boards as one JSON array in an app-private file and reads it back.
 * saveBoards first sorts the given list by board number, then overwrites the file. loadBoards
 * reads the file, parses it through a Gson built by GsonFactory, and returns an empty list when
 * the file is absent or holds no JSON. Each call builds its own Gson and opens and closes its own
 * stream.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * BRCBoard json序列化类
 */
public class BRCBoardJSONSerializer {
    public static final String TAG = "BRCBoardJSONSerializer";
    /**
     * The same file name is used for both writing and reading, so each save replaces the previous
     * contents.
     */
    private static final String BRC_BOARDS_FILE = "BRCBoards.json";
    private Context mContext;

    public BRCBoardJSONSerializer(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored and leaves the file untouched. Any IOException from opening or
     * writing is passed to the caller.
     */
    public void saveBoards(List<BRCBoard> boards) throws IOException {
        if (boards == null) {
            return;
        }
        // Sorts the caller's own list in place, so the caller sees the new order after saving.
        Collections.sort(boards, new SortByBoardNO());
        Writer writer = null;
        try {
            OutputStream out = mContext.openFileOutput(BRC_BOARDS_FILE, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            Gson gson = GsonFactory.newInstance();
            String jsonStr = gson.toJson(boards);
            writer.write(jsonStr);
            Log.d(TAG, jsonStr);
        } finally {
            // The writer is null only if opening the file failed. Closing the writer also closes
            // the underlying file stream.
            if (writer != null) {
                writer.close();
            }
        }
    }


    /**
     * Only a missing file is caught here; other read errors propagate to the caller.
     */
    public ArrayList<BRCBoard> loadBoards() throws IOException {
        BufferedReader bufferReader = null;
        try {
            InputStream in = mContext.openFileInput(BRC_BOARDS_FILE);
            InputStreamReader reader = new InputStreamReader(in);
            bufferReader = new BufferedReader(reader);
            StringBuilder jsonStr = new StringBuilder();
            String line;
            // Lines are joined without their line breaks, which JSON parsing tolerates because
            // they are only whitespace between tokens.
            while ((line = bufferReader.readLine()) != null) {
                jsonStr.append(line);
            }
            Log.d(TAG, jsonStr.toString());
            Gson gson = GsonFactory.newInstance();
            ArrayList<BRCBoard> boards = gson.fromJson(jsonStr.toString(), new TypeToken<ArrayList<BRCBoard>>(){}.getType());
            // Gson returns null for an empty file, so an empty list is substituted instead.
            if (boards == null) {
                boards = new ArrayList<>();
            }
            return boards;
        } catch (FileNotFoundException eNotFound) {
            eNotFound.printStackTrace();
            return new ArrayList<>();
        } finally {
            if (bufferReader != null) {
                bufferReader.close();
            }
        }
    }

    /**
     * Orders boards by ascending board number. Because Collections.sort is stable, boards with the
     * same number keep their relative order. Non-BRCBoard elements cause a ClassCastException.
     */
    private class SortByBoardNO implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            BRCBoard l = (BRCBoard) lhs;
            BRCBoard r = (BRCBoard) rhs;
            if(l.board > r.board){
                return 1;
            }else if(l.board<r.board){
                return -1;
            }
            return 0;
        }
    }
}
