/*
 * Holds the current round in one process-wide instance, created on the first get, which loads the
 * round from file once. setRoundData changes it in memory only, until saveRoundData writes it out.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;

public class RoundDataLab {
	private static final String TAG = "RoundataLab";

	private static RoundDataLab sRoundDataLab;
	private RoundData mRoundData;
	private Context mContext;
	private RoundDataJSONSerializer mJSONSerializer;
	
	private RoundDataLab(Context context){
		mContext = context;
		mJSONSerializer = new RoundDataJSONSerializer(context);
		try {
			// Stays null when no file exists, the file is blank, or reading fails, so getRoundData
			// may return null.
			mRoundData = mJSONSerializer.loadRoundData();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static RoundDataLab get(Context context){
		// Only the first call's context is used; later contexts are ignored.
		if(sRoundDataLab == null){
			sRoundDataLab = new RoundDataLab(context);
		}
		return sRoundDataLab;
	}

	public void setRoundData(RoundData roundData){
		mRoundData = roundData;
	}
	public RoundData getRoundData(){
		return mRoundData;
	}
	public boolean saveRoundData(){
		try {
			// A null round writes nothing but still reports true.
			mJSONSerializer.saveRoundData(mRoundData);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
