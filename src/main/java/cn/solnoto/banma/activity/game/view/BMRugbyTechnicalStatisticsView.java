/*
 * Shows a two-team statistics table as two vertical RecyclerViews side by side: one lists team
 * names and the other lists each team's stat cells. Both adapters read the shared mData field and
 * count 0 rows until it is set. renderData requests the game's stats over the network, rebuilds
 * mData.teamStatsList as home team then away team, and notifies both adapters so the two lists
 * redraw together. Stat cells copy the measured widths of the header labels in mLabels so the
 * columns line up with them.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.match.model.BMRugbyMatchTeamStatsModel;
import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import java.util.ArrayList;

import p.norvaria.tan.widget.ItemViewHolder;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMRugbyTechnicalStatisticsView extends LinearLayout {

    public final class TeamNameAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private TeamNameAdapter() {}

        /**
         * Uses the same count as TeamDataAdapter, so each name row has a data row beside it.
         */
        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.teamStatsList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.setText(mData.teamStatsList.get(position).name);
            // Odd rows get the grey background and even rows white, the same rule TeamDataAdapter
            // uses. For example, home at row 0 is white and away at row 1 is grey on both sides.
            tv.setBackgroundColor(position % 2 == 1 ? 0xFFF8F8F8 : 0xFFFFFFFF);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(getContext());
            // The 72dp height matches the height of the cells TeamDataView creates, so the name
            // and data rows stay aligned.
            tv.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(72))
            );
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.text_color_dark));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return new ItemViewHolder(tv);
        }
    }

    /**
     * One row of seven stat cells, built in code rather than from a layout. It reads the outer
     * view's mLabels, so it can only be created after setupView has found the labels.
     */
    public final class TeamDataView extends LinearLayout {
        private TextView mPaTD;
        private TextView mRshTD;
        private TextView mPaYds;//传球
        private TextView mRshYds;
        private TextView mInt;//抢断
        private TextView mFlagPull;//拉绊旗
        private TextView mSack;//擒抱

        public TeamDataView(Context context) {
            super(context);
            setupView();
        }

        /**
         * Adds a single-line, centered cell with the given width and the shared 72dp row height.
         * Cells are added in call order, so the call order in setupView sets the column order.
         */
        private TextView setupText(int width) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.text_color_dark));
            tv.setSingleLine();
            tv.setGravity(Gravity.CENTER);
            addView(tv, width, DensityUtil.dpToPx(72));
            return tv;
        }

        /**
         * Each cell takes the measured width of the label at the same index, so mLabels must have
         * at least seven children. getMeasuredWidth returns the result of the last measure pass,
         * so the labels must already have been measured when a row is created.
         */
        private void setupView() {
            mPaTD = setupText(mLabels.getChildAt(0).getMeasuredWidth());
            mRshTD = setupText(mLabels.getChildAt(1).getMeasuredWidth());
            mPaYds = setupText(mLabels.getChildAt(2).getMeasuredWidth());
            mRshYds = setupText(mLabels.getChildAt(3).getMeasuredWidth());
            mInt = setupText(mLabels.getChildAt(4).getMeasuredWidth());
            mFlagPull = setupText(mLabels.getChildAt(5).getMeasuredWidth());
            mSack = setupText(mLabels.getChildAt(6).getMeasuredWidth());
        }

        /**
         * Fills the cells in label-column order: passing TD, rushing TD, passing yards, rushing
         * yards, interception, flag pulling, sacks.
         */
        public void renderData(BMRugbyMatchTeamStatsModel.Stats d) {
            this.mPaTD.setText(d.passingTD);
            this.mRshTD.setText(d.rushingTD);
            this.mPaYds.setText(d.passingYds);
            this.mRshYds.setText(d.rushingYds);
            this.mInt.setText(d.interception);
            this.mFlagPull.setText(d.flagPulling);
            this.mSack.setText(d.sacks);
        }
    }

    public final class TeamDataAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private TeamDataAdapter() {}

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.teamStatsList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Applies the same alternating background as TeamNameAdapter before filling the cells.
            // The index into teamStatsList is the row position, so 0 is home and 1 is away.
            holder.itemView.setBackgroundColor(position % 2 == 1 ? 0xFFF8F8F8 : 0xFFFFFFFF);
            ((TeamDataView) holder.itemView).renderData(mData.teamStatsList.get(position).stats);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TeamDataView tv = new TeamDataView(getContext());
            return new ItemViewHolder(tv);
        }
    }


    private LinearLayout mLabels;
    private RecyclerView mRecyclerTeam;
    private RecyclerView mRecyclerData;
    private TextView mMore;
    /**
     * Filled only by the network callback in renderData. Until then both adapters report no rows.
     */
    private BMRugbyMatchTeamStatsModel mData;

    public BMRugbyTechnicalStatisticsView(Context context) {
        this(context, null);
    }

    public BMRugbyTechnicalStatisticsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMRugbyTechnicalStatisticsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.rugby_technical_statistics_view, this);
        setupView();
    }

    /**
     * Sets the fixed title, hides the rounds view and attaches both adapters once. The adapters
     * read mData directly, so later data needs only notifyDataSetChanged.
     */
    private void setupView() {
        ((TextView) findViewById(R.id.title)).setText("比赛数据");
        findViewById(R.id.rounds).setVisibility(GONE);

        mMore = (TextView) findViewById(R.id.top_line_check_more);
        mLabels = (LinearLayout) findViewById(R.id.labels);
        mRecyclerTeam = (RecyclerView) findViewById(R.id.recyclerTeam);
        mRecyclerData = (RecyclerView) findViewById(R.id.recyclerData);

        mRecyclerTeam.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerData.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerTeam.setAdapter(new TeamNameAdapter());
        mRecyclerData.setAdapter(new TeamDataAdapter());
    }

    public void renderData(BMGameDetailModel gameDetail) {
        // Stored in a final local so the click lambda and the request URL both use this call's
        // game id.
        final String gameId = gameDetail.getGame().getId();
        String gameName = gameDetail.getGame().getGameType();
        // When the game type contains 装备, only the header text of the sixth column changes. The
        // cells under it still show flagPulling.
        if(gameName.contains("装备")){
            ((TextView)mLabels.getChildAt(5)).setText("擒抱\nTackle");
        }

        // Each call replaces the previous listener. The page opens only when the game id is
        // non-empty.
        mMore.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(gameId)) {
                BMBaseRouter.BMWebViewDetailActivity(
                        ServerConfig.getInstance(getContext()).getBMH5BaseUrl()
                                + "/index.html?redirect=basketball-data"
                                + "&gameId=" + gameId, null, null);
            }
        });
        String urlFormat = ServerConfig.getInstance().getContentUrl();
        StringBuilder url = new StringBuilder(urlFormat);
        // The request path is appended to the content URL. For example, game id 42 gives
        // "GetBMRugbyGameStats.json?gameId=42", with "&passport=" and the session id added only
        // when a user is logged in.
        url.append("GetBMRugbyGameStats.json?gameId=").append(gameId);
        if (AccountManager.getInstance().isLoggedIn()) {
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }

        RequestManager.getInstance().get(url.toString(),
                BMRugbyMatchTeamStatsModel.class,
                mData -> {
                    // The lambda parameter shadows the field, so this.mData is needed to store the
                    // response.
                    this.mData = mData;
                    if (this.mData.teamStatsList == null) {
                        this.mData.teamStatsList = new ArrayList<>(5);
                    } else {
                        // Clearing an existing list before adding means the table always has
                        // exactly two rows, home at index 0 and away at index 1, whatever list
                        // came back.
                        this.mData.teamStatsList.clear();
                    }
                    this.mData.teamStatsList.add(this.mData.homeTeam);
                    this.mData.teamStatsList.add(this.mData.awayTeam);

                    RecyclerView.Adapter ad;
                    ad = mRecyclerData.getAdapter();
                    if (ad != null) {
                        // Both adapters are notified because each keeps its own row views, and
                        // refreshing only one would let the name and data columns disagree.
                        ad.notifyDataSetChanged();
                    }
                    ad = mRecyclerTeam.getAdapter();
                    if (ad != null) {
                        ad.notifyDataSetChanged();
                    }
                },
                error -> {
                    // Failures only show a toast. mData keeps its previous value, so the table is
                    // left as it was.
                    ToastUtil.showToast(error.getMessage());
                }
        );
    }
}
