/*
 * Holds two player lists for the app, one for NS players and one for EW players, as a single
 * lazily built instance. Each list has its own serializer backed by nsPlayers.json or
 * ewPlayers.json. The constructor loads both at once. After that, callers read and change the
 * lists in memory and must call saveNsPlayers or saveEwPlayers for the changes to reach disk. The
 * getters return the live lists, so changes made through them are saved too.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerResourceDataLab {
    private final static String TAG = "PlayerResourceDataLab";

    private static PlayerResourceDataLab sPlayerResourceDataLab;
    private ArrayList<PlayerResourceData> mNsPlayers,mEwPlayers;
    private PlayerResourceDataJSONSerializer mNsJSONSerializer,mEwJSONSerializer;

    /**
     * Keeps only the Context passed to the first get; the serializers hold it from then on.
     */
    private PlayerResourceDataLab(Context context) {
        mNsJSONSerializer = new PlayerResourceDataJSONSerializer(context,"nsPlayers");
        mEwJSONSerializer = new PlayerResourceDataJSONSerializer(context,"ewPlayers");
        // A missing or blank file gives an empty list.
        try {
            mNsPlayers = mNsJSONSerializer.loadPlayerResourceData();
            mEwPlayers = mEwJSONSerializer.loadPlayerResourceData();
            if (mNsPlayers == null) mNsPlayers = new ArrayList<PlayerResourceData>();
            if (mEwPlayers == null) mEwPlayers = new ArrayList<PlayerResourceData>();
        } catch (IOException e) {
            e.printStackTrace();
            mNsPlayers = new ArrayList<PlayerResourceData>();
            mEwPlayers = new ArrayList<PlayerResourceData>();
        }
    }

    public static PlayerResourceDataLab get(Context context) {
        if (sPlayerResourceDataLab == null)
            sPlayerResourceDataLab = new PlayerResourceDataLab(context);
        return sPlayerResourceDataLab;
    }

    /**
     * Returns the list position of the first player with this PlayerIndex, or -1 when there is
     * none. Section and team are not checked.
     */
    private int getNsPlayerArrayIndex(int playerIndex) {
        for (int i = 0; i < mNsPlayers.size(); i++) {
            PlayerResourceData p = mNsPlayers.get(i);
            if (p.getPlayerIndex() == playerIndex)
                return i;
        }
        return -1;
    }

    private int getEwPlayerArrayIndex(int playerIndex) {
        for (int i = 0; i < mEwPlayers.size(); i++) {
            PlayerResourceData p = mEwPlayers.get(i);
            if (p.getPlayerIndex() == playerIndex)
                return i;
        }
        return -1;
    }

    /**
     * Matches on PlayerIndex alone and returns the first hit, or null. Players from different
     * teams with the same index cannot be told apart here.
     */
    public PlayerResourceData getNsPlayer(int playerIndex) {
        PlayerResourceData playerResourceData = null;
        for (PlayerResourceData p : mNsPlayers) {
            if (p.getPlayerIndex() == playerIndex) {
                playerResourceData = p;
                break;
            }
        }
        return playerResourceData;
    }

    public PlayerResourceData getEwPlayer(int playerIndex) {
        PlayerResourceData playerResourceData = null;
        for (PlayerResourceData p : mEwPlayers) {
            if (p.getPlayerIndex() == playerIndex) {
                playerResourceData = p;
                break;
            }
        }
        return playerResourceData;
    }

    /**
     * Replaces every entry equal to playerData (same section, team and index) with the given
     * object. If none matches, the list is left unchanged and nothing is added.
     */
    public void setNsPlayer(PlayerResourceData playerData) {
        for (int i = 0; i < mNsPlayers.size(); i++) {
            if (mNsPlayers.get(i).equals(playerData))
                mNsPlayers.set(i,playerData);
        }
    }

    public void setEwPlayer(PlayerResourceData playerData) {
        for (int i = 0; i < mEwPlayers.size(); i++) {
            if (mEwPlayers.get(i).equals(playerData))
                mEwPlayers.set(i,playerData);
        }
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<PlayerResourceData> getNsPlayers() {
        return mNsPlayers;
    }

    public List<PlayerResourceData> getEwPlayers() {
        return mEwPlayers;
    }

    /**
     * Replaces the list reference. The next saveNsPlayers writes this new list.
     */
    public void setNsPlayers(ArrayList<PlayerResourceData> nsPlayers) {
         mNsPlayers = nsPlayers;
    }

    public void setEwPlayers(ArrayList<PlayerResourceData> ewPlayers)
    {
        mEwPlayers = ewPlayers;
    }

    /**
     * Writes the current NS list and returns false if the write throws.
     */
    public boolean saveNsPlayers() {
        try {
            mNsJSONSerializer.savePlayerResourceData(mNsPlayers);
        } catch (IOException e) {
            e.printStackTrace();
            return  false;
        }
        return true;
    }

    public boolean saveEwPlayers() {
        try {
            mEwJSONSerializer.savePlayerResourceData(mEwPlayers);
        } catch (IOException e) {
            e.printStackTrace();
            return  false;
        }
        return true;
    }

}
