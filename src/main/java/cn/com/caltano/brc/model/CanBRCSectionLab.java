/*
 * Keeps one process-wide CanBRCSection in memory. The section is loaded from the JSON file when
 * the holder is first created and is written back only when saveCanBRCSection is called.
 * setCanBRCSection changes only the in-memory copy, so callers must save afterwards to keep the
 * change.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;

public class CanBRCSectionLab {
    private static final String TAG = "CanBRCSectionLab";

    private Context mContext;
    private CanBRCSectionJSONSerializer mJSONSerializer;

    private CanBRCSection mCanBRCSection;

    private static CanBRCSectionLab sCanBRCSectionLab;

    /**
     * A load error is printed and leaves the section null, which is the same result as a missing
     * file.
     */
    private CanBRCSectionLab(Context context) {
        mContext = context.getApplicationContext();
        mJSONSerializer = new CanBRCSectionJSONSerializer(context);
        try {
            mCanBRCSection = mJSONSerializer.loadCanBRCSection();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static CanBRCSectionLab get(Context context) {
        if (sCanBRCSectionLab == null) {
            sCanBRCSectionLab = new CanBRCSectionLab(context);
        }
        return sCanBRCSectionLab;
    }

    public void setCanBRCSection(CanBRCSection can) {
        mCanBRCSection = can;
    }

    public CanBRCSection getCanBRCSection() {
        return mCanBRCSection;
    }

    /**
     * Reports a write failure as false instead of throwing. A null section writes nothing but
     * still reports true.
     */
    public boolean saveCanBRCSection() {
        boolean successful;
        try {
            mJSONSerializer.saveCanBRCSection(mCanBRCSection);
            successful = true;
        } catch (IOException e) {
            e.printStackTrace();
            successful = false;
        }
        return successful;
    }

}
