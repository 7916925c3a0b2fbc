/*
 * Screen for adding, editing or deleting one player's stat values for a game. onViewCreated runs
 * setup in a fixed order. initBundle reads the game, an optional existing event and the sport type
 * from the host intent, and findViews binds the widgets. initListener enables team and player
 * picking only when no event was passed. initData fills the team headers and builds one stat row
 * per property from the sport's metadata JSON. The player picker's result flows through
 * onActivityResult into eventModel, and updateData, deleteData or finishData post the stats and
 * close the host with RESULT_OK on success.
 */
package cn.solnoto.banma.activity.match.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMPropertiesModel;
import cn.solnoto.banma.activity.game.model.BMSectionListModel;
import cn.solnoto.banma.activity.game.model.BMSectionModel;
import cn.solnoto.banma.activity.game.view.GameAddGoalItemView;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.common.StringUtils;

/**
 * 添加/修改单个球员事件
 */
public class BMMatchStatisticalAddData2Fragment extends BMBaseFragment implements View.OnClickListener {

    /**
     * Request code for the player picker opened from onClick. onActivityResult only handles
     * results that carry this code.
     */
    private static final int GOAL_PLAYER_REQUEST_CODE = 1;
    private View view;
    private LinearLayout contentLayout;   //内容布局
    private BMGameInfoModel gameInfo;   //录入比赛事件传过来的gameInfo
    /**
     * Holds the event being edited, as passed in the intent. initData replaces null with an empty
     * model, so later code writes into it without a null check.
     */
    private BMGameEventModel eventModel; //单个事件的model
    private List<BMGameEventModel> gamePlayers = new ArrayList<>(); //球员列表


    private TextView homeTeamNameView;      //主队名
    private TextView awayTeamNameView;      //客队名
    private ImageView ivHomeLogoSelect;   //主队Logo选中
    private ImageView ivAwayLogoSelect;   //客队Logo选中
    private ImageView homeTeamLogo; //主队Logo
    private ImageView awayTeamLogo;    //客队Logo
    private BMTitleDescView playerView; //球员选择View
    private ImageView ivHomeLogoSelectBg;
    private ImageView ivAwayLogoSelectBg;

