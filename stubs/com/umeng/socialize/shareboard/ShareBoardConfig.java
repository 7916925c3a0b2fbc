// Stand-in for the Umeng share board settings (com.umeng.socialize.shareboard.ShareBoardConfig); Umeng share is not served by Maven.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;

    boolean titleVisible = true;
    boolean indicatorVisible = true;
    int menuItemBackgroundShape = BG_SHAPE_NONE;

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }

    /** Whether the board shows its "share to" title. */
    public boolean isTitleVisible() {
        return titleVisible;
    }
}
