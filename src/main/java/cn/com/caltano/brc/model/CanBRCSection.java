package cn.com.caltano.brc.model;

import java.io.Serializable;

/**
 * A section that terminals may enter results for, with the name of the tournament item it
 * belongs to. Read from the web service and saved by CanBRCSectionLab through Gson.
 */
public class CanBRCSection implements Serializable {
    private static final long serialVersionUID = 123456789L;
    public String sectionID;
    public String itemName;
    public String sectionName;

    public String getItemName() {
        return itemName;
    }

    public String getSectionName() {
        return sectionName;
    }
}