    private String homeTeamBadge;   //主队Logo
    private String awayTeamBadge;   //客队Logo
    private String homeTeamName;   //主队名
    private String awayTeamName;   //客队名
    private String homeTeamId;   //主队ID
    private String awayTeamId;   //客队ID
    private String matchId;      //赛事ID
    private String gameId;      //比赛ID
    private String sportType;   //收到比赛类型


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == GOAL_PLAYER_REQUEST_CODE) {
            // This local shadows the field: it is the picked player, while this.eventModel is the
            // event being edited and takes only the picked name and id.
            BMGameEventModel eventModel = data.getParcelableExtra("playerInfo");
            // A null result, an empty name or the literal placeholder for "none" clears the player
            // label, and finishData then treats that as no player chosen.
            if (eventModel == null || StringUtils.isEmpty(eventModel.getTrueName()) ||
                    "(无)".equals(eventModel.getTrueName())) {
                playerView.setDesc("");
            } else {
                if (StringUtils.isEmpty(eventModel.getNumber())) {
                    playerView.setDesc(eventModel.getTrueName());
                } else {
                    // The label has the form "number - name", so number 10 gives "10 - " followed
                    // by the name. Without a number, only the name is shown.
                    playerView.setDesc(eventModel.getNumber() + " - " + eventModel.getTrueName());
                }
                if(!StringUtils.isEmpty(eventModel.getTrueName())){
                    this.eventModel.setTrueName(eventModel.getTrueName());
                }
                this.eventModel.setId(eventModel.getId());

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_match_statistical_data2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundle();
        findViews();
        initListener();
        initData();
    }

    /**
     * 初始化Bundle
     */
    private void initBundle() {
        // Reads the host activity's intent rather than the fragment's arguments, so the launching
        // intent must carry gameInfo, gameEvent and type.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            gameInfo = bundle.getParcelable("gameInfo");
            eventModel = bundle.getParcelable("gameEvent");
            sportType = bundle.getString("type");
            // All team, game and match identifiers and the player list come from gameInfo. Without
            // it they keep their initial values.
            if (gameInfo != null) {
                homeTeamBadge = gameInfo.getHomeTeam().getBadge();
                awayTeamBadge = gameInfo.getAwayTeam().getBadge();
                homeTeamName = gameInfo.getHomeTeam().getName();
                awayTeamName = gameInfo.getAwayTeam().getName();
                homeTeamId = gameInfo.getHomeTeam().getId();
                awayTeamId = gameInfo.getAwayTeam().getId();
                gameId = gameInfo.getId();
                matchId = gameInfo.getMatchId();
                gamePlayers = gameInfo.getGamePlayers();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        homeTeamNameView = (TextView) view.findViewById(R.id.home_team_name);
        awayTeamNameView = (TextView) view.findViewById(R.id.away_team_name);
        ivHomeLogoSelect = (ImageView) view.findViewById(R.id.iv_home_logo_select);
        ivAwayLogoSelect = (ImageView) view.findViewById(R.id.iv_away_logo_select);
        homeTeamLogo = (ImageView) view.findViewById(R.id.home_team_logo);
        awayTeamLogo = (ImageView) view.findViewById(R.id.away_team_logo);
        playerView = (BMTitleDescView) view.findViewById(R.id.player_view);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        ivHomeLogoSelectBg = (ImageView) view.findViewById(R.id.iv_home_logo_select_bg);
        ivAwayLogoSelectBg = (ImageView) view.findViewById(R.id.iv_away_logo_select_bg);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        // With an existing event the team and player are fixed. No click handlers are attached and
        // the player row's arrow is hidden, so only the stat values can change.
        if (eventModel == null) {
            view.findViewById(R.id.home_team_info).setOnClickListener(this);
            view.findViewById(R.id.away_team_info).setOnClickListener(this);
            playerView.setOnClickListener(this);
        } else {
            playerView.showListArrow(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Both header badges are built with URL size argument 2 and loaded with size argument 4.
        String homeTeamBadgeUrl = ServerConfig.getSizedImageUrlMode1(homeTeamBadge, 2);
        String awayTeamBadgeUrl = ServerConfig.getSizedImageUrlMode1(awayTeamBadge, 2);
        ImageLoader2.loadImageWithSize(getActivity(), homeTeamBadgeUrl, homeTeamLogo, 4);
        ImageLoader2.loadImageWithSize(getActivity(), awayTeamBadgeUrl, awayTeamLogo, 4);
        homeTeamNameView.setText(homeTeamName);
        awayTeamNameView.setText(awayTeamName);

        // For an existing event the label uses the nickname, and the team marks follow the event's
        // teamId. Any team id other than the home one selects the away side.
        if (eventModel != null) {
            if (StringUtils.isEmpty(eventModel.getNumber())) {
                playerView.setDesc(eventModel.getNickName());
            } else {
                playerView.setDesc(eventModel.getNumber() + " - " + eventModel.getNickName());
            }
            if (homeTeamId.equals(eventModel.getTeamId())) {
                ivHomeLogoSelectBg.setVisibility(View.VISIBLE);
                ivHomeLogoSelect.setVisibility(View.VISIBLE);
                ivAwayLogoSelectBg.setVisibility(View.INVISIBLE);
                ivAwayLogoSelect.setVisibility(View.INVISIBLE);
            } else {
                ivHomeLogoSelectBg.setVisibility(View.INVISIBLE);
                ivHomeLogoSelect.setVisibility(View.INVISIBLE);
                ivAwayLogoSelectBg.setVisibility(View.VISIBLE);
                ivAwayLogoSelect.setVisibility(View.VISIBLE);
            }
        }
        // eventModel becomes non-null here, before setItemView hands it to each row and before a
        // picker result writes into it.
        if (eventModel == null) {
            eventModel = new BMGameEventModel();
        }
        setItemView();
    }

    /**
     * 设置每项成绩
     */
    private void setItemView() {

        // Without a sport type no stat rows are built. contentLayout then stays without rows and
        // the submitted stats are an empty JSON object.
        if (!StringUtils.isEmpty(sportType)) {
            String jsonString;
            switch (sportType) {
                case "篮球":  //篮球
                    jsonString = ServerConfig.getMetadata("app.sports.basketball.game.playerStats");
                    break;
                case "飞盘": //飞盘
                    jsonString = ServerConfig.getMetadata("app.sports.frisbee.game.playerStats");
                    break;
                case "冰球": //冰球
                    jsonString = ServerConfig.getMetadata("app.sports.hockey.game.playerStats");
                    break;
                case "足球":  //足球
                // Soccer and any unrecognized sport name share the soccer metadata key.
                default:
                    jsonString = ServerConfig.getMetadata("app.sports.soccer.game.playerStats");
                    break;
            }
            if (!StringUtils.isEmpty(jsonString)) {
                // The metadata JSON is parsed into sections, and every property of every section
                // becomes one row, in order.
                BMSectionListModel sectionListModel = new Gson().fromJson(jsonString, BMSectionListModel.class);
                List<BMSectionModel> sectionModels = sectionListModel.getSections();
                for (BMSectionModel sectionModel : sectionModels) {
                    addItemView(sectionModel);
                }
            }
        }
    }

    /**
     * 每项事件的布局
     */
    private void addItemView(BMSectionModel sectionModel) {
        List<BMPropertiesModel> propertiesModels = sectionModel.getProperties();
        for (BMPropertiesModel bmPropertiesModel : propertiesModels) {
            GameAddGoalItemView gameAddGoalItemView = new GameAddGoalItemView(getContext());
            gameAddGoalItemView.setupView(bmPropertiesModel);
            // Each row receives eventModel, which is either the passed-in event or the fresh model
            // created in initData.
            gameAddGoalItemView.setEventValue(eventModel);
            contentLayout.addView(gameAddGoalItemView);
        }

    }

    /**
     * 修改或添加单个球员数据
     */
    public void updateData() {
        updateBMGameEvents(false);
    }

    /**
     * 删除单个球员数据
     */
    public void deleteData() {
        updateBMGameEvents(true);
    }

    /**
     * 录入比赛或是添加事件
     */
    public void finishData() {
        // The player label is the only check. An empty label, left by switching teams or by an
        // empty pick, stops the request with a toast.
        if (StringUtils.isEmpty(playerView.getDesc())) {
            showToast("请选择球员");
        } else {
            updateBMGameEvents(false);
        }
    }

    /**
     * 添加修改事件网络请求
     */
    private void updateBMGameEvents(boolean isDelete) {
        showProgressDialog("提交中...");
        String url = ServerConfig.getInstance(getActivity()).getContentUrl() + "BMMatchOrganizationUpdateBMGameEvents.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", gameId);
        // The team sent is whichever check mark is visible; if neither is visible, the away team
        // id is sent.
        if (ivHomeLogoSelect.getVisibility() == View.VISIBLE) {
            params.put("teamId", homeTeamId);
        } else {
            params.put("teamId", awayTeamId);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Deleting sends every row's key with the string "0", while saving sends each row's
            // current value. For example, rows keyed a and b give {"a":"0","b":"0"} on delete.
            if (isDelete) {
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    // The cast expects every child of contentLayout to be a GameAddGoalItemView,
                    // as added by addItemView.
                    GameAddGoalItemView gameAddGoalItemView = (GameAddGoalItemView) contentLayout.getChildAt(i);
                    jsonObject.put(gameAddGoalItemView.getKey(), "0");
                }
            } else {
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    GameAddGoalItemView gameAddGoalItemView = (GameAddGoalItemView) contentLayout.getChildAt(i);
                    jsonObject.put(gameAddGoalItemView.getKey(), gameAddGoalItemView.getValue());
                }
            }

        } catch (Exception e) {
            e.getStackTrace();
        }
        params.put("stats", jsonObject.toString());
        // userId and playerId both carry the event's id, which a picker result replaces with the
        // picked player's id.
        params.put("userId", eventModel.getId());
        params.put("playerId", eventModel.getId());
        RequestManager.getInstance().postRequest(url, params, JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        dismissDialog();
                        Activity activity = getActivity();
                        // The fragment may be detached by the time the response arrives. In that
                        // case there is no activity to set a result on or finish.
                        if (activity == null) {
                            return;
                        }
                        // Reports success to the screen that launched the host and closes it.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        // On failure the screen stays open and shows the error message, so the
                        // same form can be submitted again.
                        showToast(error.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Switching from away to home clears the player label because the picked player belongs to
        // the other team. Tapping the team that is already selected keeps the label.
        if (id == R.id.home_team_info) {  //主队
            if (ivAwayLogoSelect.getVisibility() == View.VISIBLE) {
                playerView.setDesc("");
            }
            ivHomeLogoSelectBg.setVisibility(View.VISIBLE);
            ivHomeLogoSelect.setVisibility(View.VISIBLE);
            ivAwayLogoSelectBg.setVisibility(View.INVISIBLE);
            ivAwayLogoSelect.setVisibility(View.INVISIBLE);
        } else if (id == R.id.away_team_info) { //客队
            if (ivHomeLogoSelect.getVisibility() == View.VISIBLE) {
                playerView.setDesc("");
            }
            ivAwayLogoSelectBg.setVisibility(View.VISIBLE);
            ivAwayLogoSelect.setVisibility(View.VISIBLE);
            ivHomeLogoSelectBg.setVisibility(View.INVISIBLE);
            ivHomeLogoSelect.setVisibility(View.INVISIBLE);
        } else if (id == R.id.player_view) { //球员选择
            // The picker opens only when a team is selected. It receives matchId, that team's id,
            // name and badge, and the sport type, and it answers through onActivityResult.
            if (ivHomeLogoSelect.getVisibility() == View.VISIBLE || ivAwayLogoSelect.getVisibility() == View.VISIBLE) {

                //判断参数是主队还是客队
                String teamId = null;
                String teamName = null;
                String teamLogo = null;
                if (ivHomeLogoSelect.getVisibility() == View.VISIBLE) {
                    teamId = homeTeamId;
                    teamName = homeTeamName;
                    teamLogo = homeTeamBadge;
                } else {
                    teamId = awayTeamId;
                    teamName = awayTeamName;
                    teamLogo = awayTeamBadge;
                }
                BMBaseRouter.BMGetMatchPlayerListActivityForResult(this, matchId, teamId, false, sportType,
                        teamName, teamLogo, GOAL_PLAYER_REQUEST_CODE);
            } else {
                showToast("请先选择球队");
            }
        }
    }
}
