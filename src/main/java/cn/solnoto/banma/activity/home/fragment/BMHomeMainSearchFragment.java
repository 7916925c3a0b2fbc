/*
 * Shows search results in one tab chosen by the "type" argument; the hosting page pushes results
 * in through the public setters. Every setter updates one of three result lists and calls refresh,
 * which rebuilds the flat mRows list and notifies SearchAdapter. The adapter reads only mRows:
 * Row.kind is the view type and decides both the view and the click action. On the "all" tab each
 * kind gets a header, up to three rows and a "more" row that calls changeFragment with its tab. On
 * the other tabs a trailing loading row calls onLoadMore each time it binds.
 */
package cn.solnoto.banma.activity.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.util.BMBaseRouter;
import app.util.DateUtils2;

import cn.solnoto.banma.activity.home.model.BMHomeModel;
import cn.solnoto.banma.activity.home.model.BMLiveModel;
import cn.solnoto.banma.home.BMMainHomeHotMatchItemView;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.banma.activity.team.view.BMSearchTeamItemView;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.Match;
import cn.solnoto.bmbase.model.MatchesData;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the home search page, by the "type" argument: 0 all (the first results of each kind
 * with a "more" row that switches to its tab), 1 leagues, 2 live games, 3 teams (paged: the last
 * row asks the page for more through the listener). The page feeds results with set*Adapter
 * (own tab, first page replaces) and set*Data (the "all" tab).
 */
public class BMHomeMainSearchFragment extends Fragment {

    private static final int TYPE_ALL = 0;
    private static final int TYPE_MATCH = 1;
    private static final int TYPE_LIVE = 2;
    private static final int TYPE_TEAM = 3;
    // rows of each kind shown on the "all" tab
    private static final int ALL_TAB_LIMIT = 3;

    /**
     * Every tab keeps all three result lists, but buildRows turns only the lists this tab shows
     * into rows.
     */
    private int mType = TYPE_ALL;
    private HistorySelectedListener mListener;

    private final List<Match> mMatches = new ArrayList<>();
    private final List<BMGameInfoModel> mLives = new ArrayList<>();
    private final List<BMTeamInfoModel> mTeams = new ArrayList<>();
    /**
     * Only the paged set*Adapter methods set this, and only the single-kind tabs read it; the
     * "all" tab ignores it.
     */
    private boolean mHasMore;
    /**
     * This separates "no search yet" from "searched and nothing found"; only the second case adds
     * the empty row.
     */
    private boolean mSearched;

    private final List<Row> mRows = new ArrayList<>();
    private SearchAdapter mAdapter;

