/*
 * Shows the players entered for one game and team, fetched from BMHomeService with the game, match
 * and team ids taken from the launching intent. Each result goes through formatList, which
 * rebuilds the shared mList in a fixed group order and sets isEmptyPlayer. MyAdapter reads mList
 * and isEmptyPlayer to choose row views and sticky headers. The list is refetched on
 * pull-to-refresh, on load-more and on the local UPDATE_ROLLCALL_STATUS broadcast, which is
 * registered in initListener and unregistered in onDestroy.
 */
package cn.solnoto.banma.activity.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.common.ViewUtils;
import util.ToastUtil;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BMPlayer;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;
import p.norvaria.tan.widget.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BMGamePlayerListActivity extends BMNavigationActivity implements SkyRefreshLoadStickRecyclerTan.OnItemClickListener, SkyRefreshLoadStickRecyclerTan.RefreshLoadListener {
    private SkyRefreshLoadStickRecyclerTan mRecyclerView;
    private String mTeamId;
    private String mGameId;
    private String mMatchId;
    private List<BMPlayer> mList = new ArrayList<>();
    private MyAdapter mMyAdapter;
    private BMCustomRecyclerViewVDiv mBMCustomRecyclerViewVDiv;
    /**
     * Set by formatList to true when a placeholder row was inserted; onBindStickView reads it to
     * pick the other-players header background.
     */
    private Boolean isEmptyPlayer = true;

    /**
     * Three passes group players by isStarting regardless of server order: positive, then zero,
     * then negative, each keeping its relative order. Values [-1, 1, 0, -1] become [1, 0, -1, -1];
     * [-1, -1] becomes [placeholder, -1, -1] with isEmptyPlayer true; an empty src leaves only the
     * placeholder.
     */
    private void formatList(List<BMPlayer> src) {
        mList.clear();
        for (BMPlayer player : src) {
            if (player.getIsStarting() > 0) mList.add(player);
        }
        for (BMPlayer player : src) {
            if (player.getIsStarting() == 0) mList.add(player);
        }
        // The placeholder stands in for an empty upper group and sits before the negative group;
        // the adapter treats any entry with an empty id as this row.
        if (mList.size() <= 0) {
            isEmptyPlayer = true;
            mList.add(new BMPlayer());
        } else {
            isEmptyPlayer = false;
        }
        for (BMPlayer player : src) {
            if (player.getIsStarting() < 0) mList.add(player);
        }
    }

    /**
     * Every call replaces the whole list rather than appending. Both callbacks stop the refresh
     * and loading indicators; only success rebuilds mList, so after a failure the previous rows
     * stay on screen.
     */
    private void getData() {
        BMHomeService.GetBMMatchGameTeamStartingList(this, mGameId, mTeamId, mMatchId, l -> {
            formatList(l.list);
            mRecyclerView.stopReflash();
            mRecyclerView.stopLoading();
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }, l -> {
            mRecyclerView.stopReflash();
            mRecyclerView.stopLoading();
            ToastUtil.show(l.getMessage());
        });
    }

    /**
     * A missing key leaves that id null, and it is passed to the service unchanged.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        mGameId = bundle.getString("gameId");
        mMatchId = bundle.getString("matchId");
        mTeamId = bundle.getString("teamId");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle runs first so getData has the ids; setupView must precede initListener and
        // getData because both use mRecyclerView.
        initBundle();
        setupView();
        initListener();
        getData();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a refetch; it must match the filter registered in
            // initListener.
            if ("cn.solnoto.banma.UPDATE_ROLLCALL_STATUS".equals(intent.getAction())) {
                getData();
            }
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.UPDATE_ROLLCALL_STATUS"));
    }

    private void setupView() {
        int itemHeight = DensityUtil.dpToPx(45.0f);
        int itemInterval = itemHeight / 3;
        mRecyclerView = new SkyRefreshLoadStickRecyclerTan(this);
        RefreshHeader header = new RefreshHeader(this);
        ViewUtils.measure(header);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        // Load-more is switched off here and never switched back on in this class.
        mRecyclerView.setHasMore(false);
        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);
        mRecyclerView.setDownShower(new DownShower(this), itemHeight);
        mBMCustomRecyclerViewVDiv = new BMCustomRecyclerViewVDiv(getResources().getColor(R.color.bkt_gray_82), 2, itemInterval, itemInterval, false, new BMCustomRecyclerViewVDiv.DecorationCallback() {
            @Override
            public boolean isDrawDecoration(int itemPosition) {
                // The placeholder row never gets a divider.
                if (mMyAdapter.getItemViewType(itemPosition) == MyAdapter.ITEM_EMPTY_UP)
                    return false;
                // Dividers go after the last row and between adjacent rows of the same view type,
                // so none appears where the groups meet. Testing the last position first keeps the
                // itemPosition + 1 lookup inside mList.
                return itemPosition == mList.size() - 1 || mMyAdapter.getItemViewType(itemPosition) == mMyAdapter.getItemViewType(itemPosition + 1);
            }
        });
        mRecyclerView.addItemDecoration(mBMCustomRecyclerViewVDiv);
        setContentView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle("本场参赛名单");
    }

    @Override
    public void onItemClick(int position) {
        ToastUtil.show(position + "");
    }

    @Override
    public void onLoading() {
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Rows have a view type (non-negative isStarting, negative, or placeholder) and a sticky type
     * that puts the placeholder and non-negative rows under STICK_UP and negative rows under
     * STICK_OTHER.
     */
    public class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter {
        private static final int STICK_OTHER = -1;
        private static final int STICK_UP = 0;
        private static final int ITEM_OTHER = -1;
        private static final int ITEM_UP = 0;
        private static final int ITEM_EMPTY_UP = 2;

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            BMPlayer item = mList.get(position);
            if (StringUtils.isEmpty(item.getId()))
                return ITEM_EMPTY_UP;
            return item.getIsStarting() >= 0 ? ITEM_UP : ITEM_OTHER;
        }

        @Override
        public View onCreateStickView(int stickType) {
            // Both the upper section and the placeholder get an empty Space as header, so only the
            // other-players section shows a visible title.
            if (stickType == STICK_UP || stickType == ITEM_EMPTY_UP) {
                Space space = new Space(BMGamePlayerListActivity.this);
                return space;
            }
            int height = DensityUtil.dpToPx(42.0f);
            int paddingLeft = DensityUtil.dpToPx(15.0f);
            TextView tv = new TextView(BMGamePlayerListActivity.this);
            tv.setBackgroundColor(getResources().getColor(R.color.bkt_gray_93));
            tv.setTextColor(getResources().getColor(R.color.bkt_gray_67));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(paddingLeft, 0, 0, 0);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return tv;
        }

        @Override
        public int getStickType(int position) {
            BMPlayer data = mList.get(position);
            if (StringUtils.isEmpty(data.getId()))
                return STICK_UP;
            return data.getIsStarting() >= 0 ? STICK_UP : STICK_OTHER;
        }

        @Override
        public void onBindStickView(View stickView, int position, int stickType) {
            // Only the other-players header has text to bind. It turns white when the upper group
            // is just the placeholder and grey otherwise.
            if (stickType == STICK_OTHER) {
                ((TextView) stickView).setText("其他球员");
                if (isEmptyPlayer) {
                    stickView.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    stickView.setBackgroundColor(getResources().getColor(R.color.bkt_gray_93));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Non-placeholder rows receive the game id once here, when the view is created, not on
            // each bind.
            if (viewType == ITEM_EMPTY_UP) {
                BMNoUpPlayerHelp help = new BMNoUpPlayerHelp(BMGamePlayerListActivity.this);
                return new ItemViewHolder(help);
            }
            BMGamePlayerItemView itemView = new BMGamePlayerItemView(BMGamePlayerListActivity.this);
            itemView.setGameId(mGameId);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, int itemType) {
            // The -1 branch is ITEM_OTHER and is bound the same way; the placeholder view receives
            // no data.
            if (itemType == ITEM_UP) {
                BMGamePlayerItemView itemView = (BMGamePlayerItemView) holder.itemView;
                itemView.renderData(mList.get(position));
            } else if (itemType == -1) {
                BMGamePlayerItemView itemView = (BMGamePlayerItemView) holder.itemView;
                itemView.renderData(mList.get(position));
            }
        }
    }
}
