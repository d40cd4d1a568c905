/*
 * Keeps one process-wide BRCClientState in memory and reads it from disk once, when the first get
 * call builds the instance. setBRCClientState changes only the in-memory copy. Nothing is written
 * until saveBRCClientState is called, and that method reports failure as false instead of
 * throwing.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;

/**
 * 使用单例设计模式管理 BRCClientState
 */
public class BRCClientStateLab {

    private static final String TAG = "BRCClientStateLab";
    private BRCClientState mState;
    private BRCClientStateJSONSerializer mJSONSerializer;
    private static BRCClientStateLab sBRCClientStateLab;

    private BRCClientStateLab(Context appContext){
        mJSONSerializer = new BRCClientStateJSONSerializer(appContext);
        try {
            // Stays null when no state has been saved yet or when the saved file is empty.
            mState = mJSONSerializer.loadBRCClientState();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static BRCClientStateLab get(Context context){
        if(sBRCClientStateLab == null){
            // Only the first caller's context is kept for file access; contexts passed in later
            // calls are ignored.
            sBRCClientStateLab = new BRCClientStateLab(context);
        }
        return  sBRCClientStateLab;
    }

    public void setBRCClientState(BRCClientState state){
        mState = state;
    }

    public BRCClientState getBRCClientState(){
        return mState;
    }

    public boolean saveBRCClientState(){
        try {
            mJSONSerializer.saveBRCClientState(mState);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
