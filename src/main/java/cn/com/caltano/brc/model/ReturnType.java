/*
 * Carries the result of a remote call as a success flag and an error code, read from a JSON reply
 * with fromJson.
 */
package cn.com.caltano.brc.model;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class ReturnType implements Serializable{
	private static final long serialVersionUID = 123456789L;
	public static final String TAG = "ReturnType";
	public boolean Result;
	public String ErrorCode;
	
	public boolean isResult() {
		return Result;
	}
	public void setResult(boolean result) {
		Result = result;
	}
	public String getErrorCode() {
		return ErrorCode;
	}
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
	/**
	 * Gives Gson a no-argument constructor for building instances.
	 */
	public ReturnType(){
		
	}
	public ReturnType(boolean result, String errorCode){
		Result = result;
		ErrorCode = errorCode;
	}
	
	public static ReturnType fromJson(String jsonStr){
		// A blank or null reply gives null, so callers must check before reading Result.
		if(jsonStr == null || jsonStr.trim().length() == 0) return null;
		Gson gson = GsonFactory.newInstance();
		return gson.fromJson(jsonStr, new TypeToken<ReturnType>(){}.getType());
	}
}
