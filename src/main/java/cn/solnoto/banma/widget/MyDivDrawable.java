/*
 * A solid-colour drawable that reports an intrinsic size of 1 dp in height and 1 px in width, so
 * it draws a thin line.
 */
package cn.solnoto.banma.widget;

import android.graphics.drawable.ColorDrawable;

import app.common.DensityUtil;

final class MyDivDrawable extends ColorDrawable {

    public MyDivDrawable(int color) {
        super(color);
    }

    @Override
    public int getIntrinsicHeight() {
        return DensityUtil.dpToPx(1.0F);
    }

    @Override
    public int getIntrinsicWidth() {
        return 1;
    }
}
