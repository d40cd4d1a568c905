/*
 * Keeps one process-wide Section in memory, loaded from the file store when the singleton is first
 * built, and writes it back on request. setSection changes only the in-memory copy, so saveSection
 * must follow for the change to reach the file.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;

public class SectionLab
{
    private static final String TAG = "SectionLab";

    private static SectionLab sSectionLab;

    private Section mSection;
    private SectionJSONSerializer mJSONSerializer;

    private SectionLab(Context context){
        mJSONSerializer = new SectionJSONSerializer(context);
        try{
            // A load failure or a missing file leaves mSection null.
            mSection = mJSONSerializer.loadSection();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static SectionLab get(Context c){
        if(sSectionLab == null){
            sSectionLab = new SectionLab(c);
        }
        return sSectionLab;
    }

    public void setSection(Section section)
    {
        mSection = section;
    }

    public Section getSection()
    {
        return mSection;
    }

    /**
     * Returns true even when mSection is null and nothing was written. It returns false when
     * opening, writing or closing the file fails.
     */
    public boolean saveSection() {
        try {
            mJSONSerializer.saveSection(mSection);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
