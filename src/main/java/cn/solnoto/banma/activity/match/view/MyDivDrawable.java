/*
 * Solid colour drawable reporting an intrinsic size of 1 px wide and dip2px(1) tall, for use as a
 * thin divider.
 */
package cn.solnoto.banma.activity.match.view;

import android.graphics.drawable.ColorDrawable;

import app.common.DensityUtil;

final class MyDivDrawable extends ColorDrawable {
    @Override
    public int getIntrinsicWidth() {
        return 1;
    }

    @Override
    public int getIntrinsicHeight() {
        return DensityUtil.dip2px(1);
    }

    public MyDivDrawable(int color) {
        super(color);
    }
}
