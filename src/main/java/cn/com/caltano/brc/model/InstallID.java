/*
 * Holds one install identifier, a random UUID string created at construction and replaceable
 * through setID.
 */
package cn.com.caltano.brc.model;

import java.util.UUID;

public class InstallID {
    public String ID;

    public InstallID() {
        ID = UUID.randomUUID().toString();
    }
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
