/*
 * Process-wide holder of the current BRCTableInfo. The first get call builds the single instance
 * and loads any saved table from file; later calls return that same instance whatever context is
 * passed. Changes through setBRCTableInfo stay in memory until saveBRCTableInfo writes them.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;

public class BRCTableInfoLab {
    private static final String TAG = "BRCTableInfoLab";

    private static BRCTableInfoLab sBRCTableInfoLab;

    private Context mContext;
    private BRCTableInfoJSONSerializer mJSONSerializer;
    private BRCTableInfo mBRCTableInfo;

    private BRCTableInfoLab(Context context) {
        mContext = context.getApplicationContext();
        mJSONSerializer = new BRCTableInfoJSONSerializer(context);
        try {
            // A read failure is only printed, leaving the table null, as it is when no file
            // exists.
            mBRCTableInfo = mJSONSerializer.loadBRCTableInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static BRCTableInfoLab get(Context c) {
        if (sBRCTableInfoLab == null) {
            // The context passed on later calls is not used.
            sBRCTableInfoLab = new BRCTableInfoLab(c);
        }

        return sBRCTableInfoLab;
    }

    public void setBRCTableInfo(BRCTableInfo importBRCTableInfo) {
        mBRCTableInfo = importBRCTableInfo;
    }

    public BRCTableInfo getBRCTableInfo() {
        return mBRCTableInfo;
    }

    /**
     * Returns false only when writing throws; a null table returns true even though the serializer
     * writes nothing.
     */
    public boolean saveBRCTableInfo() {
        try {
            mJSONSerializer.saveBRCTableInfo(mBRCTableInfo);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
