/*
 * Shows a rugby match's per-team statistics as a fixed team-name column beside a data table that
 * switches between an offensive and a defensive set. All three adapters read the shared mData
 * model, which getData replaces from a server response for the active mode. Nothing is fetched at
 * construction, so the first load comes from onRefresh or a tab switch. A pair of scroll listeners
 * mirrors scroll deltas between the team column and both data lists. fling and canScrollVertically
 * let an outer container drive or query the visible list.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.model.BMRugbyMatchTeamStatsModel;
import cn.solnoto.banma.home.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import util.ToastUtil;

import p.norvaria.tan.widget.ItemViewHolder;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMMatchDetailTeamDataView extends FrameLayout {
    /**
     * Id of the match whose stats are requested; it is sent as the matchId query parameter on
     * every fetch.
     */
    private final String mMatchId;
    private View mDefensiveLayout;
    private View mOffensiveLayout;
    private LinearLayout mDefensiveLabels;
    private LinearLayout mOffensiveLabels;
    private TextView mDefensive;
    private TextView mOffensive;
    private RecyclerView mRecyclerDataDef;
    private RecyclerView mRecyclerDataOff;
    private RecyclerView mRecyclerTeam;
    /**
     * True while the offensive tab is active; it picks the list returned by getCurrentRecycler and
     * the index value sent by getData.
     */
    private boolean mShowOffensive;
    /**
     * Latest response, shared by all three adapters; it is null until the first successful fetch,
     * so before then every list reports zero items.
     */
    private BMRugbyMatchTeamStatsModel mData;

    public BMMatchDetailTeamDataView(@NonNull Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        mShowOffensive = true;

        // Inflation must come before findView, and findView before setupView and initListener,
        // because both of those use the found views.
        inflate(context, R.layout.bm_match_team_data_view, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mOffensive = (TextView) findViewById(R.id.offensive);
        mDefensive = (TextView) findViewById(R.id.defensive);
        mRecyclerDataOff = (RecyclerView) findViewById(R.id.recyclerDataOff);
        mRecyclerDataDef = (RecyclerView) findViewById(R.id.recyclerDataDef);
        mRecyclerTeam = (RecyclerView) findViewById(R.id.recyclerTeam);
        mOffensiveLabels = (LinearLayout) findViewById(R.id.headerOffensive);
        mDefensiveLabels = (LinearLayout) findViewById(R.id.headerDefensive);
        mOffensiveLayout = findViewById(R.id.layoutOff);
        mDefensiveLayout = findViewById(R.id.layoutDef);
    }

    /**
     * Only the data list for the active mode is visible, so notifying, scrolling, flinging and
     * scrollability checks go through here.
     */
    private RecyclerView getCurrentRecycler() {
        return mShowOffensive ? mRecyclerDataOff : mRecyclerDataDef;
    }

    /**
     * Builds the URL from the content base URL; for example, matchId 42 in offensive mode gives
     * GetBMRugbyMatchTeamStats.json?matchId=42&index=offensive, with &passport=<session id> added
     * when a user is logged in.
     */
    private void getData() {
        StringBuilder request = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        request.append("GetBMRugbyMatchTeamStats.json?");
        request.append("matchId=").append(mMatchId).append("&index=");
        request.append(mShowOffensive ? "offensive" : "defensive");
        if (AccountManager.getInstance().isLoggedIn()) {
            request.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().request(request.toString(),
                BMRugbyMatchTeamStatsModel.class,
                (Response.Listener<BMRugbyMatchTeamStatsModel>) v -> {
                    // On success the model is replaced as a whole; only the active data list and
                    // the team column are notified and reset to row 0, so both visible lists start
                    // aligned at the top.
                    mData = v;
                    RecyclerView.Adapter adapter = getCurrentRecycler().getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getCurrentRecycler().scrollToPosition(0);
                    adapter = mRecyclerTeam.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mRecyclerTeam.scrollToPosition(0);
                },
                (VolleyError e) -> ToastUtil.show(e.getMessage()));
    }

    private void initListener() {
        mOffensive.setOnClickListener(v -> {
            // Tapping the tab that is already selected does nothing, so it never triggers a second
            // fetch for the same mode.
            if (!mOffensive.isSelected()) {
                switchMode(true);
            }
        });
        mDefensive.setOnClickListener(v -> {
            if (!mDefensive.isSelected()) {
                switchMode(false);
            }
        });

        // Keep the team list and the data lists scrolled in step without feedback loops
        RecyclerView.OnScrollListener[] listeners = new RecyclerView.OnScrollListener[2];
        // The listeners are kept in an array so that each anonymous class can refer to the other,
        // which a plain local variable would not allow before it is assigned.
        listeners[0] = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Detaching the data-list listener before scrollBy stops these scrolls from
                // echoing back into the team column; both data lists are moved by the same delta.
                mRecyclerDataOff.removeOnScrollListener(listeners[1]);
                mRecyclerDataDef.removeOnScrollListener(listeners[1]);
                mRecyclerDataOff.scrollBy(dx, dy);
                mRecyclerDataDef.scrollBy(dx, dy);
                mRecyclerDataOff.addOnScrollListener(listeners[1]);
                mRecyclerDataDef.addOnScrollListener(listeners[1]);
            }
        };

        listeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Same guard in reverse: the team column's own listener is removed while it
                // follows a data list, then added back.
                mRecyclerTeam.removeOnScrollListener(listeners[0]);
                mRecyclerTeam.scrollBy(dx, dy);
                mRecyclerTeam.addOnScrollListener(listeners[0]);
            }
        };

        mRecyclerTeam.addOnScrollListener(listeners[0]);
        mRecyclerDataOff.addOnScrollListener(listeners[1]);
        mRecyclerDataDef.addOnScrollListener(listeners[1]);
    }

    private void setupView() {
        // Both tabs get identical background and text-colour styling, so they differ only by
        // selected state.
        int normal = getResources().getColor(R.color.background_gray);
        int selected = getResources().getColor(R.color.bkt_gray_53);
        int stroke = getResources().getColor(R.color.bkt_red_49);
        mOffensive.setBackground(DrawableFactory.createTabBackground(normal, stroke, stroke, 0));
        mDefensive.setBackground(DrawableFactory.createTabBackground(normal, stroke, stroke, 0));
        mOffensive.setTextColor(ColorUtil.createColorStateList(selected, Color.WHITE, selected, Color.WHITE));
        mDefensive.setTextColor(ColorUtil.createColorStateList(selected, Color.WHITE, selected, Color.WHITE));
        // Offensive starts selected to match mShowOffensive being set to true in the constructor.
        mOffensive.setSelected(true);
        // All three lists use vertical linear layouts with 33dp rows, so equal pixel deltas from
        // the scroll listeners keep row i of the team column beside row i of the data table.
        mRecyclerTeam.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerDataOff.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerDataDef.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerTeam.setAdapter(new TeamNameAdapter());
        mRecyclerDataOff.setAdapter(new TeamDataAdapter(true));
        mRecyclerDataDef.setAdapter(new TeamDataAdapter(false));

    }

    /**
     * The mode flag is set before getData, so the request carries the new index and the response
     * refreshes the newly visible list.
     */
    private void switchMode(boolean offensive) {
        mShowOffensive = offensive;
        if (offensive) {
            mOffensive.setSelected(true);
            mDefensive.setSelected(false);
            mOffensiveLayout.setVisibility(View.VISIBLE);
            mDefensiveLayout.setVisibility(View.GONE);
        } else {
            mOffensive.setSelected(false);
            mDefensive.setSelected(true);
            mOffensiveLayout.setVisibility(View.GONE);
            mDefensiveLayout.setVisibility(View.VISIBLE);
        }
        getData();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getCurrentRecycler().canScrollVertically(direction);
    }

    /**
     * Flings the team column and the active data list with the same vertical velocity and no
     * horizontal part.
     */
    public final void fling(int velocityY) {
        mRecyclerTeam.fling(0, velocityY);
        getCurrentRecycler().fling(0, velocityY);
    }

    /**
     * Public entry point for reloading; it requests the stats again for whichever mode is
     * currently shown.
     */
    public final void onRefresh() {
        getData();
    }

    public final class TeamNameAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private TeamNameAdapter() {
        }

        @Override
        public int getItemCount() {
            // Returns zero items until both mData and its list exist, which keeps onBindViewHolder
            // from reading a null model.
            return mData != null && mData.teamStatsList != null ?
                    mData.teamStatsList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
            // The cast relies on onCreateViewHolder having built a TeamNameView.
            TeamNameView view = (TeamNameView) itemViewHolder.itemView;
            view.renderData(mData.teamStatsList.get(i));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            TeamNameView view = new TeamNameView(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(33f)));
            return new ItemViewHolder(view);
        }
    }

    public final class TeamDataAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        /**
         * True builds offensive rows against the offensive header; false builds defensive rows
         * against the defensive header.
         */
        private boolean off;

        @Override
        public int getItemCount() {
            return mData != null && mData.teamStatsList != null ?
                    mData.teamStatsList.size() : 0;
        }

        private TeamDataAdapter(boolean off) {
            this.off = off;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
            // Each row gets the stats of the team at the same index as the team column, so the
            // rows line up by position.
            if (off) {
                TeamDataViewOff view = (TeamDataViewOff) itemViewHolder.itemView;
                view.renderData(mData.teamStatsList.get(i).stats);
            } else {
                TeamDataViewDef view = (TeamDataViewDef) itemViewHolder.itemView;
                view.renderData(mData.teamStatsList.get(i).stats);
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view;
            if (off) {
                // The header label row for the mode is passed to each row view.
                view = new TeamDataViewOff(getContext(), mOffensiveLabels);

            } else {
                view = new TeamDataViewDef(getContext(), mDefensiveLabels);
            }
            // Rows use the same 33dp height as the team-name rows, which keeps the two columns
            // aligned while the listeners mirror pixel deltas.
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(33f)));
            return new ItemViewHolder(view);
        }
    }

    /**
     * Stored game type; it is set only through setGameType.
     */
    private String mGameType;

    public void setGameType(String gameType) {
        this.mGameType = gameType;
        // gameType must not be null. When it contains the marker text, the third child of the
        // defensive header, which must be a TextView, gets a two-line caption instead.
        if (gameType.contains("装备")) {
            TextView body = (TextView) mDefensiveLabels.getChildAt(2);
            body.setText("本队擒抱\nTackle");
        }
    }
}
