/*
 * Shows per-player statistics for the home team and the away team in two vertical lists under the
 * team names. renderData reads at most the first two entries of the game's player stats. It routes
 * each entry to the home or away list by its home-team flag and gives each list a new Adapter.
 * Each row is a PlayerItemView with five weighted columns. A tap on a row turns that row's stats
 * into an event model and passes it to onModelClick.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.model.BMPlayerStatsModel;
import cn.solnoto.banma.activity.game.model.BMStatsModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;

import app.common.DensityUtil;

public class BMDiscTechnicalStatisticsView extends LinearLayout {
    private TextView mHomeTeamName;
    private TextView mAwayTeamName;
    private RecyclerView mHomeRecycler;
    private RecyclerView mAwayRecycler;

    public BMDiscTechnicalStatisticsView(Context context) {
        this(context, null);
    }

    public BMDiscTechnicalStatisticsView(Context context,
                                         @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMDiscTechnicalStatisticsView(Context context,
                                         @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view itself, so findViews can look up the children
        // directly.
        View.inflate(context, R.layout.disc_technical_statistics_view, this);
        findViews();
    }

    private void findViews() {
        this.mHomeTeamName = findViewById(R.id.home_team_name);
        this.mAwayTeamName = findViewById(R.id.away_team_name);
        this.mHomeRecycler = findViewById(R.id.home_recycler);
        this.mAwayRecycler = findViewById(R.id.away_recycler);
    }

    /**
     * Needs a game with both a home team and an away team. The player stats may be null or empty.
     */
    public void renderData(BMGameDetailModel data) {
        mHomeTeamName.setText(data.getGame().getHomeTeam().getName());
        mAwayTeamName.setText(data.getGame().getAwayTeam().getName());
        // A side that gets no entry keeps a null list, and its adapter then shows no rows.
        List<BMStatsModel> homePlayers = null;
        List<BMStatsModel> awayPlayers = null;

        if (data.getPlayerStats() != null
                && data.getPlayerStats().size() > 0) {
            // Entries after index 1 are ignored. If both entries claim the same side, the second
            // one replaces the first and the other side stays empty.
            BMPlayerStatsModel statsModel = data.getPlayerStats().get(0);
            if (statsModel.isIsHomeTeam()) {
                homePlayers = statsModel.getStats();
            } else {
                awayPlayers = statsModel.getStats();
            }
        }

        if (data.getPlayerStats() != null
                && data.getPlayerStats().size() > 1) {
            BMPlayerStatsModel statsModel = data.getPlayerStats().get(1);
            if (statsModel.isIsHomeTeam()) {
                homePlayers = statsModel.getStats();
            } else {
                awayPlayers = statsModel.getStats();
            }
        }

        // A new layout manager and a new adapter are attached on every call, so calling it again
        // replaces the previous rows instead of updating them.
        mHomeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mHomeRecycler.setAdapter(new Adapter(homePlayers));
        mAwayRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAwayRecycler.setAdapter(new Adapter(awayPlayers));
    }

    /**
     * Empty hook called with the event built from a tapped row. It is public and not final, so a
     * subclass can override it to react.
     */
    public void onModelClick(BMGameEventModel event) {

    }

    public class Adapter extends RecyclerView.Adapter<ItemViewHolder> {
        private final List<BMStatsModel> list;

        /**
         * Keeps the given list as is. A null list is allowed and counts as zero items.
         */
        private Adapter(List<BMStatsModel> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            PlayerItemView view = new PlayerItemView(viewGroup.getContext());
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, final int i) {
            ((PlayerItemView) viewHolder.itemView).renderData(list.get(i));
            // The lambda captures the bound position i, so on a click it reads the list entry at
            // that position.
            viewHolder.itemView.setOnClickListener(v -> {
                BMStatsModel model = list.get(i);
                BMGameEventModel event = new BMGameEventModel();
                // Both the event id and the player id are set from the model's player id.
                event.setId(model.getPlayerId());
                event.setGameId(model.getGameId());
                event.setTeamId(model.getTeamId());
                event.setPlayerId(model.getPlayerId());
                event.setUserId(model.getUserId());
                // The user name fills both the nickname and the user name.
                event.setNickName(model.getUserName());
                event.setUserName(model.getUserName());
                // The score is turned into a string because the event stores it as text.
                event.setScore(model.getScore() + "");
                event.setInterceptionCount(model.getInterception());
                event.setAssistCount(model.getAssist());
                onModelClick(event);
            });
        }
    }

    /**
     * A row built in code, with no layout file: number, name, score, assist and interception
     * columns, left to right.
     */
    public static class PlayerItemView extends LinearLayout {
        private TextView mNumber;
        private TextView mName;
        private TextView mScore;
        private TextView mAssist;
        private TextView mInterception;

        public PlayerItemView(Context context) {
            super(context);
            setupView();
        }

        private TextView createText(int gravity, float weight) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.BLACK);
            textView.setGravity(gravity);
            // Each column has zero width with a weight. With weights 1, 3, 1.33, 1.33 and 1.33
            // (7.99 in total), the name column gets about 3/7.99 ≈ 37.5% of the row.
            LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
            addView(textView, param);
            return textView;
        }

        private void setupView() {
            mNumber = createText(Gravity.CENTER | Gravity.CENTER, 1);
            mName = createText(Gravity.CENTER_VERTICAL, 3);
            mScore = createText(Gravity.CENTER | Gravity.CENTER, 1.33f);
            mAssist = createText(Gravity.CENTER | Gravity.CENTER, 1.33f);
            mInterception = createText(Gravity.CENTER | Gravity.CENTER, 1.33f);
            // Fixes the row height at 45 dp and the width to fill the parent.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45)));
        }

        public void renderData(BMStatsModel data) {
            mNumber.setText(data.getUserNumber());
            mName.setText(data.getUserName());
            mScore.setText(String.valueOf(data.getScore()));
            mAssist.setText(String.valueOf(data.getAssist()));
            mInterception.setText(String.valueOf(data.getInterception()));
        }
    }
}
