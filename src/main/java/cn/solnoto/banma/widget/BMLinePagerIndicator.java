/*
 * A LinePagerIndicator whose colour is set once in the constructor and which keeps its rounding as
 * its height changes.
 */
package cn.solnoto.banma.widget;

import android.content.Context;

import app.common.ColorUtil;

import cn.solnoto.banma.home.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Tab indicator drawn as a soft, fully rounded bar in the app's red under the selected title.
 */
public class BMLinePagerIndicator extends LinePagerIndicator {

    public BMLinePagerIndicator(Context context) {
        super(context);
        // The red resource at 30% alpha (0.3f) is the only colour, so every tab gets the same bar.
        setColors(ColorUtil.withAlpha(context.getResources().getColor(R.color.bkt_red_49), 0.3f));
    }

    // The bar ends are always half circles
    @Override
    public void setLineHeight(float lineHeight) {
        super.setLineHeight(lineHeight);
        setRoundRadius(lineHeight / 2);
    }
}
