package cn.solnoto.banma.activity.game.activity;

import android.graphics.drawable.ColorDrawable;

import i.a.c.e.DisplayUtils;

/**
 * Color fill whose intrinsic size gives the LinearLayout divider its thickness: 1 dp tall and 1 px
 * wide.
 */
public final class MyDivDrawable extends ColorDrawable {
    public MyDivDrawable(int color) {
        super(color);
    }

    @Override
    public int getIntrinsicHeight() {
        return DisplayUtils.b(1);
    }

    @Override
    public int getIntrinsicWidth() {
        return 1;
    }
}
