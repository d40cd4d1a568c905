/*
 * Process-wide holder of the tour name. The first get call builds the single instance and loads
 * the saved name, which stays null if nothing was saved or loading failed. setBRCTourname changes
 * only memory; saveBRCTourname writes the name and reports success as a boolean.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;

public class BRCTournameLab {
    private static final String TAG = "BRCTournameLab";

    private static BRCTournameLab sBRCTournameLab;

    private BRCTournameJSONSerializer mJSONSerializer;
    private String mTourname;

    private BRCTournameLab(Context context) {
        mJSONSerializer = new BRCTournameJSONSerializer(context);
        try {
            mTourname = mJSONSerializer.loadBRCTourname();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static BRCTournameLab get(Context c) {
        // The context is used only when the instance is first created; later calls ignore it.
        if (sBRCTournameLab == null) {
            sBRCTournameLab = new BRCTournameLab(c);
        }

        return sBRCTournameLab;
    }

    public void setBRCTourname(String importBRCTourname) {
        mTourname = importBRCTourname;
    }

    public String getBRCTourname() {
        return mTourname;
    }

    public boolean saveBRCTourname() {
        try {
            // A null name is still written, as the JSON literal null.
            mJSONSerializer.saveBRCTourname(mTourname);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
