/*
 * Shows a match's goal videos as a paged, pull-to-refresh list with sticky headers, along with a
 * filter bar and a bottom button that starts building a best-goal compilation. onCreate builds the
 * views in code, reads the match id from the intent extras and loads page 1. Each response either
 * replaces mList or extends it, and the inner adapter reads mList directly. The filter dialog is
 * created only from the first successful response, so the filter values and the round picker are
 * unavailable until then. A filter selection, a pull-down or the finish broadcast resets to page 1
 * and reloads; mPageNum is advanced before a load-more and rolled back if that request fails.
 */
package cn.solnoto.banma.activity.match;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import broadcast.LocalBroadcastHelper;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.ViewUtils;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.home.model.BMMatchesModel;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.MatchLiveVideoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.widget.BMMatchVideoFilterDialog;
import cn.solnoto.banma.match.widget.BMMatchVideoFilterView;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMRoundInfo;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.NumberWheelView;
import cn.solnoto.bmbase.widget.RefreshHeader;

import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

import java.util.ArrayList;
import java.util.List;

public class BMMatchVideoListActivity extends BMNavigationActivity implements View.OnClickListener, SkyRefreshLoadStickRecyclerTan.RefreshLoadListener, BMMatchVideoFilterDialog.OnValueSelectListener {

    /**
     * Taken from the "matchId" extra and left null when there are no extras; it is passed
     * unchanged to the service and to the selection screen.
     */
    private String mMatchId;
    private MatchLiveVideoModel mData;

    /**
     * Rows backing the adapter. On page 1 the first row may be a synthetic one with no id that
     * holds the compilation videos, and the games follow it.
     */
    private List<BMGameInfoModel> mList = new ArrayList<>();

    /**
     * One-based page number sent with every request.
     */
    private int mPageNum = 1;

    private TextView mMake;

    private SkyRefreshLoadStickRecyclerTan mRecyclerView;
    private BMMatchVideoFilterView mFilter;
    private BMMatchVideoFilterDialog mFilterDialog;

    /**
     * Built lazily on the first click and then reused, so its round list is fixed when it is first
     * created.
     */
    private AlertDialog mRoundDialog;

    public static final String ACTION_BEST_MATCH_VIDEO_FINISH = "cn.solnoto.banma.ACTION_BEST_MATCH_VIDEO_FINISH";
    /**
     * Registered in initListener and unregistered in onDestroy. The finish action triggers a full
     * reload from page 1.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_BEST_MATCH_VIDEO_FINISH.equals(action)) {
                onRefresh();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Keeps child views from taking focus when the screen opens.
        rootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // mMatchId must be set before getData sends it. setupView must run before initListener,
        // because the listeners attach to mMake and mRecyclerView, which setupView creates.
        initBundle();
        setupView(rootView);
        initListener();
        getData(true);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMatchId = bundle.getString("matchId");
        }
    }

    private void initListener() {
        mMake.setOnClickListener(this);
        mRecyclerView.setRefreshLoadListener(this);
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, new IntentFilter(ACTION_BEST_MATCH_VIDEO_FINISH));
    }

    private void setupView(LinearLayout rootView) {
        setTitle("最佳进球制作");

        mFilter = new BMMatchVideoFilterView(this);
        rootView.addView(mFilter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));

        mRecyclerView = new SkyRefreshLoadStickRecyclerTan(this);
        RefreshHeader header = new RefreshHeader(this);
        // The header is measured first so that its measured height can be passed as the refresh
        // distance.
        ViewUtils.measureView(header);
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        mRecyclerView.setDownShower(new DownShower(this), DensityUtil.dp2px(45));
        MyAdapter adapter = new MyAdapter();
        mRecyclerView.setAdapter(adapter);
        // A zero height with weight 1 lets the list fill the space between the 40dp filter bar and
        // the 50dp button.
        rootView.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mMake = new TextView(this);
        mMake.setText("制作最佳进球集锦");
        mMake.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mMake.setTextColor(Color.WHITE);
        mMake.setGravity(Gravity.CENTER);
        mMake.setBackground(DrawableFactory.createShadedPressDrawable(getResources().getColor(R.color.bkt_red_4)));
        rootView.addView(mMake, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50)));
    }

    @Override
    public void onClick(View view) {
        if (view == mMake) {
            // The click is ignored until the first response has created mFilterDialog, because the
            // round names come from that dialog.
            if (mFilterDialog != null) {
                chooseRound();
            }
        }
    }

    /**
     * Fills a wheel with the round names from the filter dialog. On "next", it maps the chosen
     * name back to its round and round type and opens the selection list.
     */
    private void chooseRound() {
        if (mRoundDialog == null) {
            List<BMRoundInfo> data = mFilterDialog.getRounds();
            List<String> names = new ArrayList<>(data.size());
            for (BMRoundInfo item : data) {
                names.add(item.name);
            }
            final NumberWheelView wheelView = new NumberWheelView(this);
            wheelView.setMaxShowNum(5);
            wheelView.setIsCircleMode(false);
            wheelView.setTextSize(28);
            wheelView.setDataList(names);
            mRoundDialog = new AlertDialog.Builder(this).setTitle("选择轮次")
                    .setView(wheelView)
                    .setPositiveButton("下一步", (dialogInterface, i) -> {
                        String current = wheelView.getCurValue();
                        short round = -1;
                        short roundType = -1;
                        // The loop does not break, so if names repeat, the last match wins. If no
                        // name matches, round and roundType stay -1.
                        for (BMRoundInfo item : data) {
                            if (item.name.equals(current)) {
                                round = item.round;
                                roundType = item.roundType;
                            }
                        }

                        // no valid round selected: pass -1 and no name
                        if (round <= 0) {
                            // A matched round numbered 0 is handled the same way as no match.
                            round = -1;
                            current = null;
                            roundType = -1;
                        }
                        BMBaseRouter.BMMatchVideoSelectionListActivity(mMatchId, round, roundType, current);
                    }).create();
        }
        mRoundDialog.show();
    }

