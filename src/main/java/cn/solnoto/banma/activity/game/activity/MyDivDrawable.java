/*
 * Solid-colour divider whose intrinsic size, 1dp tall and 1px wide, sets the space a vertical
 * LinearLayout gives each divider.
 */
package cn.solnoto.banma.activity.game.activity;

import android.graphics.drawable.ColorDrawable;

import app.common.DensityUtil;

public final class MyDivDrawable extends ColorDrawable {
    public MyDivDrawable(int color) {
        super(color);
    }

    @Override
    public int getIntrinsicHeight() {
        return DensityUtil.dp2px(1);
    }

    @Override
    public int getIntrinsicWidth() {
        return 1;
    }
}
