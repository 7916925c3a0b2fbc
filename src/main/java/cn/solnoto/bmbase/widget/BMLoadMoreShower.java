/*
 * Adds nothing to LoadMoreShower except a public constructor that takes only a Context, the
 * signature a reflective builder can call.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;

import p.norvaria.tan.widget.LoadMoreShower;

/**
 * Footer row of the refreshable lists (set with setLoadMoreShowerClass, built by reflection with
 * a Context): a small spinner and "正在加载..." while the next page loads, "没有更多了" at the end.
 */
public class BMLoadMoreShower extends LoadMoreShower {

    public BMLoadMoreShower(Context context) {
        super(context);
    }
}
