/*
 * Lists a match round's games, each with its goal videos, under sticky date-and-teams headers, and
 * lets the user tick videos before moving on to a sorting screen. Pages arrive through
 * BMHomeService: refresh reloads page 1 and load-more asks for the next page. The selected count
 * lives in mSelect; row views adjust it through onSelectCountChange, and after a preview returns,
 * onActivityResult merges the returned ticks into mList and recounts everything. The bottom button
 * enables once three videos are ticked and passes the checked models on. A local finish broadcast
 * closes this screen.
 */
package cn.solnoto.banma.activity.match;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.MatchLiveVideoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import util.ToastUtil;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

import broadcast.LocalBroadcastHelper;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.ColorUtil;
import app.common.StringUtils;
import app.common.ViewUtils;

public class BMMatchVideoSelectionListActivity extends BMNavigationActivity implements View.OnClickListener, SkyRefreshLoadStickRecyclerTan.RefreshLoadListener {
    private SkyRefreshLoadStickRecyclerTan mRecyclerView;
    private TextView mCount;
    /**
     * Rows in display order: on page 1 an optional highlights pseudo game with id "-1", then games
     * in page order; the adapter, the selection scan and the preview merge all read this same
     * list.
     */
    private List<BMGameInfoModel> mList = new ArrayList<>();
    /**
     * Page asked for by the next fetch; onLoading advances it before fetching and onRefresh resets
     * it to 1.
     */
    private int mPageNum = 1;
    private String mMatchId;
    private int mRound;
    private int mIsGroupGame;
    private String mRoundName;
    /**
     * Number of ticked videos shown on the button; changed by deltas from onSelectCountChange and
     * rebuilt by a full count after a preview.
     */
    private int mSelect;
    /**
     * Request code that ties gotoPreviewVideos to the merge in onActivityResult.
     */
    private final static int PREVIEW_CHANGE_CODE = 9527;
    /**
     * Latest response; onClick reads the match's sport type and Chinese name from it.
     */
    private MatchLiveVideoModel mData;

