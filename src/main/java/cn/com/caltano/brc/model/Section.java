/*
 * Holds one section's settings as public fields with bean accessors, converts them to and from
 * JSON through the shared Gson factory, and answers which rounds require line-up entry.
 * SectionFormat is stored as a raw int and mapped to SectionFormatTypes only when read. Two
 * sections count as equal when their IDs match.
 */
package cn.com.caltano.brc.model;

import android.text.TextUtils;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable {
    private static final long serialVersionUID = 123456789L;
    public String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String SectionName;

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        this.SectionName = sectionName;
    }

    public int SectionFormat;

    /**
     * Unknown codes give null. For example, SectionFormat 5 returns null rather than a type, so
     * callers must check before switching on the result.
     */
    public SectionFormatTypes getSectionFormat() {
        return SectionFormatTypes.getInstance(this.SectionFormat);
    }

    public void setSectionFormat(int sectionFormat) {
        SectionFormat = sectionFormat;
    }

    public String Letter;

    public String getLetter() {
        return Letter;
    }

    public void setLetter(String letter) {
        Letter = letter;
    }

    public int Tables;

    public int getTables() {
        return Tables;
    }

    public void setTables(int tables) {
        Tables = tables;
    }

    public boolean EnterLineUP;

    public boolean isEnterLineUP() {
        return EnterLineUP;
    }

    public void setEnterLineUP(boolean enterLineUP) {
        EnterLineUP = enterLineUP;
    }

    public boolean EnterLineUPOnlyFirstRound;

    public boolean isEnterLineUPOnlyFirstRound() {
        return EnterLineUPOnlyFirstRound;
    }

    public void setEnterLineUPOnlyFirstRound(boolean enterLineUPOnlyFirstRound) {
        EnterLineUPOnlyFirstRound = enterLineUPOnlyFirstRound;
    }

    public boolean DisplayLineUP;

    public boolean isDisplayLineUP() {
        return DisplayLineUP;
    }

    public void setDisplayLineUP(boolean displayLineUP) {
        DisplayLineUP = displayLineUP;
    }

    /**
     * Line-up entry applies only when EnterLineUP is set. With EnterLineUPOnlyFirstRound also set,
     * round 1 gives true and round 2 gives false; without it, every round gives true.
     */
    public boolean isRoundLineUp(int round)
    {
        boolean result = false;
        if (isEnterLineUP())
        {
            if (isEnterLineUPOnlyFirstRound())
                result=(round==1);
            else
                result=true;
        }
        return result;
    }

    /**
     * Identity rests on ID alone, compared with TextUtils.equals, so two sections with null IDs
     * are equal. A subclass instance is rejected by the exact class check.
     */
    public boolean equals(Object obj)
    {
        if (obj == null || obj.getClass() != Section.class)
            return false;

        Section t = (Section) obj;
        return TextUtils.equals(t.ID, this.ID);
    }

    //region JSON
    public static Section fromJson(String jsonStr){
        // Null, empty or whitespace-only input returns null instead of reaching Gson.
        Section section=null;
        if (jsonStr != null && jsonStr.trim().length() != 0) {
            Gson gson = GsonFactory.newInstance();
            section = gson.fromJson(jsonStr, new TypeToken<Section>() {
            }.getType());
        }
        return section;
    }

    public String toJson(){
        Gson gson = GsonFactory.newInstance();
        return gson.toJson(this);
    }
    /**
     * Parses a JSON array into a list; as in fromJson, blank input gives null, not an empty list.
     */
    public static ArrayList<Section> createListFromJson(String jsonStr){
        ArrayList<Section> sections = null;
        if (jsonStr != null && jsonStr.trim().length() != 0) {
            Gson gson = GsonFactory.newInstance();
            sections = gson.fromJson(jsonStr, new TypeToken<ArrayList<Section>>(){}.getType());
        }
        return sections;
    }

    //endregion JSON
}
