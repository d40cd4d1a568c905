package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 对ReceiveData导入，存储，检索进行操作
 */
public class ReceiveDataLab {
	private static final String TAG = "ReceiveDataLab";
	
	/**
	 * One instance per process. Only the Context passed on the first get is kept.
	 */
	private static ReceiveDataLab sReceiveDataLab;
	private ReceiveDataJSONSerializer mJSONSerializer;
	private ArrayList<ReceiveData> mDatas;
	
	/**
	 * A read failure falls back to an empty list, so mDatas is not null after construction.
	 */
	private ReceiveDataLab(Context context){
		mJSONSerializer = new ReceiveDataJSONSerializer(context);
		try {
			mDatas = mJSONSerializer.loadReceiveDatas();
		} catch (IOException e) {
			e.printStackTrace();
			mDatas = new ArrayList<ReceiveData>();
		}
	}
	
	public static ReceiveDataLab get(Context context){
		if(sReceiveDataLab == null){
			sReceiveDataLab = new ReceiveDataLab(context);
		}
		return sReceiveDataLab;
	}
	
	//获取起始牌
	public ReceiveData getFirstData(){
		for(ReceiveData d: mDatas){
			if(!d.isComplete()){
				return d;
			}
		}
		return null;
	}
	
	//返回该牌号在List中的索引位置
	private int getDataIndex(int boardNO){
		for(int i = 0; i < mDatas.size(); i++){
			ReceiveData data = mDatas.get(i);
			if(data.Board == boardNO){
				return i;
			}
		}
		return -1;
	}
	
	public ReceiveData getData(int boardNO){
		for(ReceiveData d: mDatas){
			if(d.getBoard() == boardNO){
				return d;
			}
		}
		return null;
	}

	/**
	 * Matches by identity (==), not equals, so a row made with copy() is never found here.
	 */
	public void setData(ReceiveData data){
		for(int i = 0; i < mDatas.size(); i++){
			ReceiveData d = mDatas.get(i);
			if(d == data){
				mDatas.set(i, data);
			}
		}
	}
	/* 
	 * 1.返回牌号大于等于boardNO中最接近并且未输入的牌的信息 
	 * 2.如果大于等于boardNO的牌全部已经输入，则返回最小的牌号并且未输入的胖的信息
	 * 3.如果一张没输入到就返回Null
	 * */
	public ReceiveData getNextData(int boardNO){
		// The search starts at the given board's own index, so that board is returned if it is
		// still unentered. Then it wraps to the start of the list. A board not in the list starts
		// the search at the first board.
		int index = getDataIndex(boardNO);
		int nextIndex = mDatas.isEmpty() ? 0 : (index + 1) % mDatas.size();
		// 从当前牌到未尾找
		for(int i = Math.max(index, 0); i < mDatas.size(); i++){
			ReceiveData data = mDatas.get(i);
			if(data.isComplete()) continue;
			
			return data;
		}
		// 从头到当前牌找
		for(int i = 0; i < index; i++){
			ReceiveData data = mDatas.get(i);
			if(data.isComplete()) continue;
			
			return data;
		}
		return null;
	}
	
	/**
	 * Returns the live list, not a copy. Changes made through it are written by the next
	 * saveDatas.
	 */
	public ArrayList<ReceiveData> getDatas(){
		return mDatas;
	}
	
	public void setDatas(ArrayList<ReceiveData> datas){
		this.mDatas = datas;
	}
	
	public boolean saveDatas(){
		try {
			mJSONSerializer.saveReceiveDatas(mDatas);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
