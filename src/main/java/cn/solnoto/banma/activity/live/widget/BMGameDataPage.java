/*
 * A pull-to-refresh list page that loads one game's data by id and shows it as a sequence of
 * section rows. The constructor builds the page, then starts the request. The response turns into
 * a list of row type codes in mItemTypes, which is the only state the inner adapter reads besides
 * mData. The adapter creates a section view for each code and binds it from mData. Which sections
 * appear depends on whether the game's sport type is "篮球" and on which collections in the response
 * are non-empty.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.common.ViewUtils;
import util.ToastUtil;

import cn.solnoto.banma.activity.live.model.BMBktDataModel;
import cn.solnoto.banma.activity.live.model.BMPlayerTeam;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

public class BMGameDataPage extends SkyRefreshLoadRecyclerTan {
    /**
     * Row codes come from mItemTypes, one code per row, and each code picks a view class and the
     * part of mData it binds.
     */
    public final class MyAdapter extends RecyclerView.Adapter {
        /**
         * The response handler adds these codes as bare numbers (0 to 6), so they must keep these
         * values.
         */
        private static final int STAGES = 0;
        private static final int OTHERS_PK = 1;
        private static final int BEST = 2;
        private static final int TEAMS = 3;
        private static final int PK = 4;
        private static final int SCORE = 5;
        private static final int EVENT = 6;

        private MyAdapter() {}

        @Override
        public int getItemViewType(int position) {
            return mItemTypes.get(position);
        }

        @Override
        public int getItemCount() {
            return mItemTypes.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == SCORE) {
                BMBKGameScoreView scoreView = new BMBKGameScoreView(getContext());
                scoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(scoreView);
            }
            if (viewType == STAGES) {
                BMGameStagesView stagesView = new BMGameStagesView(getContext());
                stagesView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(stagesView);
            }
            if (viewType == OTHERS_PK) {
                BMBKOtherGamePKDataView pkDataView = new BMBKOtherGamePKDataView(getContext());
                pkDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(pkDataView);
            }
            if (viewType == BEST) {
                BMGameBestPlayersView bestPlayersView = new BMGameBestPlayersView(getContext());
                bestPlayersView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(bestPlayersView);
            }
            if (viewType == TEAMS) {
                BMGameTeamPlayersView bmGameTeamPlayersView = new BMGameTeamPlayersView(getContext());
                bmGameTeamPlayersView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(bmGameTeamPlayersView);
            }
            if (viewType == EVENT) {
                BMBKMatchEventStepView stepView = new BMBKMatchEventStepView(getContext());
                stepView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(stepView);
            } else {
                BMGameTeamDatasView teamDatasView = new BMGameTeamDatasView(getContext());
                teamDatasView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(teamDatasView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // For a type already matched, each branch casts itemView to the class created for it
            // in onCreateViewHolder.
            int viewType = holder.getItemViewType();
            if (viewType == STAGES) {
                BMGameStagesView stagesView = (BMGameStagesView) holder.itemView;
                stagesView.renderData(mData);
            } else if (viewType == BEST) {
                BMGameBestPlayersView bestPlayersView = (BMGameBestPlayersView) holder.itemView;
                // Reads index 0 and, when present, index 1 of top players. A BEST row is added only
                // when the list is non-empty.
                bestPlayersView.renderData(mData.getTopPlayers().get(0), mData.getTopPlayers().size() > 1 ? mData.getTopPlayers().get(1) : new ArrayList<>());
            } else if (viewType == TEAMS) {
                // Two TEAMS rows can sit next to each other. The one whose previous row is also
                // TEAMS shows team 1; any other shows team 0. With rows [0,2,3,3,4], position 2
                // shows team 0 and position 3 shows team 1.
                if (position - 1 >= 0 && mItemTypes.get(position - 1) == TEAMS) {
                    BMGameTeamPlayersView teamPlayersView = (BMGameTeamPlayersView) holder.itemView;
                    BMPlayerTeam team = mData.getTeams().get(1);
                    // The second argument is true when this team's id equals the game's home team
                    // id.
                    teamPlayersView.renderData(team, team.getTeamId().equals(mData.getGame().getHomeTeam().getId()));
                } else {
                    BMGameTeamPlayersView teamPlayersView = (BMGameTeamPlayersView) holder.itemView;
                    BMPlayerTeam team = mData.getTeams().get(0);
                    teamPlayersView.renderData(team, team.getTeamId().equals(mData.getGame().getHomeTeam().getId()));
                }
            } else if (viewType == PK) {
                BMGameTeamDatasView teamDatasView = (BMGameTeamDatasView) holder.itemView;
                teamDatasView.renderData(mData.getGame());
            } else if (viewType == OTHERS_PK) {
                BMBKOtherGamePKDataView pkDataView = (BMBKOtherGamePKDataView) holder.itemView;
                pkDataView.renderData(mData.getGame());
            } else if (viewType == SCORE) {
                BMBKGameScoreView scoreView = (BMBKGameScoreView) holder.itemView;
                scoreView.renderData(mData.getGame());
            } else if(viewType == EVENT) {
                BMBKMatchEventStepView stepView = (BMBKMatchEventStepView) holder.itemView;
                // Game events are preferred; statistics from game players are shown only when no
                // events exist. This matches the either-or test that added the EVENT row.
                if (!StringUtils.isEmptyCollection(mData.getGame().getGameEvent())) {
                    stepView.setUpView(mData.getGame());
                } else if(!StringUtils.isEmptyCollection(mData.getGame().getGamePlayers())) {
                    stepView.setStatisticsData(mData.getGame());
                }
            }
        }
    }

    /**
     * Ordered row codes rebuilt on each successful response; read by the adapter for both the
     * count and the type of each row.
     */
    private List<Integer> mItemTypes = new ArrayList<>();
    private String mGameId;
    private BMBktDataModel mData;

    /**
     * setupView runs first so the adapter exists before the request's response calls getAdapter().
     */
    public BMGameDataPage(Context context, String gameId) {
        super(context);
        mGameId = gameId;
        setupView();
        getData();
    }

    private void getData() {
        BMHomeService.BKGetBMGameBktData(getContext(), mGameId, new Response.Listener<BMBktDataModel>() {
            @Override
            public void onResponse(BMBktDataModel response) {
                mData = response;
                // Rows are rebuilt from scratch, so a repeated response replaces the earlier
                // sections instead of appending to them.
                mItemTypes.clear();
                // Games whose sport type is not "篮球" get, in order: score (only when type is
                // "game"), stages, events, and other technical data. Games of that sport type get
                // stages, best players, up to two team rows, and team technical data.
                if(!"篮球".equals(mData.getGame().getSportType())) {
                    if ("game".equals(mData.getGame().getType())) {
                        mItemTypes.add(5);
                    }
                    if (!StringUtils.isEmptyCollection(response.getStages())) {
                        mItemTypes.add(0);
                    }
                    if (!StringUtils.isEmptyCollection(mData.getGame().getGameEvent()) || !StringUtils.isEmptyCollection(mData.getGame().getGamePlayers())) {
                        mItemTypes.add(6);
                    }
                    if (!StringUtils.isEmptyCollection(mData.getGame().getTechnicalData())) {
                        mItemTypes.add(1);
                    }
                } else {
                    if (!StringUtils.isEmptyCollection(response.getStages())) {
                        mItemTypes.add(0);
                    }
                    // A best-players row needs at least one of the first two entries to be
                    // non-empty. Binding always passes entry 0, and passes an empty list when
                    // entry 1 is absent.
                    if (!StringUtils.isEmptyCollection(mData.getTopPlayers())) {
                        // Entry 1 is checked only when the list holds it.
                        if (!StringUtils.isEmptyCollection(mData.getTopPlayers().get(0)) || (mData.getTopPlayers().size() > 1 && !StringUtils.isEmptyCollection(mData.getTopPlayers().get(1)))) {
                            mItemTypes.add(2);
                        }
                    }
                    if (!StringUtils.isEmptyCollection(mData.getTeams())) {
                        List<BMPlayerTeam> teams = mData.getTeams();
                        // Team rows depend on team 0 having players. Team 1 adds a second row only
                        // in that case, and only when its own player list is non-empty.
                        if (!StringUtils.isEmptyCollection(teams.get(0).getPlayers())) {
                            mItemTypes.add(3);
                            if (teams.size() > 1) {
                                if (!StringUtils.isEmptyCollection(teams.get(1).getPlayers())) {
                                    mItemTypes.add(3);
                                }
                            }
                        }
                    }
                    if (!StringUtils.isEmptyCollection(mData.getGame().getTechnicalData())) {
                        mItemTypes.add(4);
                    }
                }
                // The full set of rows is redrawn, since both the order and the number of sections
                // may have changed.
                getAdapter().notifyDataSetChanged();
                stopReflash();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error message is shown and the refresh stops. mItemTypes and
                // mData keep whatever the last success left.
                ToastUtil.show(error.getMessage());
                stopReflash();
            }
        });
    }

    private void setupView() {
        RefreshHeader refreshHeader = new RefreshHeader(getContext());
        // The refresh header is prepared and set before the adapter, with a 0 argument.
        ViewUtils.prepareView(refreshHeader);
        setRefreshShower(refreshHeader, 0);

        // Empty placeholder with a 90dp top padding.
        BMEmptyView emptyView = new BMEmptyView(getContext(), R.drawable.bm_empty_game_data, "暂无数据");
        emptyView.setPadding(0, DensityUtil.dpToPx(90), 0, 0);
        setEmptyView(emptyView);
        // Paging is turned off because the whole page comes from one request.
        setHasMore(false);
        setDownShower(new DownShower(getContext()), DensityUtil.dpToPx(45));

        setAdapter(new MyAdapter());
    }
}
