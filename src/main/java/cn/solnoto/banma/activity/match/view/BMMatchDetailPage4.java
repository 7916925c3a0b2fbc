/*
 * A vertical container for match statistics: a hidden tab strip on top and a ViewPager filling the
 * rest. At first the adapter reports one page, the player view. setSportType, given one specific
 * value, enables a second page, builds a tab navigator bound to the pager and shows it. The
 * adapter records the visible page in mCurrentView, and canScrollVertically and fling forward to
 * that page so an outer scroller can work with it. Both page views are created lazily and cached
 * in mPage0 and mPage1, which the adapter and the public getters share.
 */
package cn.solnoto.banma.activity.match.view;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import cn.solnoto.banma.activity.live.widget.BMBlodTransitionPagerTitleView;
import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import net.lucode.hackware.magicindicator.MagicIndicator;

import p.norvaria.tan.widget.SkyScrollViewPagerLayout;

import app.common.DensityUtil;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BMMatchDetailPage4 extends LinearLayout {
    /**
     * Tab labels; index i labels page i, and the array length becomes the page count once the
     * second page is enabled.
     */
    private static final String[] TITLES = {"球员榜单", "球队数据"};

    private String mMatchId;

    private BMMatchDetailPlayerDataView mPage0;
    private BMMatchDetailTeamDataView mPage1;

    private ViewPager mViewPager;

    private MagicIndicator mTypes;

    /**
     * While false the adapter reports a single page; setSportType sets it to true and nothing here
     * resets it.
     */
    private boolean mShowPager = false;

    /**
     * Stays null until the pager first sets a primary page; while null, canScrollVertically
     * returns false and fling does nothing.
     */
    private View mCurrentView;

    private void initListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On drag start, walk up the parents to the nearest SkyScrollViewPagerLayout and
                // stop it intercepting, so the outer layout does not take the horizontal swipe;
                // with no such ancestor nothing happens.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    ViewParent p = getParent();
                    while (p != null) {
                        if (p instanceof SkyScrollViewPagerLayout) {
                            SkyScrollViewPagerLayout skyScrollViewPagerLayout = (SkyScrollViewPagerLayout) p;
                            skyScrollViewPagerLayout.setDisallowIntercept(true);
                            break;
                        } else {
                            p = p.getParent();
                        }
                    }
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    ViewParent p = getParent();
                    while (p != null) {
                        if (p instanceof SkyScrollViewPagerLayout) {
                            SkyScrollViewPagerLayout skyScrollViewPagerLayout = (SkyScrollViewPagerLayout) p;
                            skyScrollViewPagerLayout.setDisallowIntercept(false);
                            break;
                        } else {
                            p = p.getParent();
                        }
                    }
                }
            }
        });
    }

    public BMMatchDetailPage4(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        // setupView must run first, because initListeners attaches to the mViewPager it creates.
        setupView();
        initListeners();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports whether the visible page can still scroll, letting an enclosing scroller decide
        // when to hand over.
        if (mCurrentView != null) {
            return mCurrentView.canScrollVertically(direction);
        }
        return false;
    }

    public final void fling(int velocityY) {
        // Only the two known page types receive the velocity; the empty fallback page ignores it.
        if (mCurrentView instanceof BMMatchDetailPlayerDataView) {
            ((BMMatchDetailPlayerDataView)mCurrentView).fling(velocityY);
        } else if (mCurrentView instanceof BMMatchDetailTeamDataView) {
            ((BMMatchDetailTeamDataView)mCurrentView).fling(velocityY);
        }
    }

    public final void onDestroy() {
        // Only the player page gets onDestroy, and only if it was ever created.
        if (mPage0 != null) {
            mPage0.onDestroy();
        }
    }

    public BMMatchDetailPlayerDataView getPlayerDataView() {
        // Returns the same instance the adapter shows as page 0, creating it first if the adapter
        // has not yet done so.
        if (mPage0 == null) {
            mPage0 = new BMMatchDetailPlayerDataView(getContext(), mMatchId);
        }
        return mPage0;
    }

    public BMMatchDetailTeamDataView getTeamDataView() {
        if (mPage1 == null) {
            mPage1 = new BMMatchDetailTeamDataView(getContext(), mMatchId);
        }
        return mPage1;
    }

    public final void setSportType(String sportType) {
        // Any other value, including null, keeps one page and a hidden strip; a repeated matching
        // call rebuilds the navigator.
        if ("橄榄球".equals(sportType)) {
            mShowPager = true;
            renderTypes();
            // The pager re-reads getCount only after this notification; without it the second page
            // would not appear.
            mViewPager.getAdapter().notifyDataSetChanged();
            mTypes.setVisibility(View.VISIBLE);
            mViewPager.setOffscreenPageLimit(1);
        }
    }

    private void renderTypes() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles evenly across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BMBlodTransitionPagerTitleView colorTransitionPagerTitleView = new BMBlodTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_gray));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.bkt_red_48));
                colorTransitionPagerTitleView.setText(TITLES[index]);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // A tap jumps the pager to the page at the captured index.
                colorTransitionPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // With no indicator, the selected tab shows only through its title color.
                return null;
            }
        });
        mTypes.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip so the title colors follow
        // swipes.
        ViewPagerHelper.bind(mTypes, mViewPager);
    }

    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);

        mViewPager = new ViewPager(getContext());
        // ViewPager raises any limit below 1 to 1, so neighbours stay alive in either case.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(new MyAdapter());

        // Tab strip stays hidden until a sport type with several pages is set
        mTypes = new MagicIndicator(getContext());
        mTypes.setVisibility(View.GONE);

        LinearLayout.LayoutParams typesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45.0f));
        typesParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTypes, typesParams);

        // Height 0 with weight 1 gives the pager all height left below the 45dp strip.
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        addView(mViewPager, viewPagerParams);
    }

    public final class MyAdapter extends PagerAdapter {
        private MyAdapter() {
        }

        @Override
        public int getCount() {
            // For example, 1 before setSportType enables the pager and 2 after it.
            if (mShowPager) {
                return TITLES.length;
            } else {
                return 1;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must lie within TITLES.
            return TITLES[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            // Cached views are reused, so a page destroyed and instantiated again is the same
            // instance with its state; unexpected positions get an empty placeholder.
            switch (position) {
                case 0: {
                    if (mPage0 == null) {
                        mPage0 = new BMMatchDetailPlayerDataView(getContext(), mMatchId);
                    }
                    view = mPage0;
                    break;
                }
                case 1: {
                    if (mPage1 == null) {
                        mPage1 = new BMMatchDetailTeamDataView(getContext(), mMatchId);
                    }
                    view = mPage1;
                    break;
                }
                default:
                    view = new View(getContext());
                    break;
            }
            // The adapter must attach the view itself; the returned view is the key that
            // isViewFromObject matches.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the cached instance stays in mPage0 or mPage1 for the next
            // instantiate.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                // The pager calls this on each page change, keeping mCurrentView in step with the
                // page on screen.
                mCurrentView = (View) object;
            }
        }
    }
}