    public void setHistorySelectedListener(HistorySelectedListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt("type", TYPE_ALL);
        }
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.WHITE);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SearchAdapter();
        recyclerView.setAdapter(mAdapter);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Results may arrive before the view exists (refresh then skips the null adapter), so the
        // rows are built here from whatever data is already held.
        buildRows();
        return root;
    }

    // Clears all results (search box cleared)
    public void cleanData() {
        mMatches.clear();
        mLives.clear();
        mTeams.clear();
        // Clearing mSearched as well means the cleared list shows nothing rather than the empty
        // row.
        mHasMore = false;
        mSearched = false;
        refresh();
    }

    public void setMatchAdapter(MatchesData data, boolean firstPage) {
        if (firstPage) {
            mMatches.clear();
        }
        if (data.getMatches() != null) {
            mMatches.addAll(data.getMatches());
        }
        // More pages are expected while fewer rows are held than the server's count; with a count
        // of 45, 40 rows keep a loading row, and a last page of 5 makes 45 and removes it.
        mHasMore = mMatches.size() < data.getCount();
        mSearched = true;
        refresh();
    }

    /**
     * The "all" tab's feed always replaces the league list and leaves mHasMore untouched.
     */
    public void setMatchData(MatchesData data) {
        mMatches.clear();
        if (data.getMatches() != null) {
            mMatches.addAll(data.getMatches());
        }
        mSearched = true;
        refresh();
    }

    public void setLiveAdapter(BMLiveModel data, boolean firstPage) {
        if (firstPage) {
            mLives.clear();
        }
        if (data.getGames() != null) {
            mLives.addAll(data.getGames());
        }
        mHasMore = mLives.size() < data.getCount();
        mSearched = true;
        refresh();
    }

    public void setLiveData(BMLiveModel data) {
        mLives.clear();
        if (data.getGames() != null) {
            mLives.addAll(data.getGames());
        }
        mSearched = true;
        refresh();
    }

    public void setTeamAdapter(BMHomeModel data, boolean firstPage) {
        if (firstPage) {
            mTeams.clear();
        }
        if (data.getTeams() != null) {
            mTeams.addAll(data.getTeams());
        }
        mHasMore = mTeams.size() < data.getCount();
        mSearched = true;
        refresh();
    }

    public void setTeamData(BMHomeModel data) {
        mTeams.clear();
        if (data.getTeams() != null) {
            mTeams.addAll(data.getTeams());
        }
        mSearched = true;
        refresh();
    }

    private void refresh() {
        buildRows();
        // The adapter is null until onCreateView runs; the rows are still rebuilt so they are
        // ready when the view is created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void buildRows() {
        mRows.clear();
        if (mType == TYPE_ALL) {
            // On the "all" tab the section order is fixed (leagues, lives, teams), and addSection
            // skips any empty list.
            addSection("赛事", mMatches, Row.MATCH, TYPE_MATCH);
            addSection("直播", mLives, Row.LIVE, TYPE_LIVE);
            addSection("球队", mTeams, Row.TEAM, TYPE_TEAM);
        } else {
            // A single-kind tab picks its list and row kind by mType; any type other than 1 or 2
            // gets the teams.
            List<?> list = mType == TYPE_MATCH ? mMatches : (mType == TYPE_LIVE ? mLives : mTeams);
            int kind = mType == TYPE_MATCH ? Row.MATCH : (mType == TYPE_LIVE ? Row.LIVE : Row.TEAM);
            for (Object item : list) {
                mRows.add(new Row(kind, item, 0));
            }
            // The loading row needs at least one result, so an empty result shows the empty row
            // instead.
            if (!list.isEmpty() && mHasMore) {
                mRows.add(new Row(Row.LOADING, null, 0));
            }
        }
        // This also covers an "all" tab on which all three lists are empty.
        if (mRows.isEmpty() && mSearched) {
            mRows.add(new Row(Row.EMPTY, null, 0));
        }
    }

    private void addSection(String title, List<?> list, int kind, int tab) {
        if (list.isEmpty()) {
            return;
        }
        mRows.add(new Row(Row.HEADER, title, 0));
        // For example, 5 leagues give a header, 3 league rows and a "more" row, while exactly 3
        // give no "more" row.
        for (int i = 0; i < list.size() && i < ALL_TAB_LIMIT; i++) {
            mRows.add(new Row(kind, list.get(i), 0));
        }
        if (list.size() > ALL_TAB_LIMIT) {
            // The "more" row's data is its label, and its tab is the index its click passes to
            // changeFragment.
            mRows.add(new Row(Row.MORE, "查看更多" + title, tab));
        }
    }

    /**
     * kind doubles as the adapter's view type. data is the label text for header and "more" rows,
     * the model for item rows and null for loading and empty rows. tab is read only by "more"
     * rows.
     */
    private static final class Row {
        static final int HEADER = 0;
        static final int MATCH = 1;
        static final int LIVE = 2;
        static final int TEAM = 3;
        static final int MORE = 4;
        static final int LOADING = 5;
        static final int EMPTY = 6;

        final int kind;
        final Object data;
        final int tab;

        Row(int kind, Object data, int tab) {
            this.kind = kind;
            this.data = data;
            this.tab = tab;
        }
    }

    private final class SearchAdapter extends PlaceholderRecyclerAdapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).kind;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case Row.MATCH:
                    view = new BMMainHomeHotMatchItemView(parent.getContext());
                    break;
                case Row.LIVE:
                    view = new LiveRow(parent);
                    break;
                case Row.TEAM:
                    view = new BMSearchTeamItemView(parent.getContext());
                    break;
                case Row.LOADING:
                    view = getLoadingView(parent);
                    break;
                case Row.EMPTY:
                    view = getEmptyView("没有找到相关内容", parent);
                    break;
                default:
                    // The default case covers header and "more" rows, the only kinds left, and
                    // both are plain TextViews.
                    view = createTextRow(parent, viewType == Row.HEADER);
                    break;
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Row row = mRows.get(position);
            View itemView = holder.itemView;
            // The click listener is reset first, so that only the cases below that install a click
            // action leave one on a reused view.
            itemView.setOnClickListener(null);
            switch (row.kind) {
                case Row.HEADER:
                    ((TextView) itemView).setText((String) row.data);
                    break;
                case Row.MORE:
                    ((TextView) itemView).setText((String) row.data);
                    itemView.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.changeFragment(row.tab);
                        }
                    });
                    break;
                case Row.MATCH: {
                    final Match match = (Match) row.data;
                    ((BMMainHomeHotMatchItemView) itemView).renderData(match);
                    itemView.setOnClickListener(v -> BMBaseRouter.BMMatchDetailActivity(match.getId()));
                    break;
                }
                case Row.LIVE: {
                    final BMGameInfoModel game = (BMGameInfoModel) row.data;
                    ((LiveRow) itemView).bind(game);
                    itemView.setOnClickListener(v -> BMRouter.BMGameDetailActivity2(game.getId(), null, game.getType()));
                    break;
                }
                case Row.TEAM: {
                    final BMTeamInfoModel team = (BMTeamInfoModel) row.data;
                    ((BMSearchTeamItemView) itemView).setupView(team);
                    itemView.setOnClickListener(v -> BMBaseRouter.BMTeamDynamicDetailActivity(team.getId(),
                            team.getRelationTeam(), null, false, null, null, false));
                    break;
                }
                case Row.LOADING:
                    // the last row asks the page for the next page of this tab
                    if (mListener != null) {
                        mListener.onLoadMore();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * A header is start-aligned, bold and on a shaded background; a "more" row is centred,
         * smaller and in a different text colour.
         */
        private TextView createTextRow(ViewGroup parent, boolean header) {
            TextView textView = new TextView(parent.getContext());
            int padding = DensityUtil.dp2px(15);
            textView.setPadding(padding, DensityUtil.dp2px(10), padding, DensityUtil.dp2px(10));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, header ? 15 : 13);
            textView.setTextColor(header ? 0xFF333333 : 0xFF3972FE);
            textView.setGravity(header ? Gravity.START : Gravity.CENTER);
            if (header) {
                textView.getPaint().setFakeBoldText(true);
                textView.setBackgroundColor(0xFFF7F7F7);
            }
            return textView;
        }
    }

    /**
     * Live game row: "home VS away" (or the game name) over its league, time and live state.
     */
    private static final class LiveRow extends LinearLayout {
        private final TextView mTitle;
        private final TextView mDesc;

        LiveRow(ViewGroup parent) {
            super(parent.getContext());
            setOrientation(VERTICAL);
            int padding = DensityUtil.dp2px(15);
            setPadding(padding, DensityUtil.dp2px(12), padding, DensityUtil.dp2px(12));
            mTitle = new TextView(getContext());
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mTitle.setTextColor(0xFF333333);
            mTitle.setSingleLine();
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
            addView(mTitle);
            mDesc = new TextView(getContext());
            mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mDesc.setTextColor(0xFF999999);
            mDesc.setSingleLine();
            mDesc.setEllipsize(TextUtils.TruncateAt.END);
            addView(mDesc);
        }

        /**
         * The title falls back to the game name unless the type is "game" and both teams are
         * present. The description joins the league name, the begin time as "MM-dd HH:mm" and the
         * status label with two spaces, skipping an empty league or label.
         */
        void bind(BMGameInfoModel game) {
            if ("game".equals(game.getType()) && game.getHomeTeam() != null && game.getAwayTeam() != null) {
                mTitle.setText(String.format("%s VS %s", game.getHomeTeam().getName(), game.getAwayTeam().getName()));
            } else {
                mTitle.setText(game.getName());
            }
            StringBuilder desc = new StringBuilder();
            if (!TextUtils.isEmpty(game.getMatchName())) {
                desc.append(game.getMatchName()).append("  ");
            }
            desc.append(DateUtils2.formatIsoTime(game.getBeginDate(), "MM-dd HH:mm"));
            if (game.getLiveStatus() != null && !TextUtils.isEmpty(game.getLiveStatus().getStatusLabel())) {
                desc.append("  ").append(game.getLiveStatus().getStatusLabel());
            }
            mDesc.setText(desc.toString());
        }
    }

    /**
     * The hosting page implements this; the adapter calls onLoadMore from the loading row and
     * changeFragment from "more" rows.
     */
    public interface HistorySelectedListener {
        // A keyword was picked (e.g. from the history list)
        void onSelected(String keyword);

        // The tab's list reached its end and wants the next page
        void onLoadMore();

        // Switch the search page to another tab
        void changeFragment(int position);
    }
}
