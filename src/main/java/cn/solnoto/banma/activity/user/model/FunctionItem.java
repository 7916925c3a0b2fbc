/*
 * Immutable pair of a drawable resource id and a title for one grid cell, set once in the
 * constructor and read through getters.
 */
package cn.solnoto.banma.activity.user.model;

/**
 * One entry of the personal center function grid. An icon of 0 and an empty title make a spacer.
 */
public class FunctionItem {
    private int iconRes;
    private String title;

    public FunctionItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
