/*
 * Stacks the home page header sections top to bottom in a vertical layout: user corner, services,
 * same-city block, hot matches, hot teams, activities, banner and spreads, with gray 10 dp bars
 * between groups. renderData fans one MyHomeV2 out to these sections, passing the whole model to
 * some and a single list or count to others. onResume and onHidden forward lifecycle calls to the
 * sections that hold running work, so the host calls them as the page shows and hides.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.solnoto.banma.activity.home.model.MyHomeV2;
import cn.solnoto.banma.home.usercorner.BMUserCorner;

import app.common.DensityUtil;

/**
 * 首页头部
 * 包括：
 * 头部用户信息
 * 快捷服务
 * 同城信息
 * 热门赛事
 * 热门俱乐部
 * 热门活动
 * 广告位
 * 推广位
 */

public class BMMainHomeHead extends LinearLayout {
    private BMUserCorner mUserCorner;
    private BMMainHomeServices2 mServices;
    private BMMainHomeCityStatsView mCityStats;
    private BMMainHomeHotMatch mHotMatches;
    private BMMainHomeSpreadView mSpreads;
    private BMMainHomeCityAnnouncementView mActivities;
    private BMMainHomeHotTeams mHotTeams;
    private BMMainHomeBanner mBanner;
    private MyHomeV2 mData;

    public BMMainHomeHead(Context context) {
        this(context, null);
    }

    public BMMainHomeHead(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    /**
     * Returns a new bar on each call, since one view can be added to only one parent; it is called
     * three times.
     */
    private View getDiv() {
        View div = new View(getContext());
        div.setBackgroundColor(getResources().getColor(R.color.history_line_color));
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(10));
        div.setLayoutParams(lp);
        return div;
    }

    private void setupView() {
        setOrientation(VERTICAL);
        setClipToPadding(false);
        // Children may draw beyond their own bounds and, with clip-to-padding off, into this
        // layout's padding.
        setClipChildren(false);

        //user
        mUserCorner = new BMUserCorner(getContext());
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mUserCorner, l);

        //services
        mServices = new BMMainHomeServices2(getContext());
        l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mServices,l);

        //同城信息
        mCityStats = new BMMainHomeCityStatsView(getContext());
        l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mCityStats, l);

        // The add order in this method is the on-screen order; the order of calls in renderData
        // does not affect layout.
        addView(getDiv());

        //热门赛事
        mHotMatches = new BMMainHomeHotMatch(getContext());
        l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mHotMatches, l);

        //热门俱乐部
        mHotTeams = new BMMainHomeHotTeams(getContext());
        l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mHotTeams, l);

        addView(getDiv());

        //热门活动
        mActivities = new BMMainHomeCityAnnouncementView(getContext());
        l = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mActivities, l);

        //广告位
        mBanner = new BMMainHomeBanner(getContext());
        l = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mBanner, l);

        //推广
        mSpreads = new BMMainHomeSpreadView(getContext());
        l = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mSpreads, l);

        addView(getDiv());
    }

    public final void onHidden() {
        // Stops the same-city timer and whatever the activities section holds; onResume starts
        // them again.
        mCityStats.release();
        mActivities.release();
    }

    public final void onResume() {
        if(mUserCorner != null){
            mUserCorner.onResume();
        }
        if (mActivities != null){
            mActivities.onResume();
        }

        if (mCityStats != null){
            mCityStats.onResume();
        }
    }


    public final void renderData(MyHomeV2 data) {
        // data must be non-null, since its getters are called directly.
        mData = data;

        // 用户信息
        mUserCorner.renderData(mData);

        //服务
        mServices.renderData(mData.getServices());

        // 同城
        mCityStats.renderData(mData);


        //热门赛事
        mHotMatches.renderData(mData.getMatches(), data.getTodayLiveGameCount());

        // 推广
        mSpreads.renderData(mData.getSpreads());

        // ## 热门活动
        mActivities.renderData(mData.getActivities());

        // ## 热门俱乐部
        mHotTeams.renderData(mData.getHotTeams());

        //广告
       mBanner.renderData(mData.getSliders());

    }


}
