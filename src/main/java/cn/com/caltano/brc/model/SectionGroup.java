/*
 * Links a group letter to a section ID, supports equality on both fields, and builds a list of
 * groups from a JSON array through the shared Gson factory.
 */
package cn.com.caltano.brc.model;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionGroup implements Serializable {
    private static final long serialVersionUID = 123456789L;
    public String SectionID;

    public String getSectionID() {
        return SectionID;
    }

    public void setSectionID(String sectionID) {
        SectionID = sectionID;
    }

    public String GroupLetter;

    public String getGroupLetter() {
        return GroupLetter;
    }

    public void setGroupLetter(String groupLetter) {
        GroupLetter = groupLetter;
    }

    public boolean equals(Object obj)
    {
        if (obj == null || obj.getClass() != SectionGroup.class)
            return false;

        SectionGroup sg = (SectionGroup) obj;
        // Both fields of the argument are dereferenced, so its SectionID and GroupLetter must be
        // non-null. Equal means the same section and the same letter.
        return sg.SectionID.equals(this.SectionID) && sg.GroupLetter.equals(this.GroupLetter);
    }

    static public ArrayList<SectionGroup> CreateFormJSON(String jsonStr)
    {
        // Whitespace-only input returns null. The string itself must be non-null because trim is
        // called on it directly.
        if(jsonStr.trim().length()==0)
            return null;
        Gson gson = GsonFactory.newInstance();
        ArrayList<SectionGroup> sgs = gson.fromJson(jsonStr, new TypeToken<ArrayList<SectionGroup>>(){}.getType());
        return sgs;
    }
}
