/*
 * Keeps one process-wide BRCServerInfo, created by the first get call. Construction loads any
 * saved info; if there is none, it saves the defaults at once so a file exists from then on.
 * setBRCServerInfo changes only memory, and saveBRCServerInfo writes the info to disk, returning
 * false on I/O failure.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;

/**
 * 使用单例设计模式管理 BRCServerInfo
 */
public class BRCServerInfoLab {
    private BRCServerInfo mBRCServerInfo;
    private BRCServerInfoJSONSerializer mJSONSerializer;
    private static BRCServerInfoLab sBRCServerInfoLab;
    private static final String TAG = "BRCServerInfoLab";

    private BRCServerInfoLab(Context appContext) {
        mJSONSerializer = new BRCServerInfoJSONSerializer(appContext);
        try {
            mBRCServerInfo = mJSONSerializer.loadBRCServerInfo();
            // A missing or blank file gives null here, which is replaced by the default IP and
            // port and saved right away.
            if(mBRCServerInfo==null){
                mBRCServerInfo = new BRCServerInfo(BRCServerInfo.DEFAULT_IP,BRCServerInfo.DEFAULT_PORT);
                saveBRCServerInfo();
            }
        } catch (IOException e) {
            // If loading throws, the defaults are not applied and mBRCServerInfo stays null.
            e.printStackTrace();
        }
    }

    public static BRCServerInfoLab get(Context context) {
        if (sBRCServerInfoLab == null) {
            // Only the first caller's context is kept for later file access.
            sBRCServerInfoLab = new BRCServerInfoLab(context);
        }
        return sBRCServerInfoLab;
    }

    public void setBRCServerInfo(BRCServerInfo info) {
        mBRCServerInfo = info;
    }

    public BRCServerInfo getBRCServerInfo() {
        return mBRCServerInfo;
    }

    public boolean saveBRCServerInfo() {
        try {
            mJSONSerializer.saveBRCServerInfo(mBRCServerInfo);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
