/*
 * Lists the players taking part in a game for one team, and lets a tapped player be opened in the
 * add-data screen. When that screen returns OK, this one closes with RESULT_OK. Results for
 * request code 41 carry a selected player list. It is compared against oldParticipatedList to
 * build add and delete id lists and sent to UpdateBMGameUserParticipation. On success the game
 * detail is fetched twice, to refresh the shown list and the baseline, and a GAME_DETAIL_UPDATE
 * broadcast goes out. participatePlayerList backs the adapter and oldParticipatedList is the
 * baseline for every diff.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.team.model.BMGamePlayerListModel;
import cn.solnoto.banma.activity.team.view.BMSelectTeamPlayerView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

import app.common.AppUtils;
import app.common.StringUtils;

public class BMSelectTeamPlayerActivity extends BMRefreshListActivity {

    /**
     * Used both to launch the add-data screen and to recognise its result.
     */
    private static final int ADD_PLAYER_TEAM_DATA_REQUEST_CODE = 1;
    MyAdapter adapter;
    String teamId;
    String gameId;
    String group;
    LocalBroadcastHelper lbm;
    ApiRequest mRequest;
    private BMGameDetailModel gameDetail;
    private String sportType;
    /**
     * Backs MyAdapter; it starts from the extras and is replaced by getGameDetai after an update.
     */
    private List<BMPlayerInfoModel> participatePlayerList = new ArrayList<>();
    boolean isReady = false;
    /**
     * Baseline of players already taking part, compared against each request 41 result.
     */
    private ArrayList<BMPlayerInfoModel> oldParticipatedList = new ArrayList<>();

    private int relationTeam;// 选择的关联队伍的标记

    // 请求比赛详情，刷新参赛球员
    private void getGameDetai() {
        // The passport is added only for a logged-in user; gameId, teamId and the app version are
        // always sent.
        StringBuilder builder = new StringBuilder(ServerConfig
                .getInstance(this).getContentUrl());
        builder.append("GetBMGameDetail.json?");
        builder.append("&gameId=" + gameId);
        builder.append("&teamId=" + teamId);
        builder.append("&appVersion=" + AppUtils.getAppVersion());
        if (isUserLogin()) {
            builder.append("&passport=" + AccountManager.getInstance().getSessionValue().getId());
        }

        RequestManager.getInstance().request(builder.toString(),
                BMGameDetailModel.class,
                new Response.Listener<BMGameDetailModel>() {
                    @Override
                    public void onResponse(
                            BMGameDetailModel bmGetGameDetailModel) {
                        dismissDialog();
                        // The shown list is replaced only when the response has a game; the
                        // adapter is then redrawn.
                        if (bmGetGameDetailModel != null
                                && bmGetGameDetailModel.getGame() != null) {
                            participatePlayerList.clear();
                            participatePlayerList.addAll(bmGetGameDetailModel
                                    .getPaticipatePlayers());

                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showToast(volleyError.getMessage());
                    }
                });
    }

    /**
     * Refreshes the baseline. On success it stores gameDetail and rebuilds oldParticipatedList,
     * leaving it empty when the response or its player list is null or empty. On error it only
     * closes the dialog and keeps the previous list.
     */
    private void getGameDetailForOldPlayer() {
        StringBuilder builder = new StringBuilder(ServerConfig
                .getInstance(this).getContentUrl());
        builder.append("GetBMGameDetail.json?").append("teamId=").append(teamId).append("&gameId=").append(gameId);
        if (isUserLogin()) {
            builder.append("&passport=")
                    .append(AccountManager.getInstance().getSessionValue()
                            .getId());
        }

        RequestManager.getInstance()
                .request(builder.toString(), BMGameDetailModel.class,
                        new Response.Listener<BMGameDetailModel>() {
                            @Override
                            public void onResponse(
                                    BMGameDetailModel bmGetGameDetailModel) {
                                gameDetail = bmGetGameDetailModel;
                                dismissDialog();
                                // A new list is assigned rather than the old one cleared, so any
                                // earlier reference to the old list keeps its previous contents.
                                oldParticipatedList = new ArrayList<>();
                                if (bmGetGameDetailModel != null
                                        && bmGetGameDetailModel
                                        .getPaticipatePlayers() != null
                                        && !bmGetGameDetailModel
                                        .getPaticipatePlayers().isEmpty()) {
                                    oldParticipatedList
                                            .addAll(bmGetGameDetailModel
                                                    .getPaticipatePlayers());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                dismissDialog();
                            }
                        }
                );
    }

    private void getTeamPlayers() {
        String path = "GetBMGameUserList.json?";
        // GetBMGameUserList is used when gameId is set, and GetBMTeamUserList when it is empty.
        if (StringUtils.isEmpty(gameId)) {
            path = "GetBMTeamUserList.json?";
        }
        StringBuilder builder = new StringBuilder(
                ServerConfig.getInstance(this).getContentUrl() + path);
        // Unlike the detail requests, the passport is always read here, so a session value must
        // exist when refresh runs.
        builder.append("passport=").append(AccountManager.getInstance().getSessionValue()
                .getId()).append("&teamId=").append(teamId).append("&gameId=").append(gameId);

        mRequest = RequestManager.getInstance().request(builder.toString(),
                BMGamePlayerListModel.class,
                new Response.Listener<BMGamePlayerListModel>() {
                    @Override
                    public void onResponse(
                            BMGamePlayerListModel bmGamePlayerListModel) {

                        // The response body is not read; success only sets isReady, redraws, stops
                        // the refresh indicator and clears mRequest, as the error path also does.
                        isReady = true;
                        adapter.notifyDataSetChanged();
                        stopRefresh();
                        mRequest = null;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showToast(volleyError.getMessage());
                        stopRefresh();
                        mRequest = null;
                    }
                });
    }

    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            teamId = extras.getString("teamId");
            gameId = extras.getString("gameId");
            group = extras.getString("group");
            sportType = extras.getString("sportType");
            // The old list may be null when the extras are missing; init fetches the old list only
            // when it is null.
            ArrayList<BMPlayerInfoModel> players = extras.getParcelableArrayList("participatePlayerList");
            // A missing list keeps the empty list from the field initialiser, so the adapter never
            // sees null.
            if (players != null) {
                participatePlayerList = players;
            }
            oldParticipatedList = extras.getParcelableArrayList("oldParticipatedList");
            relationTeam = extras.getInt("relationTeam");
        }
        // Without a teamId in the extras, it is read from the launching URI's teamId query
        // parameter when a URI is present.
        if (StringUtils.isEmpty(teamId)) {
            if (getIntent().getData() != null) {
                teamId = getIntent().getData().getQueryParameter("teamId");
            }
        }
    }

    private void initFootView() {
        View footView = mInflater.inflate(R.layout.edit_attendance_footview,
                null);
        listView.addFooterView(footView);
    }

    /**
     * Sets the title and initialises the list without a loading view.
     */
    private void initViews() {
        setTitle("选择球员");
        super.initWithoutLoadingView();
    }

    @Override
    public void init() {
        // The fetch is asynchronous, so oldParticipatedList stays empty until its response arrives.
        if (oldParticipatedList == null) {
            getGameDetailForOldPlayer();
            oldParticipatedList = new ArrayList<>();
        }
        // The adapter is created here, after initBundle, so it reads the list from the extras.
        lbm = LocalBroadcastHelper.getInstance(this);
        adapter = new MyAdapter();
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                // Positions at or past the player count, such as the footer from initFootView, are
                // ignored.
                if (i < participatePlayerList.size()) {
                    BMPlayerInfoModel playerInfoModel = participatePlayerList
                            .get(i);
                    BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, group
                            , sportType, "添加数据"
                            , playerInfoModel, null, ADD_PLAYER_TEAM_DATA_REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_PLAYER_TEAM_DATA_REQUEST_CODE:
                    setResult(RESULT_OK);
                    finish();
                    break;
                // For example, with old [A,B,C] and selected [B,D], deleteModelList becomes [B],
                // addModelList [D] and removedList [A,C]. The request then sends addIds "D," and
                // deleteIds "A,C,". Players matched in the old list are kept, and removedList
                // holds the old ones not reselected.
                case 41:
                    List<BMPlayerInfoModel> selectedPlayers = data.getParcelableArrayListExtra("selectedPlayers");

                    List<BMPlayerInfoModel> addModelList = new ArrayList<>();
                    List<BMPlayerInfoModel> deleteModelList = new ArrayList<>();
                    // 区分新增球员与已参赛球员
                    for (BMPlayerInfoModel model : selectedPlayers) {
                        // 删除列表可以确定，这里确定新插入的球员Id
                        boolean isInOldList = false;
                        for (BMPlayerInfoModel oldModel : oldParticipatedList) {
                            if (oldModel.getId().equals(model.getId())) {
                                deleteModelList.add(oldModel);
                                isInOldList = true;
                            }
                        }
                        if (!isInOldList) {
                            addModelList.add(model);
                        }
                    }
                    // removeAll drops the very objects collected from oldParticipatedList, so it
                    // keeps only the old players that no selected id matched.
                    ArrayList<BMPlayerInfoModel> removedList = new ArrayList<>(oldParticipatedList);
                    removedList.removeAll(deleteModelList);

                    onUpdateBMGameUserParticipation(addModelList, removedList);
                    break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        initBundle();
        initViews();
        initFootView();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void refresh() {
        getTeamPlayers();
    }

    /**
     * Joins ids with a trailing comma, e.g. ids 7 and 9 give "7,9,". An empty list gives an empty
     * string.
     */
    private static String onGetGameUserId(List<BMPlayerInfoModel> selectedPlayers) {
        StringBuilder builder = new StringBuilder();
        for (BMPlayerInfoModel model : selectedPlayers) {
            builder.append(model.getId());
            builder.append(",");
        }
        return builder.toString();
    }

    // 更新比赛参赛球员
    private void onUpdateBMGameUserParticipation(final List<BMPlayerInfoModel> selectedPlayers, final ArrayList<BMPlayerInfoModel> deleteList) {
        // The progress dialog opened here is closed by whichever detail fetch responds, or by the
        // error listener.
        showProgressDialog("更新数据");
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("UpdateBMGameUserParticipation.json?")
                .append("addIds=").append(onGetGameUserId(selectedPlayers)).append("&deleteIds=").append(onGetGameUserId(deleteList))
                .append("&teamId=").append(teamId).append("&gameId=").append(gameId).append("&passport=")
                .append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().request(builder.toString(), Object.class
                , new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Both fetches run in parallel: the first replaces the shown players, and
                        // the second resets the baseline for the next diff.
                        getGameDetai();
                        getGameDetailForOldPlayer();
                        lbm.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissDialog();
                        showToast(volleyError.getMessage());
                    }
                });
    }

    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return participatePlayerList.size();
        }

        @Override
        public Object getItem(int i) {
            return participatePlayerList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses a recycled BMSelectTeamPlayerView when one is given, and otherwise creates one
         * with the activity context. It returns null for an item that is not a BMPlayerInfoModel.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = null;
            Object obj = getItem(i);
            if (obj instanceof BMPlayerInfoModel) {
                BMPlayerInfoModel model = (BMPlayerInfoModel) obj;
                BMSelectTeamPlayerView saiYiTeamPlayerView = null;
                if (view instanceof BMSelectTeamPlayerView) {
                    saiYiTeamPlayerView = (BMSelectTeamPlayerView) view;
                }
                if (saiYiTeamPlayerView == null) {
                    saiYiTeamPlayerView = new BMSelectTeamPlayerView(
                            BMSelectTeamPlayerActivity.this);
                }
                saiYiTeamPlayerView.setPlayer(model);
                itemView = saiYiTeamPlayerView;
            }

            return itemView;
        }
    }

}
