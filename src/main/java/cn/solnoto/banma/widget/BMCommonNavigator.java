/*
 * A CommonNavigator that records the last position passed to onPageSelected, so a page can read
 * the selected tab later; the index reads 0 until the first selection.
 */
package cn.solnoto.banma.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Tab navigator that remembers which tab is selected, so a page can ask for it
 * ({@link #getCurrentIndex()}).
 */
public class BMCommonNavigator extends CommonNavigator {

    private int mCurrentIndex;

    public BMCommonNavigator(Context context) {
        super(context);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        super.onPageSelected(position);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
