package cn.solnoto.banma.activity.live.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title whose color moves between the normal and selected color while paging (as
 * ColorTransitionPagerTitleView) and whose text is bold while the tab is selected.
 */
public class BMBlodTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public BMBlodTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(true);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
        invalidate();
    }
}
