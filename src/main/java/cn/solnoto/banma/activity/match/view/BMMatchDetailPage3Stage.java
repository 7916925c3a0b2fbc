/*
 * Shows a row of stage titles above a pager that holds one team-score page per stage. The
 * constructor builds the pager and the title navigator, binds them together, then requests the
 * match's stage list. The response fills mStages, refreshes both adapters, jumps to the stage the
 * server marks as current and, after a short delay, renders that stage into the visible page. Each
 * later page selection renders its stage into the page found at the current scroll offset, and the
 * pages the adapter creates are tracked in mPageCache so onDestroy can release them.
 */
package cn.solnoto.banma.activity.match.view;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.DensityUtil;
import app.net.RequestManager;
import app.net.ServerConfig;
import util.ToastUtil;

import cn.solnoto.banma.activity.live.widget.BMBlodTransitionPagerTitleView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.model.BMStageModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BMMatchDetailPage3Stage extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final String mMatchId;
    private final List<BMStageModel> mStages = new ArrayList<>();
    private MagicIndicator mTypes;
    private ViewPager mViewPager;
    /**
     * Holds each page the adapter has instantiated; destroyItem removes and releases a page, and
     * onDestroy releases whatever is still here.
     */
    private Set<BMMatchStageTeamScoresPage> mPageCache = new HashSet<>();

    public BMMatchDetailPage3Stage(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        setupView();
        initListener();
        getData();
    }

    private void getData() {
        // The stageId parameter is sent empty; the response names the current stage through
        // getStageId, which renderData uses to pick the first tab.
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMStageGamesByBMMatchId.json?matchId=").append(mMatchId).append("&stageId=");
        RequestManager.getInstance().request(builder.toString(), BMMatchGameListModel.class, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel response) {
                renderData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(this);
    }

    private void renderData(BMMatchGameListModel model) {
        // Stages are replaced as a whole, and both the pager and the navigator are notified
        // because each reads its count from mStages.
        mStages.clear();
        mStages.addAll(model.getStages());
        mViewPager.getAdapter().notifyDataSetChanged();
        mTypes.getNavigator().notifyDataSetChanged();
        String curId = model.getStageId();
        // Stays at the first tab when curId matches no stage id; with ids [a, b, c] and curId "b"
        // the loop ends with initIndex 1.
        int initIndex = 0;
        for (int i = 0; i < mStages.size(); i++) {
            if (mStages.get(i).id.equals(curId)) {
                initIndex = i;
                break;
            }
        }
        mViewPager.setCurrentItem(initIndex, false);
        final int finalInitIndex = initIndex;
        // Calls onPageSelected directly so the initial stage gets rendered even if the pager's own
        // callback does not run, and the delay gives the pager time to create and lay out the page
        // that getCurrentPage looks for.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageSelected(finalInitIndex);
            }
        }, 300);
    }

    private void renderTypes() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mStages.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BMBlodTransitionPagerTitleView pagerTitleView = new BMBlodTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_gray));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.bkt_red_48));
                pagerTitleView.setText(mStages.get(index).stageName);
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // A title click scrolls the pager, and ViewPagerHelper.bind feeds the pager's
                // scroll and selection back into the indicator.
                pagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn, so only the normal and selected title colours mark the
                // current stage.
                return null;
            }
        });
        mTypes.setNavigator(navigator);
        ViewPagerHelper.bind(mTypes, mViewPager);
    }

    private void setupView() {
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(getContext());
        // ViewPager raises limits below 1 to 1, so the neighbouring pages are still created.
        mViewPager.setOffscreenPageLimit(0);
        MyAdapter adapter = new MyAdapter();
        mViewPager.setAdapter(adapter);

        mTypes = new MagicIndicator(getContext());
        // Must run after mViewPager exists, because the navigator is bound to it and title clicks
        // reach it.
        renderTypes();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(45));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTypes, lp);

        // Zero height with weight 1 lets the pager fill all the height left below the 45dp title
        // row.
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(mViewPager, lp2);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Vertical scrolling is delegated to the visible page, and reports false before any page
        // is laid out.
        BMMatchStageTeamScoresPage page = getCurrentPage();
        if (page != null) {
            return page.canScrollVertically(direction);
        }
        return false;
    }

    public void fling(int velocity) {
        BMMatchStageTeamScoresPage page = getCurrentPage();
        if (page != null) {
            page.fling(0, velocity);
        }
    }

    /**
     * Finds the visible page by matching a child's left edge to position times the pager width,
     * which works because each page width is 1 and no page margin is set; for item 2 in a 1080px
     * pager that is the child at left 2160. Returns null when no child sits there, such as before
     * layout.
     */
    public final BMMatchStageTeamScoresPage getCurrentPage() {
        final int position = mViewPager.getCurrentItem();
        final int cc = mViewPager.getChildCount();
        for (int c = 0; c < cc; c++) {
            final View cv = mViewPager.getChildAt(c);
            if (cv.getLeft() == position * mViewPager.getWidth()) {
                return ((BMMatchStageTeamScoresPage) cv);
            }
        }
        return null;
    }

    public final void onDestroy() {
        Iterator<BMMatchStageTeamScoresPage> iterator = mPageCache.iterator();
        while (iterator.hasNext()) {
            BMMatchStageTeamScoresPage page = iterator.next();
            page.onDestroy();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Posted so the lookup runs after the pager has laid out the newly selected page; position
        // is captured to pick the stage.
        post(() -> {
            BMMatchStageTeamScoresPage page = getCurrentPage();
            if (page != null) {
                page.renderData(mStages.get(position));
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final class MyAdapter extends PagerAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return mStages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStages.get(position).stageName;
        }

        @Override
        public float getPageWidth(int position) {
            return 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page only gets the match id here; its stage content arrives later through
            // renderData from onPageSelected.
            BMMatchStageTeamScoresPage view = new BMMatchStageTeamScoresPage(getContext(), mMatchId);
            container.addView(view);
            mPageCache.add(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view, drops it from the cache and releases it, so onDestroy only reaches
            // pages that are still alive.
            BMMatchStageTeamScoresPage page = ((BMMatchStageTeamScoresPage) object);
            container.removeView(page);
            mPageCache.remove(page);
            page.onDestroy();
        }
    }
}
