/*
 * Saves and loads the whole list of board records as one JSON array in the app's private file
 * ReceiveData.json. Saving sorts the list by board number first, so a later load returns boards in
 * ascending board order.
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
import java.util.Collections;
import java.util.Comparator;

public class ReceiveDataJSONSerializer {
	public static final String TAG = "ReceiveDataJSONSerializer";
	public static final String RECEIVEDATA_FILE = "ReceiveData.json";
	
	private Context mContext;
	
	public ReceiveDataJSONSerializer(Context context){
		this.mContext = context;
	}
	
	public void saveReceiveDatas(ArrayList<ReceiveData> datas) throws IOException{
		if(datas == null) return;
		// Sorts the caller's list in place, so the list passed in is reordered too.
		// Collections.sort is stable, so records with equal board numbers keep their relative
		// order.
		Collections.sort(datas, new SortByBoardNO());
		
		Writer writer = null;
		try{
			// MODE_PRIVATE replaces any earlier file content rather than appending.
			OutputStream out = mContext.openFileOutput(RECEIVEDATA_FILE, Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(out);
			String jsonStr = ReceiveData.toJSONFormList(datas);
			writer.write(jsonStr);
			Log.d(TAG, jsonStr);
		}finally{
			// Closing the writer flushes the buffered text and closes the underlying file stream.
			if(writer != null)
				writer.close();
		}
		
	}
	
	//读取文件的顺序按照牌号的升序来读取
	public ArrayList<ReceiveData> loadReceiveDatas() throws IOException{
		BufferedReader bufferReader = null;
		try{
			InputStream in = mContext.openFileInput(RECEIVEDATA_FILE);
			InputStreamReader reader = new InputStreamReader(in);
			bufferReader = new BufferedReader(reader);
			StringBuilder jsonStr = new StringBuilder();
			String line;
			// Lines are joined without separators; line breaks between JSON tokens are only
			// whitespace, so parsing is unaffected.
			while((line = bufferReader.readLine()) != null){
				jsonStr.append(line);
			}
			
			ArrayList<ReceiveData> datas = ReceiveData.CreateListFromJSON(jsonStr.toString());
			// An empty or blank file gives null from CreateListFromJSON, which is turned here into
			// an empty list.
			if(datas == null) datas = new ArrayList<ReceiveData>();
			return datas;
		}catch(FileNotFoundException e){
			Log.d(TAG, "could not found file " + ReceiveDataJSONSerializer.RECEIVEDATA_FILE);
			return new ArrayList<ReceiveData>();// 返回一个空列表
		}finally{
			if(bufferReader != null)
				bufferReader.close();
		}
	}
	
	/**
	 * Orders records by ascending Board. It casts both arguments to ReceiveData, so only lists of
	 * ReceiveData can be sorted with it.
	 */
	private class SortByBoardNO implements Comparator{
		//interface in java.util.Comparator<T>
		@Override
		public int compare(Object lhs, Object rhs) {
			ReceiveData v1, v2;
			v1 = (ReceiveData)lhs;
			v2 = (ReceiveData)rhs;
			if (v1.Board > v2.Board) return 1;
			if (v1.Board < v2.Board) return -1;
			return 0;
		}
		
	}
}
