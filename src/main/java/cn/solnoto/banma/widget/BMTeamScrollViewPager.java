/*
 * A ViewPager with up to four team pages, tied to a MagicIndicator tab strip whose second and
 * third tabs carry badges. setupView must run first: it sets the titles, creates page 0, installs
 * MyAdapter and builds the tab strip. The tab strip's title views create the badge views that
 * showFeedsNew, showHistoryCount, setBadgeDotGone and changeHistoryTip later change, so those
 * methods need the title views for tabs 1 and 2 to exist. Pages 1 to 3 are created by the adapter
 * on first use and kept in fields for reuse and for onDestroy. renderData switches between three
 * and four tabs.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solnoto.banma.activity.team.model.BMTeamHistoryData;
import cn.solnoto.bmbase.widget.ScaleTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import p.norvaria.tan.widget.SkyViewPager;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMTeamScrollViewPager extends SkyViewPager {
    private static final String TAG = "BMTeamScrollViewPager";
    /**
     * Cached page views, one per tab index. They are null until created (page 0 in setupView, the
     * others in instantiateItem) and are never cleared once set.
     */
    private BMTeamPage0 mPage0;
    private BMTeamPage1 mPage1;
    private BMTeamPage2 mPage2;
    private BMTeamPage3 mPage3;

    private String mTeamId;
    private String[] mTitles;
    private MagicIndicator mMagicIndicator;

    /**
     * Round dot on the third tab; it is assigned in setFeedTip when the navigator asks for that
     * title view.
     */
    private View mFeedsNew;

    /**
     * Badge container on the second tab. It holds a dot and two count labels drawn at the same
     * spot, so their alphas can cross-fade.
     */
    private FrameLayout mHistoryTip;
    private TextView mHistoryTipGray;
    private TextView mHistoryTipBlack;
    private View mHistoryTipDot;

    public BMTeamScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BMTeamScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sends the vertical fling velocity to the current page when it is one of the four page types,
     * so that page's own content keeps scrolling. Any other view falls back to SkyViewPager's
     * fling.
     */
    @Override
    public final void fling(int vecY) {
        View view = this.getCurrentView();
        if (view instanceof BMTeamPage0) {
            BMTeamPage0 bmTeamPage0 = (BMTeamPage0) view;
            bmTeamPage0.fling(vecY);
        } else if (view instanceof BMTeamPage1) {
            BMTeamPage1 bmTeamPage0 = (BMTeamPage1) view;
            bmTeamPage0.fling(vecY);
        } else if (view instanceof BMTeamPage2) {
            BMTeamPage2 bmTeamPage0 = (BMTeamPage2) view;
            bmTeamPage0.fling(vecY);
        } else if (view instanceof BMTeamPage3) {
            BMTeamPage3 bmTeamPage0 = (BMTeamPage3) view;
            bmTeamPage0.fling(vecY);
        } else {
            super.fling(vecY);
        }
    }

    /**
     * Any count of zero or below hides the dot. Only a positive count shows it.
     */
    public final void showFeedsNew(int feedCount) {
        if (feedCount > 0) {
            mFeedsNew.setVisibility(VISIBLE);
        } else {
            mFeedsNew.setVisibility(GONE);
        }
    }

    /**
     * Positions match the tab indices. Tab 1 hides only the history dot and leaves the count
     * labels as they are. Tab 2 hides the feed dot. Other positions do nothing.
     */
    public void setBadgeDotGone(int position) {
        if (position == 1) {
            //历史
            mHistoryTipDot.setVisibility(GONE);
        } else if (position == 2) {
            //动态
            mFeedsNew.setVisibility(GONE);
        }
    }

    /**
     * Both labels get the same padded text (count 3 gives " 3 "), so the cross-fade never shows
     * two different numbers. The dot is a child of mHistoryTip. With count 0 and total 5, the dot
     * is set to VISIBLE but stays hidden because its container is GONE.
     */
    public final void showHistoryCount(int count, int total) {
        mHistoryTipGray.setText(String.format(" %d ", count));
        mHistoryTipBlack.setText(String.format(" %d ", count));
        if (count > 0) {
            mHistoryTip.setVisibility(VISIBLE);
        } else {
            mHistoryTip.setVisibility(GONE);
        }
        if (total > 0) {
            mHistoryTipDot.setVisibility(VISIBLE);
        } else {
            mHistoryTipDot.setVisibility(GONE);
        }
    }

    /**
     * Cross-fades the gray and dark count labels as the pager scrolls. Offset 0 or 2 gives gray
     * alpha 1, dark alpha 0, scale 1. Offset 1 gives gray 0, dark 1, scale 1.3. Offset 0.5 gives
     * 0.5, 0.5, scale 1.15. Each value is read back from the one set just before it, so the order
     * of these steps matters.
     */
    public final void changeHistoryTip(float offset) {
        if (offset <= 2) {
            mHistoryTipGray.setAlpha(Math.abs(offset - 1));
            mHistoryTipBlack.setAlpha(1 - mHistoryTipGray.getAlpha());
            float s = 1 + 0.3f * mHistoryTipBlack.getAlpha();
            mHistoryTipGray.setScaleX(s);
            mHistoryTipGray.setScaleY(s);
            mHistoryTipBlack.setScaleX(s);
            mHistoryTipBlack.setScaleY(s);
        } else {
            mHistoryTipBlack.setAlpha(0);
            mHistoryTipGray.setScaleX(1);
            mHistoryTipGray.setScaleY(1);
            mHistoryTipGray.setAlpha(1);
            mHistoryTipBlack.setScaleX(1);
            mHistoryTipBlack.setScaleY(1);
        }
    }

    /**
     * Only page 0 is built here; the adapter builds the rest. mTitles and mMagicIndicator are set
     * here and are later used by renderData and both adapters.
     */
    public final void setupView(String teamId, MagicIndicator magicIndicator) {
        mTeamId = teamId;
        mTitles = new String[]{"数据", "荣誉", "动态", "工具"};
        mMagicIndicator = magicIndicator;
        mPage0 = new BMTeamPage0(getContext(), mTeamId);
        setAdapter(new MyAdapter());
        initPageTabs(magicIndicator);
    }

    private void initPageTabs(MagicIndicator magicIndicator) {
        CommonNavigator navigator = new CommonNavigator(getContext());
        // Adjust mode makes the titles share the indicator's width. The paddings are zero so the
        // tabs reach both edges.
        navigator.setAdjustMode(true);
        navigator.setLeftPadding(0);
        navigator.setRightPadding(0);

        CommonNavigatorAdapter adapter =
                new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // Reads mTitles on every call, so a navigator notify after renderData
                        // picks up the new tab count.
                        return mTitles.length;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int position) {
                        ScaleTitleView simplePagerTitleView = new ScaleTitleView(context);
                        simplePagerTitleView.setNormalColor(0xFF8D8D8D);
                        simplePagerTitleView.setSelectedColor(0xFF404040);
                        simplePagerTitleView.setText(mTitles[position]);
                        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        // Tapping a title moves the pager to that tab's page.
                        simplePagerTitleView.setOnClickListener(v -> BMTeamScrollViewPager.this.setCurrentItem(position));

                        // Only the history and feed tabs are wrapped in badge views. The others
                        // return the plain scaling title.
                        if (position == 1) {
                            // 历史tab
                            return setHistoryTip(simplePagerTitleView);
                        } else if (position == 2) {
                            // 动态tab
                            return setFeedTip(simplePagerTitleView);
                        } else {
                            return simplePagerTitleView;
                        }
                    }

                    // Builds an 8dp circle (a corner radius of 1000 makes it round), placed 2dp
                    // from the text's top right. With auto-cancel off, selecting the tab does not
                    // hide the dot. Only showFeedsNew and setBadgeDotGone change it.
                    private BadgePagerTitleView setFeedTip(SimplePagerTitleView simplePagerTitleView) {
                        BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(getContext());
                        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                        View feedsNew = new View(getContext());
                        feedsNew.setVisibility(GONE);
                        feedsNew.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFC55847, 0, 0));
                        badgePagerTitleView.setBadgeView(feedsNew);
                        feedsNew.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dp(8f), DensityUtil.dp(8f)));
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, DensityUtil.dp(2f)));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, DensityUtil.dp(2f)));
                        badgePagerTitleView.setAutoCancelBadge(false);
                        // Each rebuild of this title replaces the reference, so the field always
                        // points at the latest dot view.
                        mFeedsNew = feedsNew;

                        return badgePagerTitleView;
                    }

                    // The container starts GONE. Its dot is centered horizontally at the top, and
                    // both labels sit 6dp lower at the same spot. This overlap is what lets
                    // changeHistoryTip swap their colors by alpha alone.
                    private BadgePagerTitleView setHistoryTip(SimplePagerTitleView simplePagerTitleView) {
                        BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(getContext());
                        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                        mHistoryTip = new FrameLayout(getContext());
                        mHistoryTip.setVisibility(GONE);
                        badgePagerTitleView.setBadgeView(mHistoryTip);
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, DensityUtil.dp(2f)));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, DensityUtil.dp(2f)));
                        badgePagerTitleView.setAutoCancelBadge(false);

                        mHistoryTipDot = new View(getContext());
                        mHistoryTipDot.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFC55847, 0, 0));
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp(8f), DensityUtil.dp(8f));
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        mHistoryTip.addView(mHistoryTipDot, layoutParams);

                        mHistoryTipGray = new TextView(getContext());
                        mHistoryTipGray.setTextColor(0xFF8D8D8D);
                        mHistoryTipGray.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.topMargin = DensityUtil.dp(6f);
                        mHistoryTip.addView(mHistoryTipGray, lp);

                        mHistoryTipBlack = new TextView(getContext());
                        mHistoryTipBlack.setTextColor(0xFF404040);
                        // The dark label starts invisible, which matches changeHistoryTip's state
                        // at offset 0.
                        mHistoryTipBlack.setAlpha(0);
                        mHistoryTipBlack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp2.topMargin = DensityUtil.dp(6f);
                        mHistoryTip.addView(mHistoryTipBlack, lp2);

                        return badgePagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // Tab underline drawn by the project's own BMTeamPagerIndicator.
                        BMTeamPagerIndicator indicator = new BMTeamPagerIndicator(context);
                        return indicator;
                    }
                };

        navigator.setAdapter(adapter);
        magicIndicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so it follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, this);
    }

    /**
     * Checks for null because the adapter creates pages lazily, and a tab never visited has no
     * page to release.
     */
    public final void onDestroy() {
        if (mPage0 != null) {
            mPage0.onDestroy();
        }
        if (null != mPage1) mPage1.onDestroy();
        if (null != mPage2) mPage2.onDestroy();
        if (null != mPage3) mPage3.onDestroy();
    }

    /**
     * Relies on setupView having created mPage0.
     */
    public final void onPage0Resume() {
        mPage0.onResume();
    }

    /**
     * Needs the history tab to have been instantiated first, since mPage1 stays null until then.
     */
    public final BMTeamHistoryData getTeamHistoryData() {
        return mPage1.getData();
    }

    /**
     * A count below 50 drops the tools tab, and 50 or more restores it. For example, 49 with four
     * titles shrinks to three, and 50 with three grows to four. The length checks skip redundant
     * notifies. Both the pager adapter and the navigator keep their own counts, so both are
     * notified.
     */
    public final void renderData(int count, int amount) {
        if (count < 50 && mTitles.length != 3) {
            mTitles = new String[]{"数据", "荣誉", "动态"};
            getAdapter().notifyDataSetChanged();
            mMagicIndicator.getNavigator().notifyDataSetChanged();
        } else if (count >= 50 && mTitles.length != 4) {
            mTitles = new String[]{"数据", "荣誉", "动态", "工具"};
            getAdapter().notifyDataSetChanged();
            mMagicIndicator.getNavigator().notifyDataSetChanged();
        }
        // Page 0 receives the count and amount on every call, whether or not the tabs changed.
        if (mPage0 != null) {
            mPage0.setRelationTeam(count, amount);
        }
    }

    /**
     * Uses the page views themselves as the page keys, which is why isViewFromObject compares them
     * by identity.
     */
    public final class MyAdapter extends PagerAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each position reuses its cached page, so a page removed by destroyItem comes back
            // with its earlier state.
            View item = null;
            if (position == 0) {
                if (mPage0 == null) {
                    mPage0 = new BMTeamPage0(getContext(), mTeamId);
                }
                item = mPage0;
            } else if (position == 1) {
                //记录
                if (null == mPage1) {
                    mPage1 = new BMTeamPage1(getContext(), mTeamId);
                }
                item = mPage1;
            } else if (position == 2) {
                //动态
                if (null == mPage2) {
                    mPage2 = new BMTeamPage2(getContext(), mTeamId);
                }
                item = mPage2;
            } else if (position == 3) {
                //工具
                if (null == mPage3) {
                    mPage3 = new BMTeamPage3(getContext(), mTeamId);
                }
                item = mPage3;
            }

            // Every page gets fresh ViewPager layout params before it is attached.
            item.setLayoutParams(new ViewPager.LayoutParams());
            container.addView(item);
            return item;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // When the titles shrink to three, only page 3 is reported as gone, so ViewPager
            // removes it during notifyDataSetChanged. The field keeps the instance, so it is
            // reused if the tab returns.
            if (object == mPage3 && mTitles.length < 4) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the view only. The cached field still holds it for reuse and for onDestroy.
            container.removeView((View) object);
        }
    }
}
