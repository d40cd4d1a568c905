/*
 * Describes a team by section ID, number and name, with equality on section and number. It parses
 * a single team or a list of teams from JSON through the shared Gson factory.
 */
package cn.com.caltano.brc.model;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class Team implements Serializable {
    private static final long serialVersionUID = 123456789L;
    public String SectionID;

    public String getSectionID() {
        return SectionID;
    }

    public void setSectionID(String sectionID) {
        SectionID = sectionID;
    }

    public int TeamNO;

    public int getTeamNO() {
        return TeamNO;
    }

    public void setTeamNO(int teamNO) {
        TeamNO = teamNO;
    }

    public String TeamName;

    public String getTeamName() {
        return TeamName;
    }

    public void setTeamName(String teamName) {
        TeamName = teamName;
    }

    public boolean equals(Object obj)
    {
        if (obj == null || obj.getClass() != Team.class)
            return false;

        Team t = (Team) obj;
        // Two teams with the same section and number are equal even when their names differ. The
        // argument's SectionID must be non-null because equals is called on it.
        return t.SectionID.equals(this.SectionID) && t.TeamNO==this.TeamNO;
    }

    static public Team CreateFormJSON(String jsonStr)
    {
        // Null or whitespace-only input returns null rather than an empty object.
        if (jsonStr == null || jsonStr.trim().length() == 0)
            return null;
        Gson gson = GsonFactory.newInstance();
        Team t = gson.fromJson(jsonStr, new TypeToken<Team>(){}.getType());
        return t;
    }
    /**
     * Follows the same input rule as CreateFormJSON: blank input gives null, not an empty list.
     */
    static public ArrayList<Team> CreateListFromJSON(String jsonStr)
    {
        if (jsonStr == null || jsonStr.trim().length() == 0)
            return null;
        Gson gson = GsonFactory.newInstance();
        ArrayList<Team> ts = gson.fromJson(jsonStr, new TypeToken<ArrayList<Team>>() {
        }.getType());
        return ts;
    }
}
