/*
 * Shows a knockout stage as one tab and one pager page per round. The constructor builds the tab
 * strip and the pager, then getRound asks for the current round. Only when that request answers
 * does getData fetch the stage's game list into mList. renderData then rebuilds one round entry
 * for each of mStage.roundCount, refreshes both adapters and jumps to the current round. Each page
 * is a BMMatchStageKnockoutView built from the shared mList and its index, and canScrollVertically
 * and fling are passed on to whichever page is shown.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.common.DensityUtil;
import app.net.RequestManager;
import app.net.ServerConfig;
import util.ToastUtil;

import cn.solnoto.banma.activity.live.widget.BMBlodTransitionPagerTitleView;
import cn.solnoto.banma.activity.match.model.BMMatchRoundGameModel;
import cn.solnoto.banma.activity.match.model.GetBMMatchStageGameListModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.model.BMRoundInfo;
import cn.solnoto.bmbase.model.BMStageModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 赛程
 */
public class BMMatchStageKnockoutPage extends LinearLayout implements ViewPager.OnPageChangeListener {
    private String mMatchId;
    private BMStageModel mStage;
    private ViewPager mViewPager;
    private MagicIndicator mTypes;
    /**
     * Current round, counted from one, as returned by getRound. renderData shows page mRound - 1.
     */
    private int mRound;

    /**
     * Tab and page titles. Both adapters count from this list, so it must be rebuilt before they
     * are notified.
     */
    private List<BMRoundInfo> mRounds = new ArrayList<>();
    /**
     * Shared with every page that instantiateItem creates.
     */
    private List<BMMatchRoundGameModel> mList = new ArrayList<>();
    /**
     * Pages currently attached to the pager. Entries are added in instantiateItem and removed in
     * destroyItem.
     */
    private Set<BMMatchStageKnockoutView> mPageCache = new HashSet<>();

    public BMMatchStageKnockoutPage(Context context, String matchId, BMStageModel stage) {
        super(context);
        mMatchId = matchId;
        mStage = stage;
        setupView();
        getRound();
    }

    private void getData() {
        String request = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl()).append("GetBMMatchStageGameList").append("?matchId=").append(mMatchId).append("&stageId=").append(mStage.id).toString();
        RequestManager.getInstance().request(request, GetBMMatchStageGameListModel.class, new Response.Listener<GetBMMatchStageGameListModel>() {
            @Override
            public void onResponse(GetBMMatchStageGameListModel response) {
                mList.clear();
                // The rounds in the response replace the old list before the pages and tabs are
                // rebuilt.
                mList.addAll(response.rounds);
                renderData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void getRound() {
        // stageId is left empty here, and only the round from the reply is used.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMStageGamesByBMMatchId.json?matchId=").append(mMatchId).append("&stageId=");
        RequestManager.getInstance().request(sb.toString(), BMMatchGameListModel.class, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel response) {
                mRound = response.getRound();
                // The game list is fetched only after the round is known, so renderData can select
                // that round. If this request fails, no list is loaded.
                getData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void renderData() {
        mRounds.clear();

        // Names come from the index, not from the server. A roundCount of 3 gives 第1轮, 第2轮 and
        // 第3轮, with round values 1 to 3.
        for (int i = 0; i < mStage.roundCount; i++) {
            BMRoundInfo info = new BMRoundInfo();
            info.round = (short) (i + 1);
            info.name = String.format("第%d轮", info.round);
            mRounds.add(info);
        }

        mViewPager.getAdapter().notifyDataSetChanged();
        mTypes.getNavigator().notifyDataSetChanged();

        // Jumps without animation. Round 3 selects page 2.
        mViewPager.setCurrentItem(mRound - 1, false);
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageSelected(mRound - 1);
            }
        }, 300);
    }

    private void renderTypes() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mRounds.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // There is no underline indicator, so only the title colours mark the selected
                // round.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BMBlodTransitionPagerTitleView title = new BMBlodTransitionPagerTitleView(context);
                title.setNormalColor(getResources().getColor(R.color.text_color_gray));
                title.setSelectedColor(getResources().getColor(R.color.bkt_red_48));
                title.setText(mRounds.get(index).name);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // A tab click animates the pager to that round; ViewPagerHelper keeps the tab
                // highlight in step with swipes.
                title.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return title;
            }
        });
        mTypes.setNavigator(navigator);
        ViewPagerHelper.bind(mTypes, mViewPager);
    }

    private void setupView() {
        setOrientation(VERTICAL);

        mViewPager = new ViewPager(getContext());
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(new MyAdapter());

        mTypes = new MagicIndicator(getContext());
        renderTypes();

        // The tabs take 45dp of height and their own width, centred. The pager below takes all the
        // remaining height through a weight of 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(45));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTypes, params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        addView(mViewPager, params);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false when no page lines up with the current item, for example before layout.
        BMMatchStageKnockoutView view = getCurrentPage();
        if (view != null) {
            return view.canScrollVertically(direction);
        }

        return false;
    }

    public final void fling(int velocityY) {
        ScrollView view = getCurrentPage();
        if (view != null) {
            view.fling(velocityY);
        }
    }

    /**
     * Finds the shown page by its position. Every page is one pager width wide, so page n starts
     * at n times the width. With a 1080px pager, page 2 is the child whose left edge is at 2160.
     */
    public final BMMatchStageKnockoutView getCurrentPage() {
        int currentItem = mViewPager.getCurrentItem();
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mViewPager.getChildAt(i);
            if (child.getLeft() == currentItem * mViewPager.getWidth()) {
                return (BMMatchStageKnockoutView) child;
            }
        }

        return null;
    }

    public final void onDestroy() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    public final class MyAdapter extends PagerAdapter {

        private MyAdapter() {
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            BMMatchStageKnockoutView view = (BMMatchStageKnockoutView) object;
            container.removeView(view);
            // Keeps mPageCache in step with the pages the pager has attached.
            mPageCache.remove(view);
        }

        @Override
        public int getCount() {
            return mRounds.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRounds.get(position).name;
        }

        @Override
        public float getPageWidth(int position) {
            // Full-width pages keep the left-edge test in getCurrentPage valid.
            return 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is built new from the shared list and its round index, and no page is
            // reused.
            BMMatchStageKnockoutView view = new BMMatchStageKnockoutView(getContext(), mMatchId, mList, position);
            container.addView(view);
            mPageCache.add(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
