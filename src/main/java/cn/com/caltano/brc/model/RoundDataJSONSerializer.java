/*
 * Keeps a single current round in the app's private file RoundData.json. Saving overwrites the
 * file with the round's JSON. Loading reads it back, or gives null when the file is missing or
 * blank.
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

public class RoundDataJSONSerializer {
	
	public static final String TAG = "RoundDataJSONSerializer";
	public static final String ROUNDDATA_FILE = "RoundData.json";
	
	private Context mContext;
	
	public RoundDataJSONSerializer(Context context){
		mContext = context;
	}
	
	public void saveRoundData(RoundData roundData) throws IOException{
		// A null round leaves the existing file untouched rather than clearing it.
		if(roundData == null) return;
		
		Writer writer = null;
		try{
			// MODE_PRIVATE truncates the file, so only the latest round is kept.
			OutputStream out = mContext.openFileOutput(ROUNDDATA_FILE, Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(out);
			String json = roundData.toJson();
			writer.write(json);
			Log.d(TAG, json);
		}finally{
			if(writer != null){
				writer.close();
			}
		}
	}
	
	public RoundData loadRoundData() throws IOException{
		try{
			InputStream in = mContext.openFileInput(ROUNDDATA_FILE);
			InputStreamReader reader = new InputStreamReader(in);
			BufferedReader bufferReader = new BufferedReader(reader);
			StringBuilder jsonStr = new StringBuilder();
			String line;
			// Lines are joined without separators; line breaks in JSON are whitespace, so parsing
			// is unaffected.
			while((line = bufferReader.readLine()) != null){
				jsonStr.append(line);
			}
			bufferReader.close();
			Log.d(TAG, jsonStr.toString());
			// Blank file content yields null, the same as a missing file.
			return RoundData.CreateFormJSON(jsonStr.toString());
		}catch(FileNotFoundException e){
			Log.d(TAG, "cound not found file " + ROUNDDATA_FILE);
			// A missing file, as before the first save, is reported as null; other read errors
			// still propagate as IOException.
			return null;
		}
	}
}