    /**
     * The finish action closes this screen through onBackPressed.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.solnoto.banma.ACTION_BEST_MATCH_VIDEO_FINISH".equals(intent.getAction())) {
                onBackPressed();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initBundle();
        setupView(root);
        initListener();
        // The first fetch is not a refresh: page 1 is appended to the list, which is still empty.
        getData(false);
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in initListener.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMatchId = bundle.getString("matchId");
            // Missing round and group flag default to -1 and are passed unchanged to the request
            // and to the sorting screen.
            mRound = bundle.getInt("round", -1);
            mIsGroupGame = bundle.getInt("isGroupGame", -1);
            mRoundName = bundle.getString("roundName");
        }
    }

    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mCount.setOnClickListener(this);
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.ACTION_BEST_MATCH_VIDEO_FINISH"));
    }

    private void setupView(LinearLayout root) {
        setTitle("最佳进球制作");
        int padding = DensityUtil.dp2px(5);
        mRecyclerView = new SkyRefreshLoadStickRecyclerTan(this);
        RefreshHeader refreshHeader = new RefreshHeader(this);
        ViewUtils.measureView(refreshHeader);
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.setRefreshShower(refreshHeader, refreshHeader.getMeasuredHeight());
        mRecyclerView.setDownShower(new DownShower(this), DensityUtil.dp2px(45));
        mRecyclerView.setAdapter(new MyAdapter());
        // Height 0 with weight 1 lets the list take whatever height the bottom bar leaves.
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(0xFF000000);
        relativeLayout.setPadding(3 * padding, 0, 3 * padding, 0);
        root.addView(relativeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView level = new TextView(this);
        level.setId(View.generateViewId());
        level.setText("第1步");
        level.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        level.setTextColor(getResources().getColor(R.color.text_color_gray));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = padding;
        relativeLayout.addView(level, layoutParams);
        TextView desc = new TextView(this);
        desc.setId(View.generateViewId());
        desc.setText("选择入围进球");
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        desc.setTextColor(0xFFFFFFFF);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, level.getId());
        layoutParams.topMargin = padding;
        layoutParams.bottomMargin = padding;
        relativeLayout.addView(desc, layoutParams);
        mCount = new TextView(this);
        mCount.setTextColor(0xFFFFFFFF);
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mCount.setText("下一步");
        mCount.setPadding(padding, padding, padding, padding);
        // Starts disabled; renderCount enables it once at least three videos are ticked.
        mCount.setEnabled(false);
        int color = getResources().getColor(R.color.bkt_red_4);
        // The button's selector is built from the red color, a blend of that red with the
        // translucent drawable's color, the disabled-button color, and half the padding.
        int dc = ColorUtil.blendColor(DrawableFactory.translucentDrawable.getColor(), color);
        mCount.setBackground(DrawableFactory.createSelector(color, dc, dc, getResources().getColor(R.color.text_action_btn_disable), padding >> 1));
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(mCount, layoutParams);
    }

    private void getData(final boolean isRefresh) {
        BMHomeService.GetBMMatchLiveVideo(this, mMatchId, mIsGroupGame, mRound, "进球", mPageNum, new Response.Listener<MatchLiveVideoModel>() {
            @Override
            public void onResponse(MatchLiveVideoModel response) {
                mData = response;

                // The list is cleared only when the response arrives, so the old rows stay on
                // screen while a refresh is loading.
                if (isRefresh) {
                    mList.clear();
                }

                // Highlights are shown as a pseudo game with id "-1" on the first page
                if (mPageNum == 1 && !StringUtils.isEmptyList(response.getJijins())) {
                    BMGameInfoModel temp = new BMGameInfoModel();
                    temp.setId("-1");
                    temp.setVideos(response.getJijins());
                    mList.add(temp);
                }

                mList.addAll(response.getGames());
                // An empty games page ends load-more; a failed request leaves this flag unchanged.
                mRecyclerView.setHasMore(!StringUtils.isEmptyList(response.getGames()));
                mRecyclerView.getAdapter().notifyDataSetChanged();
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both indicators are stopped so that neither a pull-to-refresh nor a load-more
                // spinner stays on screen after an error.
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
                ToastUtil.show(error.getMessage());
            }
        });
    }

    @Override
    public void onLoading() {
        mPageNum += 1;
        getData(false);
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        // The count is zeroed before reloading, because the rows that held the ticks are dropped
        // when the page-1 response arrives.
        mSelect = 0;
        renderCount();
        getData(true);
    }

    @Override
    public void onClick(View v) {
        if (v == mCount) {
            // Collects ticked videos from every row, the highlights pseudo game included, in list
            // order.
            ArrayList<BMVideoModel> list = new ArrayList<>();
            for (BMGameInfoModel temp : mList) {
                for (BMVideoModel model : temp.getVideos()) {
                    if (model.isCheck()) {
                        list.add(model);
                    }
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("matchId", mMatchId);
            intent.putExtra("sportType", mData.getMatch().getSportType());
            intent.putExtra("roundInfo", mRoundName);
            intent.putExtra("round", mRound);
            intent.putExtra("isGroupGame", mIsGroupGame);
            intent.putExtra("chineseName", mData.getMatch().getChineseName());
            intent.putParcelableArrayListExtra("list", list);
            intent.setClass(this, BMMatchVideoSortingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the preview on the entry's videos at position pos; the highlights entry passes gameId
     * "-1", which onActivityResult matches against the row ids.
     */
    public final void gotoPreviewVideos(int pos, BMGameInfoModel info) {
        Bundle bundle = new Bundle();
        // The cast needs getVideos to return an ArrayList.
        bundle.putParcelableArrayList("videoList", (ArrayList<BMVideoModel>) info.getVideos());
        bundle.putInt("position", pos);
        bundle.putString("matchId", mMatchId);
        bundle.putString("gameId", info.getId());
        MatchVideoPreviewActivity.launch(this, bundle, PREVIEW_CHANGE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PREVIEW_CHANGE_CODE) {
            ArrayList<BMVideoModel> list = data.getParcelableArrayListExtra("list");
            String gameId = data.getStringExtra("gameId");
            // An empty list or missing game id leaves the current ticks and count untouched.
            if (StringUtils.isEmptyList(list) || StringUtils.isEmpty(gameId)) {
                return;
            }
            int size = 0;
            for (BMGameInfoModel info: mList) {
                for (BMVideoModel model: info.getVideos()) {
                    // Ticks are copied only into rows whose id equals the returned gameId, matched
                    // by videoId; videos of other rows keep their state.
                    boolean now = gameId.equals(info.getId());
                    for (BMVideoModel temp: list) {
                        if (now && temp.getVideoId().equals(model.getVideoId())) {
                            model.setCheck(temp.isCheck());
                            break;
                        }
                    }
                    // Every row is counted, not just the previewed one, so mSelect is rebuilt from
                    // scratch.
                    if (model.isCheck()) {
                        ++size;
                    }
                }
            }
            // Example: two ticks elsewhere plus two of three returned videos ticked gives 4, and
            // the button becomes enabled.
            mSelect = size;
            renderCount();
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * amount may be negative when a row view unticks a video.
     */
    public final void onSelectCountChange(int amount) {
        mSelect += amount;
        renderCount();
    }

    private void renderCount() {
        // Zero or below shows the plain label; 4 shows 下一步(4).
        if (mSelect <= 0) {
            mCount.setText("下一步");
        } else {
            mCount.setText(String.format("下一步(%d)", mSelect));
        }
        mCount.setEnabled(mSelect >= 3);
    }

    public class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter<ItemViewHolder> {
        private MyAdapter() {}

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getStickType(int position) {
            String id = mList.get(position).getId();
            // The pseudo game maps to header type 0; every other row's id must parse as an int or
            // this throws.
            return "-1".equals(id) ? 0 : Integer.parseInt(id);
        }

        @Override
        public void onBindStickView(View container, int pos, int value) {
            BMGameInfoModel temp = mList.get(pos);
            if (StringUtils.isEmpty(temp.getId()) || "-1".equals(temp.getId())) {
                ((TextView)container).setText("进球集锦");
            } else {
                // Takes the first ten characters of the begin date, so the value must be at least
                // that long.
                String date = temp.getBeginDate().substring(0, 10);
                String desc = temp.getRoundDescription();
                String text = String.format("%s %s %s VS %s", date, desc, temp.getHomeTeam().getName(), temp.getAwayTeam().getName());
                ((TextView)container).setText(text);
            }
        }

        @Override
        public View onCreateStickView(int pos) {
            // Header is a gray 30dp-high text view, bound per row by onBindStickView.
            TextView textView = new TextView(BMMatchVideoSelectionListActivity.this);
            textView.setTextColor(getResources().getColor(R.color.text_color_gray));
            textView.setBackgroundColor(getResources().getColor(R.color.background_gray));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            textView.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(30)));
            return textView;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int pos, int viewType) {
            ((BMMatchVideoGroupSelectView)holder.itemView).renderData(mList.get(pos));
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is one game group view; renderData fills it from the row's model.
            BMMatchVideoGroupSelectView view = new BMMatchVideoGroupSelectView(BMMatchVideoSelectionListActivity.this);
            return new ItemViewHolder(view);
        }
    }
}
