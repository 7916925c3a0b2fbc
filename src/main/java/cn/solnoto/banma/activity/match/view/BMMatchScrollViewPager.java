/*
 * Hosts the match detail screen's tab pages in a pager and keeps a tab strip, a sign-up badge and
 * an icon tip in step with them. setupView must run first: it stores the match id, sets five tab
 * titles, attaches MyAdapter, builds the tab strip and starts a request that decides whether the
 * schedule and standings tabs use their stage variants. renderData later feeds the match model to
 * the pages, may shrink the tabs to four for racket sports, and then decides which tip to show.
 * Pages are created lazily and cached in fields, so instantiateItem, renderData and onPageSelected
 * share the same instances, which onDestroy releases.
 */
package cn.solnoto.banma.activity.match.view;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.EventStats;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.ImageLoader2;
import util.ToastUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.activity.match.model.BMMatchDetailModel2;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.widget.ScaleTitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import java.util.Date;

import net.lucode.hackware.magicindicator.MagicIndicator;

import p.norvaria.tan.widget.SkyViewPager;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BMMatchScrollViewPager extends SkyViewPager {

    private static final String TAG = "BMMatchScrollViewPager";
    /**
     * Tab titles; the length is the page count for both MyAdapter and the tab strip, so replacing
     * the array must be followed by notifying both.
     */
    private String[] mTitles;
    private String mMatchId;
    private BMMatchDetailPage0 mPage0;
    private BMMatchDetailPage1 mPage1;
    private BMMatchDetailPage2 mPage2;
    public BMMatchDetailPage2Stage mPage2_stages;
    private BMMatchDetailPage3 mPage3;
    public BMMatchDetailPage3Stage mPage3_stages;
    private BMMatchDetailPage4 mPage4;
    private BMMatchDetailModel2 mData;
    /**
     * Set from the stage-games response and read by instantiateItem for positions 2 and 3; it
     * starts false, so pages instantiated before the response arrives use the plain variants.
     */
    private boolean mIsStage = false;
    private MagicIndicator mMagicIndicator;

    public BMMatchScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BMMatchScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Registered once at construction, before any adapter exists; the listener reads fields
        // that setupView and renderData fill in later.
        initListener();
    }

    @Override
    public final void fling(int direction) {
        // Hands the fling to the current page when it is one of the detail page types, so that
        // page handles it itself; BMMatchDetailPage3 is called with a leading 0, and any other
        // view falls back to the pager's own fling.
        View v = getCurrentView();
        if (v instanceof BMMatchDetailPage2) {
            ((BMMatchDetailPage2) v).fling(direction);
        } else if (v instanceof BMMatchDetailPage2Stage) {
            ((BMMatchDetailPage2Stage) v).fling(direction);
        } else if (v instanceof BMMatchDetailPage3) {
            ((BMMatchDetailPage3) v).fling(0, direction);
        } else if (v instanceof BMMatchDetailPage4) {
            ((BMMatchDetailPage4) v).fling(direction);
        } else if (v instanceof BMMatchDetailPage3Stage) {
            ((BMMatchDetailPage3Stage) v).fling(direction);
        } else {
            super.fling(direction);
        }
    }

    public final int[] getRoundInfo() {
        // Reads only the non-stage schedule page; null is returned until that page has been built.
        if (mPage2 != null) {
            return mPage2.getRoundInfo();
        }
        return null;
    }

    public final String getPlayerDataType() {
        // Only the fifth tab (index 4) has a player-data selection; every other tab yields an
        // empty string rather than null.
        if (getCurrentItem() == 4) {
            return mPage4.getPlayerDataView().getSelectType();
        }
        return "";
    }

    public final void renderData(BMMatchDetailModel2 data) {
        mData = data;
        // Pages 0 and 1 are built here if the pager has not instantiated them yet, so the data
        // lands in the same instances instantiateItem will later add.
        if (mPage0 == null) {
            mPage0 = new BMMatchDetailPage0(getContext(), mMatchId);
        }
        mPage0.renderData(mData);
        if (mPage1 == null) {
            mPage1 = new BMMatchDetailPage1(getContext(), mMatchId);
        }
        mPage1.renderData(mData);

        String sportType = mData.getMatch().getSportType();
        String gameType = mData.getMatch().getGameType();
        // Page 4 is prepared from the match's sport and game type even when the tab list below
        // drops the fifth tab.
        if (mPage4 == null) {
            mPage4 = new BMMatchDetailPage4(getContext(), mMatchId);
        }
        mPage4.setSportType(sportType);
        mPage4.getPlayerDataView().initSportTypeView(sportType, gameType, mData.getMatch().getFlagStatsEnabled());
        mPage4.getPlayerDataView().onRefresh();
        // For the 橄榄球 sport type the team-data view is also refreshed and given the game type.
        if ("橄榄球".equals(sportType)) {
            mPage4.getTeamDataView().onRefresh();
            mPage4.getTeamDataView().setGameType(gameType);
        }
        // For these three racket sports the rankings tab is dropped: the titles shrink from five
        // to four and both the pager adapter and the tab strip's navigator are notified so their
        // counts agree.
        if ("乒乓球".equals(sportType) || "羽毛球".equals(sportType) || "网球".equals(sportType)) {
            mTitles = new String[]{"首页", "球队", "赛程", "积分"};
            getAdapter().notifyDataSetChanged();
            mMagicIndicator.getNavigator().notifyDataSetChanged();
        }
        // Runs after any title change so the icon tip is positioned with the final tab count.
        showSignTip(mData);
    }

    /**
     * Must be called before renderData, which relies on the adapter, indicator and titles set
     * here.
     */
    public final void setupView(String matchId, MagicIndicator indicator) {
        this.mMatchId = matchId;
        mTitles = new String[]{"首页", "球队", "赛程", "积分", "榜单"};
        mMagicIndicator = indicator;
        setAdapter(new MyAdapter());
        initPageTabs(indicator);
        getData();
    }

    private void getData() {
        // The stage-games request is used here only to learn whether the match is stage-based.
        String url = ServerConfig.getInstance().getContentUrl()
                + "GetBMStageGamesByBMMatchId.json?matchId="
                + mMatchId;
        RequestManager.getHelper().request(url, BMMatchGameListModel.class, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel response) {
                // A flag of 1 means stage mode and any other value plain mode. PagerAdapter's
                // default getItemPosition keeps existing views, so the choice applies when
                // positions 2 and 3 are next instantiated.
                if (response.getMatch().getIsBangSaiShi() == 1) {
                    mIsStage = true;
                } else {
                    mIsStage = false;
                }
                getAdapter().notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // On failure only a toast is shown and mIsStage keeps its previous value.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void initListener() {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Context context = getContext();
                // Tab 4 builds the player-data page if needed and shows its bind view; every other
                // tab asks the hosting BMMatchDetailActivity, when that is the context, to hide
                // its bind-player control.
                if (position == 4) {
                    if (mPage4 == null) {
                        mPage4 = new BMMatchDetailPage4(getContext(), mMatchId);
                    }
                    mPage4.getPlayerDataView().showBindView();
                } else {
                    if (position == 1) {
                        // Opening tab 1 records the tip as seen, so showSignTip will not show the
                        // icon tip again, and hides the sign-up badge at once.
                        EventStats.setFlag("appTipIcons", "match_icon_tip", true);
                        mSignTip.setVisibility(GONE);
                    }
                    if (context instanceof BMMatchDetailActivity) {
                        ((BMMatchDetailActivity) context).showBindPlayer(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the cached page fields rather than building a view per call; destroyItem removes a
     * view from the container but its field keeps it, so the same instance returns next time.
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
            // instantiateItem returns the view itself as the key, so identity is the match.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v = null;
            // Positions 0 to 4 map to home, teams, schedule, standings and rankings; 2 and 3 pick
            // the plain or stage variant by mIsStage.
            if (position == 0) {
                if (mPage0 == null) {
                    mPage0 = new BMMatchDetailPage0(getContext(), mMatchId);
                }
                v = mPage0;
            } else if (position == 1) {
                if (mPage1 == null) {
                    mPage1 = new BMMatchDetailPage1(getContext(), mMatchId);
                }
                v = mPage1;
            } else if (position == 2) {
                if (!mIsStage) {
                    if (mPage2 == null) {
                        mPage2 = new BMMatchDetailPage2(getContext(), mMatchId);
                    }
                    v = mPage2;
                } else {
                    if (mPage2_stages == null) {
                        mPage2_stages = new BMMatchDetailPage2Stage(getContext(), mMatchId);
                    }
                    v = mPage2_stages;
                }
            } else if (position == 3) {
                if (!mIsStage) {
                    if (mPage3 == null) {
                        mPage3 = new BMMatchDetailPage3(getContext(), mMatchId);
                    }
                    v = mPage3;
                } else {
                    if (mPage3_stages == null) {
                        mPage3_stages = new BMMatchDetailPage3Stage(getContext(), mMatchId);
                    }
                    v = mPage3_stages;
                }

            } else if (position == 4) {
                if (mPage4 == null) {
                    mPage4 = new BMMatchDetailPage4(getContext(), mMatchId);
                }
                v = mPage4;
            }

            // Positions come from getCount, which is 4 or 5 here, so one of the branches above has
            // set v.
            v.setLayoutParams(new ViewPager.LayoutParams());

            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

    }

    /**
     * The sign-up badge on tab 1, assigned when the tab strip builds that title; it stays null
     * until then, and showSignTip and onPageSelected toggle its visibility.
     */
    private View mSignTip;
    /**
     * Image tip supplied by the host through setIconTip(ImageView); showSignTip positions, fills
     * and toggles it.
     */
    private ImageView mIconTip;

    public void setIconTip(ImageView tip) {
        mIconTip = tip;
    }

    private void showSignTip(BMMatchDetailModel2 mData) {

        // Shows at most one of the two tips: the image tip when the model has a team-tab icon URL
        // and tab 1 has not been opened yet; otherwise the sign-up badge when team and public
        // sign-up are both enabled and the registration end date is blank or still ahead.
        if (mData != null &&
                mData.getTipIcons() != null &&
                !StringUtils.isEmpty(mData.getTipIcons().getTeamTab()) &&
                !EventStats.getFlag("appTipIcons", "match_icon_tip", false)) {
            setIconTip(mTitles.length);
            String tip = ServerConfig.getSizedImageUrlMode1(mData.getTipIcons().getTeamTab(), 5);
            // The image loads asynchronously; the tip is made visible right away and receives the
            // bitmap, rounded, once loading completes.
            ImageLoader2.loadImage(tip, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Bitmap roundBitmap = DensityUtil.toRoundedBitmap(loadedImage, 3.0F);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), roundBitmap);
                    mIconTip.setImageDrawable(bitmapDrawable);
                }
            });
            mIconTip.setVisibility(VISIBLE);
            mSignTip.setVisibility(GONE);
        } else {
            if (mData != null && mData.getMatch().getAllowTeamSignup() > 0 && mData.getMatch().getPublicSignUp() > 0) {
                String registrationEndTime = mData.getMatch().getRegEndDate();
                if (StringUtils.isEmpty(registrationEndTime)) {
                    mSignTip.setVisibility(VISIBLE);
                } else {
                    Date endTime = DateUtil.parse(registrationEndTime, null);
                    // An end time equal to or before now hides the badge; for example,
                    // registration that closed one second ago compares as less, so the badge goes.
                    if (endTime.getTime() <= System.currentTimeMillis()) {
                        mSignTip.setVisibility(GONE);
                    } else {
                        mSignTip.setVisibility(VISIBLE);
                    }
                }
            } else {
                mSignTip.setVisibility(GONE);
            }
            mIconTip.setVisibility(GONE);
        }
    }

    private void setIconTip(int count) {
        // Places the tip in the middle of tab 1 for equal-width tabs: with a 1080 px screen and 4
        // tabs each tab is 270 px and the left margin is 270 + 135 = 405; with 5 tabs it is 216 +
        // 108 = 324.
        int screenPart = DensityUtil.getScreenWidth() / count;
        if (mIconTip != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIconTip.getLayoutParams();
            params.leftMargin = screenPart + screenPart / 2;
            params.topMargin = DensityUtil.dpToPx(4);
        }
    }

    private void initPageTabs(MagicIndicator indicator) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode makes the titles share the strip's width equally, which the icon tip's
        // margin arithmetic relies on.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(0);
        commonNavigator.setRightPadding(0);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read again on each notifyDataSetChanged, so it follows the current mTitles
                // length.
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTitleView titleView = new ScaleTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.bkt_gray_53));
                titleView.setSelectedColor(getResources().getColor(R.color.text_color_dark));
                titleView.setText(mTitles[index]);
                titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 16);
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title jumps the pager to that title's index.
                        setCurrentItem(index);
                    }
                });
                // Only tab 1 is wrapped with the sign-up badge.
                if (index == 1) {
                    return setTabIcon(titleView);
                }
                return titleView;
            }

            private BadgePagerTitleView setTabIcon(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView titleView) {

                // Division binds before the shift: at 3x density dpToPx(10) is 30, 30 / 5 = 6,
                // shifted left once gives 12 px horizontal padding and 6 px vertical.
                int extra = DensityUtil.dpToPx(10) / 5 << 1;

                BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(getContext());
                badgeTitleView.setInnerPagerTitleView(titleView);

                TextView mIv = new TextView(getContext());
                mIv.setBackground(DrawableFactory.createRoundedSolidDrawable(100, getResources().getColor(R.color.bkt_red_49), 0, 0));
                mIv.setText("参赛礼包");
                mIv.setTextColor(Color.WHITE);
                mIv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                mIv.setPadding(extra, (extra >> 1), extra, (extra >> 1));

                badgeTitleView.setBadgeView(mIv);
                // The badge is placed relative to the title text's right and top edges, shifted by
                // these fixed offsets.
                BadgeRule xBadgeRule = new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -48);
                badgeTitleView.setXBadgeRule(xBadgeRule);
                BadgeRule yBadgeRule = new BadgeRule(BadgeAnchor.CONTENT_TOP, -20);
                badgeTitleView.setYBadgeRule(yBadgeRule);
                // Keeps the badge after the tab is selected; hiding it is left to onPageSelected
                // and showSignTip.
                badgeTitleView.setAutoCancelBadge(false);
                mSignTip = mIv;
                return badgeTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(getResources().getColor(R.color.bkt_red_49));
                indicator.setLineHeight(DensityUtil.dpToPx(4));
                indicator.setLineWidth(DensityUtil.dpToPx(16));
                indicator.setRoundRadius(100);
                indicator.setYOffset(DensityUtil.dpToPx(5));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the line and title
        // colours follow the current page.
        ViewPagerHelper.bind(indicator, this);
    }

    /**
     * Releases what the built pages hold (banners, ad views); pages never built are skipped.
     */
    public final void onDestroy() {
        if (mPage1 != null) {
            mPage1.onDestroy();
        }
        if (mPage2 != null) {
            mPage2.onDestroy();
        }
        if (mPage2_stages != null) {
            mPage2_stages.onDestroy();
        }
        if (mPage3 != null) {
            mPage3.onDestroy();
        }
        if (mPage3_stages != null) {
            mPage3_stages.onDestroy();
        }
        if (mPage4 != null) {
            mPage4.onDestroy();
        }
    }
}
