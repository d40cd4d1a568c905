/*
 * Holds code–name pairs and builds one shared list of them the first time it is asked for.
 * GetAllProvinces fills the static sAllProvinces list once, with codes "0" through "33" in order,
 * so the list has 34 entries and every later call returns that same instance. The constructors are
 * private, so inside this class that list is the only place ZoneCode objects come from. toString
 * returns the name, so anything that displays items through toString shows the name, while getCode
 * gives the matching key.
 */
package cn.com.caltano.brc.util;

import java.util.ArrayList;

public class ZoneCode {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    /**
     * The setters change the shared cached entries, so an edit made by one caller is seen by every
     * later GetAllProvinces caller.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private ZoneCode() {
    }

    private ZoneCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Public and non-final, so other code can replace it; setting it to null makes the next
     * GetAllProvinces call rebuild the list.
     */
    public static ArrayList<ZoneCode> sAllProvinces;

    public static ArrayList<ZoneCode> GetAllProvinces() {
        // The list is built only while the field is still null, which is on the first call.
        if (sAllProvinces == null) {
            sAllProvinces = new ArrayList<>();
            // Each code is its list position as a string, so index i holds String.valueOf(i); for
            // example, get(12).getCode() is "12".
            sAllProvinces.add(new ZoneCode("0", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("1", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("2", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("3", "\u027d\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("4", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("5", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("6", "\ufffd\u3f6d"));
            sAllProvinces.add(new ZoneCode("7", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("8", "\ufffd\u3dab"));
            sAllProvinces.add(new ZoneCode("9", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("10", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("11", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("12", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("13", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("14", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("15", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("16", "\u027d\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("17", "\ufffd\ufffd\ufffd\u0279\ufffd"));
            sAllProvinces.add(new ZoneCode("18", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("19", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("20", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("21", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("22", "\ufffd\u0134\ufffd"));
            sAllProvinces.add(new ZoneCode("23", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("24", "\ufffd\u0ea3"));
            sAllProvinces.add(new ZoneCode("25", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("26", "\ufffd\u00bd\ufffd"));
            sAllProvinces.add(new ZoneCode("27", "\u0328\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("28", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("29", "\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("30", "\ufffd\u03fa\ufffd"));
            sAllProvinces.add(new ZoneCode("31", "\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("32", "\ufffd\ufffd\ufffd\ufffd"));
            sAllProvinces.add(new ZoneCode("33", "\ufffd\u04f1\ufffd"));
        }
        // Returns the cached list itself, so adding or removing items changes what every caller
        // sees.
        return sAllProvinces;
    }
}