    /**
     * Until the filter dialog exists, the request goes out unfiltered, with a null type and -1 for
     * both round and round type. A refresh clears the list only inside the success callback.
     */
    private void getData(boolean refresh) {
        String matchType = null;
        BMRoundInfo round = null;
        short nRound = -1;
        short nRoundType = -1;
        if (mFilterDialog != null) {
            matchType = mFilterDialog.getType();
            round = mFilterDialog.getRound();

            if (round != null) {
                nRound = round.round;
                nRoundType = round.roundType;
            }
        }
        BMHomeService.GetBMMatchLiveVideo(this, mMatchId, nRoundType, nRound, matchType, mPageNum, response -> {
            mData = response;

            // Only the first response builds the filter; match info in later responses is ignored.
            initFilter(response.getMatch());

            if (refresh) {
                // Clearing here keeps the old rows visible while loading, and keeps them if the
                // refresh fails.
                mList.clear();
            }
            // The compilation row is added only on page 1 and only when the compilation list is
            // non-empty.
            if (mPageNum == 1 && !StringUtils.isEmptyList(response.getJijins())) {
                BMGameInfoModel jijin = new BMGameInfoModel();
                jijin.setVideos(response.getJijins());
                mList.add(jijin);
            }
            mList.addAll(response.getGames());
            // An empty page of games marks the end. For example, if page 3 returns no games,
            // hasMore becomes false and load-more stops.
            mRecyclerView.setHasMore(!StringUtils.isEmptyList(response.getGames()));
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.stopReflash();
            mRecyclerView.stopLoading();
        }, error -> {
            // Undoes the increment from onLoading so the next load-more retries the same page. A
            // refresh sets page 1 explicitly, so it needs no rollback.
            if (!refresh) {
                mPageNum--;
            }
            mRecyclerView.stopReflash();
            mRecyclerView.stopLoading();
            ToastUtil.showToast(error.getMessage());
        });
    }

    private void initFilter(BMMatchesModel model) {
        if (mFilterDialog == null) {
            // Built from the match type and the round counts of the first response.
            mFilterDialog = new BMMatchVideoFilterDialog(this, model.getType(), model.getRoundCount(), model.getKnockoutRoundCount());
            mFilterDialog.setOnValueSelectListener(this);
            mFilter.bindFilterDialog(mFilterDialog);
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset before getData because getData sends mPageNum.
        mPageNum = 1;
        getData(true);
    }

    @Override
    public void onLoading() {
        // Incremented before the request; the error callback decrements it again.
        mPageNum++;
        getData(false);
    }

    @Override
    public void onFilterValueSelect(boolean stage, String type, String round) {
        // Updates the bar labels, then reloads page 1; getData reads the new type and round from
        // the dialog.
        mFilter.setValues(type, round);
        onRefresh();
    }

    /**
     * Every row is a BMMatchVideoGroupView bound to the matching entry in mList.
     */
    public class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter<ItemViewHolder> {

        private MyAdapter() {
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BMMatchVideoGroupView itemView = new BMMatchVideoGroupView(BMMatchVideoListActivity.this);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position, int type) {
            ((BMMatchVideoGroupView) holder.itemView).renderData(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getStickType(int position) {
            // Rows with the same id share a sticky header type; for example, id "1024" gives type
            // 1024. The compilation row has no id, so its type is 0.
            String stick = mList.get(position).getId();
            return StringUtils.isEmpty(stick) ? 0 : Integer.parseInt(stick);
        }

        @Override
        public View onCreateStickView(int position) {
            TextView stickView = new TextView(BMMatchVideoListActivity.this);
            stickView.setTextColor(getResources().getColor(R.color.text_color_gray));
            stickView.setBackgroundColor(getResources().getColor(R.color.background_gray));
            stickView.setGravity(Gravity.CENTER_VERTICAL);
            stickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            stickView.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
            stickView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(30)));
            return stickView;
        }

        @Override
        public void onBindStickView(View stickView, int position, int type) {
            BMGameInfoModel item = mList.get(position);
            // The compilation row gets a fixed label. A game row's label joins the first ten
            // characters of its begin date, its round description and the two team names.
            if (StringUtils.isEmpty(item.getId())) {
                ((TextView) stickView).setText("进球集锦");
            } else {
                String text = String.format("%s %s %s VS %s",
                        item.getBeginDate().substring(0, 10),
                        item.getRoundDescription(),
                        item.getHomeTeam().getName(),
                        item.getAwayTeam().getName());
                ((TextView) stickView).setText(text);
            }
        }
    }
}
