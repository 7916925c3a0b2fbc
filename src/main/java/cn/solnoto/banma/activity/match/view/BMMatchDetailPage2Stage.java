/*
 * Shows a match's games as round tabs: a MagicIndicator strip of round titles sits above a
 * ViewPager whose pages are game-list views. The constructor builds both views, registers this
 * layout as the pager's listener and requests the stage data. The response is flattened into one
 * mRounds entry per round of every stage, the adapter and navigator are refreshed, and the pager
 * jumps to the match's current round. Each page selection then renders the visible page with its
 * round and the stage id worked out from cumulative round counts. Up to five page views are cached
 * in fields and reused once detached, and vertical scroll and fling calls go to the visible page.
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
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.model.BMRoundInfo;
import cn.solnoto.bmbase.model.BMStageModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import app.net.ServerConfig;
import app.net.RequestManager;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;
import p.norvaria.tan.widget.SkyScrollViewPagerLayout;

import app.common.DensityUtil;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BMMatchDetailPage2Stage extends LinearLayout implements ViewPager.OnPageChangeListener{
    private MagicIndicator mTypes;
    private ViewPager mViewPager;
    private List<BMRoundInfo> mRounds = new ArrayList<>();
    private BMMatchGameListModel mData;
    private BMMatchStageGameListPage mPage0;
    private BMMatchStageGameListPage mPage1;
    private BMMatchStageGameListPage mPage2;
    private BMMatchStageGameListPage mPage3;
    private BMMatchStageGameListPage mPage4;
    private String mMatchId;
    private List<BMStageModel> mStages;

    /**
     * Builds the request URL from the content base URL, the endpoint name and mMatchId. Success
     * hands the model to renderData, and failure only shows the error message as a toast.
     */
    private void getData() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMStageGamesByBMMatchId.json").append("?matchId=").append(mMatchId);
        RequestManager.getInstance().get(sb.toString(), BMMatchGameListModel.class, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel mDataTo) {
                renderData(mDataTo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    // Reuses a cached page that is not attached, otherwise creates one.
    private BMMatchStageGameListPage getFreePage() {
        // Slots are tried in order 0 to 4, and a cached page counts as free once destroyItem has
        // removed it from the pager and its parent is null.
        if (mPage0 == null) {
            mPage0 = new BMMatchStageGameListPage(getContext(), mMatchId);
            return mPage0;
        }
        if (mPage0.getParent() == null) {
            return mPage0;
        }
        if (mPage1 == null) {
            mPage1 = new BMMatchStageGameListPage(getContext(), mMatchId);
            return mPage1;
        }
        if (mPage1.getParent() == null) {
            return mPage1;
        }
        if (mPage2 == null) {
            mPage2 = new BMMatchStageGameListPage(getContext(), mMatchId);
            return mPage2;
        }
        if (mPage2.getParent() == null) {
            return mPage2;
        }
        if (mPage3 == null) {
            mPage3 = new BMMatchStageGameListPage(getContext(), mMatchId);
            return mPage3;
        }
        if (mPage3.getParent() == null) {
            return mPage3;
        }
        if (mPage4 == null) {
            mPage4 = new BMMatchStageGameListPage(getContext(), mMatchId);
            return mPage4;
        }
        if (mPage4.getParent() == null) {
            return mPage4;
        }
        // When all five cached pages are attached, the new page is not kept in a field, so
        // onDestroy never reaches it.
        return new BMMatchStageGameListPage(getContext(), mMatchId);
    }

    /**
     * Maps a flat pager position to its stage by summing round counts. With stages of 3 and 2
     * rounds, positions 0 to 2 give the first id and 3 to 4 the second, and any position past the
     * total returns null.
     */
    private String getStageId(int pos) {
        String stageId = null;
        int temp = 0;
        for (int i = 0; i < mStages.size(); i++) {
            temp += mStages.get(i).roundCount;
            if (pos < temp) {
                stageId = mStages.get(i).id;
                break;
            }
        }
        return stageId;
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Rebuilds mRounds from scratch and picks the starting page. temp starts at the current round
     * and grows by the round count of each stage before the current one. With stages A (3 rounds)
     * and B (2), current stage B and round 2, temp goes 2 then 5, so initPos is 4, B's second tab.
     * If no stage id matches, initPos stays at round minus 1.
     */
    private void renderData(BMMatchGameListModel mData) {
        this.mData = mData;
        mRounds.clear();
        mStages = mData.getStages();
        int gameStageRound = mData.getRound();
        String gameStageId = mData.getStageId();
        int temp = gameStageRound;
        int initPos = gameStageRound - 1;
        for (int i = 0; i < mStages.size(); i++) {
            BMStageModel stageModel = mStages.get(i);
            for (int r = 0; r < stageModel.roundCount; r++) {
                BMRoundInfo info = new BMRoundInfo();
                // Rounds of a stage whose ruleType equals this literal get type 0, and all others
                // get 1.
                info.roundType = "淘汰赛".equals(stageModel.ruleType) ? (short) 0 : 1;
                info.round = (short) (r+1);
                info.name = mStages.get(i).stageName + " 第"+info.round+"轮";
                mRounds.add(info);
            }
            if (stageModel.id.equals(gameStageId)) {
                initPos = temp - 1;
            } else {
                temp += mStages.get(i).roundCount;
            }
        }

        // The adapter and the navigator both size themselves from mRounds, so both must be
        // notified after the rebuild and before setCurrentItem.
        mViewPager.getAdapter().notifyDataSetChanged();
        mTypes.getNavigator().notifyDataSetChanged();

        mViewPager.setCurrentItem(initPos, false);

        final int finalInitPos = initPos;
        // Forces a render of the start page even when setCurrentItem selects no new page. The
        // delay lets the pages be laid out, so getCurrentPage can match a child by its left edge.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageSelected(finalInitPos);
            }
        }, 300);
    }

    /**
     * Builds a plain-text tab strip with no indicator drawn, since getIndicator returns null. A
     * tapped title moves the pager, and ViewPagerHelper.bind feeds pager scrolls back to the
     * strip.
     */
    private void renderTypes() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mRounds.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BMBlodTransitionPagerTitleView titleView = new BMBlodTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.text_color_gray));
                titleView.setSelectedColor(getResources().getColor(R.color.bkt_red_48));
                titleView.setText(mRounds.get(index).name);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mTypes.setNavigator(navigator);
        ViewPagerHelper.bind(mTypes, mViewPager);
    }

    private void setupView() {
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(getContext());
        // ViewPager raises any limit below 1 to 1, so usually no more than three pages are
        // attached at once, within the five cached slots.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(new MyAdapter());
        mTypes = new MagicIndicator(getContext());
        renderTypes();
        // The tab strip is 45dp tall and centred horizontally, and the pager takes the remaining
        // height through weight 1.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(45.0F));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTypes, lp);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(mViewPager, lp);
    }

    /**
     * Lets an outer scrolling container ask whether the visible list can still scroll, and answers
     * false while no page is found.
     */
    @Override
    public boolean canScrollVertically(int i) {
        BMMatchStageGameListPage page = getCurrentPage();
        if (page != null) {
            return page.canScrollVertically(i);
        }
        return false;
    }

    /**
     * The page is used as its recycler-view base type, and i is passed as the vertical fling
     * velocity.
     */
    public final void fling(int i) {
        SkyRefreshLoadStickRecyclerTan recyclerView = getCurrentPage();
        if (recyclerView != null) {
            recyclerView.fling(0, i);
        }
    }

    /**
     * Every page is one pager width wide, so the page at position pos has its left edge at pos
     * times the width. With a width of 1080, position 2 matches the child at 2160. Returns null
     * before layout or when no child lines up.
     */
    public final BMMatchStageGameListPage getCurrentPage() {
        int pos = mViewPager.getCurrentItem();
        for (int i = 0, count = mViewPager.getChildCount(); i < count; i++) {
            View view = mViewPager.getChildAt(i);
            if (view.getLeft() == pos * mViewPager.getWidth()) {
                return (BMMatchStageGameListPage) view;
            }
        }
        return null;
    }

    /**
     * Returns null when no page is visible.
     */
    public final int[] getRoundInfo() {
        BMMatchStageGameListPage page = getCurrentPage();
        return page != null ? page.getRoundInfo() : null;
    }

    /**
     * Only the five cached slots are released here.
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

    @Override
    public void onPageScrollStateChanged(int state) {
        // While the user drags, the nearest SkyScrollViewPagerLayout ancestor is told not to
        // intercept touches, so the horizontal swipe stays with this pager. Idle restores it, and
        // the settling state changes nothing.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof SkyScrollViewPagerLayout) {
                    ((SkyScrollViewPagerLayout) parent).setDisallowIntercept(true);
                    break;
                }
                parent = parent.getParent();
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof SkyScrollViewPagerLayout) {
                    ((SkyScrollViewPagerLayout) parent).setDisallowIntercept(false);
                    break;
                }
                parent = parent.getParent();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Posted so that it runs after the pager has updated and laid out its children, so
        // getCurrentPage finds the newly selected page.
        post(new Runnable() {
            @Override
            public void run() {
                BMMatchStageGameListPage page = getCurrentPage();
                if (page != null) {
                    page.renderData(mRounds.get(position), getStageId(position));
                }
            }
        });
    }

    public final class MyAdapter extends PagerAdapter{
        private MyAdapter() {
        }

        @Override
        public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
            // Detaching the view is what makes getFreePage treat its slot as free again.
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return mRounds.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return mRounds.get(i).name;
        }

        @Override
        public float getPageWidth(int i) {
            return 1.0f;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
            // Only the position is set here, and the page's content is filled in later by
            // onPageSelected.
            BMMatchStageGameListPage view = getFreePage();
            view.pos = i;
            viewGroup.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            // The page view itself serves as the key object, so identity comparison is enough.
            return view == obj;
        }
    }

    public BMMatchDetailPage2Stage(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        // The views must exist before the listener is added and before the response can reach
        // renderData, which is why getData runs last.
        setupView();
        initListener();
        getData();
    }
}
