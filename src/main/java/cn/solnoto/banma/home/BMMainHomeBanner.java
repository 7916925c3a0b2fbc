/*
 * Shows a rounded-image Banner that loops every 4 s with a centred circle indicator, plus a row of
 * small bar views laid over its bottom edge. renderData copies the models, turns each poster into
 * a sized image URL for the banner, and rebuilds the bar row with one bar per model.
 * onPageSelected moves the selected state from the previous bar to the bar at the new position. A
 * banner click opens that model's deep link and records two analytics events.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.solnoto.banma.util.GlideRadiusImageLoader;
import cn.solnoto.bmbase.model.BMDeepLinkModel;

import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import app.net.ServerConfig;

import app.util.AnalyticsTracker;
import app.util.DeepLinkRouter;

import java.util.ArrayList;
import java.util.List;

import listener.BannerClickListener;

import app.monitor.EventTracker;

import common.DimenUtil;
import app.common.DrawableFactory;

public class BMMainHomeBanner extends RelativeLayout implements BannerClickListener, ViewPager.OnPageChangeListener {

    private List<BMDeepLinkModel> mList = new ArrayList<>(5);
    /**
     * Bar cache reused across renderData calls, where index i is always the i-th bar.
     */
    private List<View> mDivs = new ArrayList<>(5);
    /**
     * Index of the bar currently marked selected. onPageSelected clears that bar before moving on.
     */
    private int mCurrent = 0;
    private Banner mBanner;
    private LinearLayout mIndexes;

    public BMMainHomeBanner(Context context) {
        this(context, null);
    }

    private View getDiv(int index) {
        View ret;
        if (index < mDivs.size()) {
            ret = mDivs.get(index);
        } else {
            ret = new View(getContext());
            // State drawable built from translucent white and opaque white.
            ret.setBackground(DrawableFactory.createColorPressDrawable(0x88ffffff, 0xffffffff));
            int size = DimenUtil.dp2px( 6);
            // Bars are twice as wide as size and half as tall. For example, size 18 px gives 36 x
            // 9 px bars with an 18 px gap on the left.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size << 1, size >> 1);
            lp.leftMargin = size;
            ret.setLayoutParams(lp);
            mDivs.add(ret);
        }
        return ret;
    }

    public BMMainHomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mBanner.setOnBannerListener(this)
                .addOnPageChangeListener(this);
    }

    private void setupView() {
        int padding = DimenUtil.dp2px( 16);
        int inner = DimenUtil.dp2px( 12);
        // Content width inside the side paddings. The banner height is 0.297 of it: a 1080 px
        // screen with 48 px padding gives w = 984 and a height of 292 px.
        int w = DimenUtil.screenWidth() - (padding << 1);
        setPadding(padding, inner, padding, inner);
        mBanner = new Banner(getContext());
        mBanner.setId(View.generateViewId());
        mBanner
                .setAdapter(new GlideRadiusImageLoader())
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setLoopTime(4000)
                .start();
        addView(mBanner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(w * 0.297f)));

        mIndexes = new LinearLayout(getContext());
        mIndexes.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the 16 dp padding, which lifts the bar row above the banner's bottom edge.
        lp.bottomMargin = padding >> 1;
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mBanner.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mIndexes, lp);

    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes mList, which holds the models in the same order as the images handed to
        // the banner.
        DeepLinkRouter.open(getContext(), mList.get(position).getDeepLink());

        AnalyticsTracker.onEvent("page_home_click", "banner");
        EventTracker.track("click_home_under_notice_banner");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // getChildAt returns null outside the child range, for example before any data arrives or
        // when i exceeds the number of bars, so both lookups are guarded.
        View div = mIndexes.getChildAt(mCurrent);
        if (div != null) {
            div.setSelected(false);
        }

        mCurrent = i;

        div = mIndexes.getChildAt(i);
        if (div != null) {
            div.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public final void renderData(List<BMDeepLinkModel> list) {
        // Copies the entries, so later changes to the caller's list do not affect the click
        // lookup. list must be non-null.
        mList.clear();
        mList.addAll(list);
        List<String> images = new ArrayList<>();
        mIndexes.removeAllViews();
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            images.add(ServerConfig.getSizedImageUrlMode1(mList.get(i).getPoster(), 0));
            View div = getDiv(i);
            mIndexes.addView(div);
        }
        mBanner.setDatas(images);
    }
}
