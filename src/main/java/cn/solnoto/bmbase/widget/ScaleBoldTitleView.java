/*
 * Pager title that grows from minScale to full size as its page is entered and shrinks back as the
 * page is left. It also switches fake-bold on near the end of an enter and off near the end of a
 * leave. The selected flag makes each switch happen once per transition instead of on every
 * progress callback. Changing the Paint does not redraw the view by itself, so an invalidate is
 * posted after each switch.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleBoldTitleView extends ColorTransitionPagerTitleView {

    /**
     * The scale at zero progress. setMinScale changes it, and the new value is used from the next
     * onEnter or onLeave.
     */
    public float minScale = 0.85f;
    public boolean selected = false;

    public ScaleBoldTitleView(Context context) {
        super(context);
    }


    private void redrawAfterEnter (){
        invalidate();
    }
    private void redrawAfterLeave (){
        invalidate();
    }
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Interpolates linearly from minScale to 1. For example, with minScale 0.85 and
        // enterPercent 0.5, the scale is 0.85 + 0.15 * 0.5 = 0.925.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
        // Uses >= here but > in onLeave, so entering turns bold at exactly 0.95, while leaving
        // needs to go past it.
        if (enterPercent >= 0.95f) {
            if (!selected) {
                selected = true;
                getPaint().setFakeBoldText(true);
                post(() -> {
                    redrawAfterEnter();
                });
            }
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Interpolates the scale from 1 down to minScale. For example, leavePercent 0.4 with
        // minScale 0.85 gives 1 - 0.15 * 0.4 = 0.94.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
        if (leavePercent > 0.95f) {
            if (selected) {
                selected = false;
                getPaint().setFakeBoldText(false);
                post(() -> {
                    redrawAfterLeave();
                });
            }
        }
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }



}
