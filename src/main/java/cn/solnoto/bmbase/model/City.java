/*
 * Read-only pair of strings with getters only; both stay null if not filled.
 */
package cn.solnoto.bmbase.model;

/**
 * A province, city or district of a match or regulation: its area id and name.
 */
public class City {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
