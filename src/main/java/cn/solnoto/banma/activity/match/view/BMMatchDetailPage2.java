/*
 * Shows a match's games split into rounds, with a MagicIndicator tab strip above a ViewPager that
 * has one page per round. The constructor builds both views, listens for page changes, then
 * requests the match's game list. renderData turns the response into mRounds, refreshes the
 * adapter and the tab strip, jumps to the round the response marks as current and hands the
 * response to that page. Pages come from up to five cached BMMatchGameListPage fields, which are
 * reused once destroyItem detaches them. Flings and vertical-scroll queries from outside go to the
 * page currently on screen, which is found by its left edge.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.RequestManager;
import app.net.ServerConfig;

import util.ToastUtil;

import cn.solnoto.banma.activity.live.widget.BMBlodTransitionPagerTitleView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.model.BMRoundInfo;
import cn.solnoto.bmbase.model.MatchItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;
import p.norvaria.tan.widget.SkyScrollViewPagerLayout;

import app.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BMMatchDetailPage2 extends LinearLayout implements ViewPager.OnPageChangeListener {

    private String mMatchId;

    private MagicIndicator mTypes;
    private ViewPager mViewPager;

    /**
     * One entry per tab and page. The adapter and the navigator both read their count and titles
     * from this list, so both must be notified after it changes.
     */
    private List<BMRoundInfo> mRounds = new ArrayList<>();
    /**
     * Page pool slots, filled in order by getFreePage.
     */
    private BMMatchGameListPage mPage0, mPage1, mPage2, mPage3, mPage4;

    /**
     * Fetched response, handed to the first page that renders after it arrives and then cleared,
     * so later page selections pass null.
     */
    private BMMatchGameListModel mData;

    public BMMatchDetailPage2(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        setupView();
        initListener();
        getData();
    }

    /**
     * Forwards a vertical fling to the visible page; does nothing if no page sits at the current
     * item.
     */
    public final void fling(int velocityY) {
        SkyRefreshLoadStickRecyclerTan page = getCurrentPage();
        if (page != null) {
            page.fling(0, velocityY);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        BMMatchGameListPage page = getCurrentPage();
        if (page != null) {
            return page.canScrollVertically(direction);
        }
        return false;
    }

    /**
     * Tears down each pooled page that was created; unused slots are still null.
     */
    public final void onDestroy() {
        if (mPage0 != null) {
            mPage0.onDestroy();
        }
        if (mPage1 != null) {
            mPage1.onDestroy();
        }
        if (mPage2 != null) {
            mPage2.onDestroy();
        }
        if (mPage3 != null) {
            mPage3.onDestroy();
        }
        if (mPage4 != null) {
            mPage4.onDestroy();
        }
    }

    private void getData() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        // Request URL: content base + GetBMGamesByBMMatchId.json?matchId=<id>. Unlike the
        // team-list request, no passport is sent.
        sb.append("GetBMGamesByBMMatchId.json?").append("matchId=").append(mMatchId);
        RequestManager.getInstance().request(sb.toString(), BMMatchGameListModel.class, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel response) {
                renderData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure mRounds stays empty, so the pager shows no pages and only the toast
                // appears.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * A slot is free when its page has no parent, which is the case after destroyItem removes it.
     * Slots are checked in order 0 to 4, and a page is created in the first empty slot. If all
     * five pages are attached, a new page is returned without being kept.
     */
    private BMMatchGameListPage getFreePage() {
        if (mPage0 == null) {
            mPage0 = new BMMatchGameListPage(getContext(), mMatchId);
            return mPage0;
        } else if (mPage0.getParent() == null) {
            return  mPage0;
        } else if (mPage1 == null) {
            mPage1 = new BMMatchGameListPage(getContext(), mMatchId);
            return mPage1;
        } else if (mPage1.getParent() == null) {
            return mPage1;
        } else if (mPage2 == null) {
            mPage2 = new BMMatchGameListPage(getContext(), mMatchId);
            return mPage2;
        } else if (mPage2.getParent() == null) {
            return mPage2;
        } else if (mPage3 == null) {
            mPage3 = new BMMatchGameListPage(getContext(), mMatchId);
            return mPage3;
        } else if (mPage3.getParent() == null) {
            return mPage3;
        } else if (mPage4 == null) {
            mPage4 = new BMMatchGameListPage(getContext(), mMatchId);
            return mPage4;
        } else if (mPage4.getParent() == null) {
            return mPage4;
        } else {
            return new BMMatchGameListPage(getContext(), mMatchId);
        }
    }

    /**
     * Finds the visible page by position. Each page is one pager width wide, so page index sits at
     * left = width × index; for example, index 2 in a 360px pager has left 720. ViewPager's child
     * order need not match page order, hence the scan. Returns null when no child sits at that
     * offset, for instance before the new page is laid out.
     */
    public final BMMatchGameListPage getCurrentPage() {
        int index = mViewPager.getCurrentItem();
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mViewPager.getChildAt(i);
            if (child.getLeft() == mViewPager.getWidth() * index) {
                return (BMMatchGameListPage) child;
            }
        }
        return null;
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(this);
    }

    private void renderData(BMMatchGameListModel response) {
        mData = response;
        MatchItem match = response.getMatch();
        mRounds.clear();
        // round and isGroupRound identify the response's current round. They choose initIndex
        // below, which stays 0, the first tab, when no entry matches.
        int round = response.getRound();
        int isGroupRound = response.getIsGroupRound();
        int initIndex = 0;
        // Cup matches list group rounds first and then knockout rounds; any other type lists only
        // numbered rounds.
        if ("cup".equals(match.getType())) {
            for (int i = 0; i < match.getRoundCount(); i++) {
                BMRoundInfo info = new BMRoundInfo();
                info.roundType = 1;
                info.round = (short) (i + 1);
                info.name = String.format("小组赛 第%d轮", info.round);
                mRounds.add(info);
                if (isGroupRound == 1 && round == info.round) {
                    initIndex = mRounds.size() - 1;
                }
            }
            // i counts down from the knockout round count K while round numbers go up. With K=3,
            // i=3 gives round 1 named 1/4 final (2^(3-1)=4), i=2 gives round 2 semifinal, and i=1
            // gives round 3 final. With 3 group rounds, isGroupRound 0 and round 2, initIndex
            // becomes 4.
            for (int i = match.getKnockoutRoundCount(); i > 0; i--) {
                BMRoundInfo info = new BMRoundInfo();
                info.roundType = 0;
                info.round = (short) (match.getKnockoutRoundCount() - i + 1);
                if (i == 1) {
                    info.name = "决赛";
                } else if (i == 2) {
                    info.name = "半决赛";
                } else {
                    info.name = String.format("1/%d决赛", (int) Math.pow(2, i - 1));
                }
                mRounds.add(info);
                if (isGroupRound == 0 && round == info.round) {
                    initIndex = mRounds.size() - 1;
                }
            }
        } else {
            for (int i = 0; i < match.getRoundCount(); i++) {
                BMRoundInfo info = new BMRoundInfo();
                info.roundType = 1;
                info.round = (short) (i + 1);
                info.name = String.format("第%d轮", info.round);
                mRounds.add(info);
                if (isGroupRound == 1 && round == info.round) {
                    initIndex = mRounds.size() - 1;
                }
            }
        }
        // The pager adapter and the tab navigator both count mRounds, so both are refreshed before
        // a page is selected.
        mViewPager.getAdapter().notifyDataSetChanged();
        mTypes.getNavigator().notifyDataSetChanged();
        // Jumps without animation. ViewPager reports a selection only when the item changes, so
        // the delayed onPageSelected call below makes sure the initial page gets its data even
        // when initIndex is the item already shown, such as 0.
        mViewPager.setCurrentItem(initIndex, false);

        final int finalInitIndex = initIndex;
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageSelected(finalInitIndex);
            }
        }, 300);
    }

    private void renderTypes() {
        // Tab titles come from mRounds and no indicator is drawn. Clicking a title moves the pager
        // to that index, and ViewPagerHelper.bind keeps the strip's selection in step with the
        // pager's scrolling.
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mRounds.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BMBlodTransitionPagerTitleView titleView = new BMBlodTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.text_color_gray));
                titleView.setSelectedColor(getResources().getColor(R.color.bkt_red_48));
                titleView.setText(mRounds.get(index).name);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                titleView.setOnClickListener(view0 -> mViewPager.setCurrentItem(index));
                return titleView;
            }
        });
        mTypes.setNavigator(navigator);
        ViewPagerHelper.bind(mTypes, mViewPager);
    }

    private void setupView() {
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(getContext());
        // ViewPager raises limits below 1 to 1. This keeps the current page and one neighbour on
        // each side attached, at most three pages, which fits within the five pool slots.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(new MyAdapter());
        mTypes = new MagicIndicator(getContext());
        // The navigator is built while mRounds is still empty; it reads the list through its
        // adapter and is refreshed in renderData.
        renderTypes();
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(45));
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTypes, llp);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(mViewPager, lp);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Posted so the page change has been applied before the visible page is looked up. The
        // page gets its round plus mData. mData is dropped only after a page has received it, so
        // only the first render reuses the fetched response; if no page is found, mData is kept
        // for the next call.
        post(() -> {
            BMMatchGameListPage page = getCurrentPage();
            if (page != null) {
                page.renderData(mRounds.get(position), mData);
                if (mData != null) {
                    mData = null;
                }
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // While the user drags between rounds, the nearest SkyScrollViewPagerLayout ancestor is
        // told not to intercept, and it is released once the pager comes to rest. The settling
        // state leaves the setting unchanged.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            ViewParent p = getParent();
            while (p != null) {
                if (p instanceof SkyScrollViewPagerLayout) {
                    ((SkyScrollViewPagerLayout) p).setDisallowIntercept(true);
                    break;
                }
                p = p.getParent();
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            ViewParent p = getParent();
            while (p != null) {
                if (p instanceof SkyScrollViewPagerLayout) {
                    ((SkyScrollViewPagerLayout) p).setDisallowIntercept(false);
                    break;
                }
                p = p.getParent();
            }
        }
    }

    /**
     * Returns the visible page's round info array, or null when no page is found.
     */
    public final int[] getRoundInfo() {
        BMMatchGameListPage page = getCurrentPage();
        if (page != null) {
            return page.getRoundInfo();
        }
        return null;
    }

    /**
     * Each item object is the page view itself, so isViewFromObject compares identity.
     */
    public final class MyAdapter extends PagerAdapter {

        private MyAdapter() {}

        @Override
        public int getCount() {
            return mRounds.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BMMatchGameListPage page = getFreePage();
            // The pooled page is tagged with its position before being attached.
            page.pos = position;
            container.addView(page);
            return page;
        }

        @Override
        public float getPageWidth(int position) {
            // getCurrentPage's left-offset arithmetic depends on full-width pages.
            return 1.0f;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view clears its parent, which is what marks it free for getFreePage.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRounds.get(position).name;
        }
    }
}
