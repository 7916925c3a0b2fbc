/*
 * Exposes both values through getters only; nothing in this class changes them, and an unset field
 * reads as 0.
 */
package cn.solnoto.banma.activity.match.model;

/**
 * The number of pending items of one match management entry; id is the numeric id of the entry.
 */
public class BMAlertsModel {
    private int id;
    private int count;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
