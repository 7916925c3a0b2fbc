/*
 * Shows and edits the recorded score and per-player statistics for one game. It reads game, team
 * and score values from the launching intent, loads the game detail from the server, and rebuilds
 * the score line and the stat rows from each response. Basketball, rugby and frisbee games get one
 * team-level stats view, chosen from the response's player stats. Other sports get one row per
 * player event, split into group A and group B containers for training matches. Tapping the score,
 * a row or an add button opens another screen for a result, and a successful reply either applies
 * the revised score directly or reloads the detail; long-pressing a row asks for confirmation,
 * posts zero goal, assist and card counts for that player, then reloads.
 */
package cn.solnoto.banma.activity.game.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.model.BMPlayerStatsModel;
import cn.solnoto.banma.activity.game.view.BMBasketballGoalView;
import cn.solnoto.banma.activity.game.view.BMGameDetailItemView;
import cn.solnoto.banma.activity.game.view.BMRugbyGoalView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.AppUtils;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;

public class BMGameScoreActivity extends BMBaseActivity implements View.OnClickListener {
    /**
     * Request code for the score detail screen. A RESULT_OK reply with this code carries the
     * revised scores and result as extras, and is applied directly instead of triggering a reload.
     */
    public static final int REVISE_SCORES_REQUEST_CODE = 5000;
    /**
     * Request codes for the player selection screens opened by the group A and group B add
     * buttons. Their replies fall into the reload branch of onActivityResult.
     */
    public static final int BTN_ADD_SCORE_DETAIL = 10000;
    public static final int BTN_ADD_SCORE_DETAIL_GROUP_B = 12000;

    // view tag offsets that separate group A items from group B items
    public static final int GROUP_A_TAG = 200;
    /**
     * Group A rows get tags from 200 up to below 2000, and group B rows get 2000 and up. A tag
     * minus its group's offset is the row's index in groupAEvents or groupBEvents, so tag 2003 is
     * groupBEvents index 3. The two ranges stay apart while group A has fewer than 1800 rows.
     */
    public static final int GROUP_B_TAG = 2000;

    /**
     * Set from each detail response. onClick ignores taps while it is still empty, that is, before
     * the first response arrives.
     */
    private String sportType;
    /**
     * True for a training match scored as group A against group B. It switches the score label,
     * the row layout and the tag scheme.
     */
    private boolean isTrainingPK;

    /**
     * Identify the game and the viewing team in every request and screen launch.
     */
    private String gameId, teamId;
    /**
     * Scores start from the intent extras and are then replaced by the server values in setUpView
     * or by the score detail screen's reply. setUpView treats two negative scores as no numeric
     * score.
     */
    private int homeScore, awayScore, homePenalty, awayPenalty;
    /**
     * Win, draw or loss text from the server or the score detail screen, read from the home side.
     * setScoreText(String) flips it when isAwayTeam is set.
     */
    private String result;
    private boolean isAwayTeam;
    private String homeLogo, awayLogo;
    private String awayTeamName, homeTeamName;
    private String homeClothesColor, awayClothesColor;

    /**
     * Only forwarded to the score detail screen; this class reads it nowhere else.
     */
    private int isPK;
    /**
     * Only forwarded to the player selection screens.
     */
    private int relationTeam;

    /**
     * Last detail response, stored by setUpView. setOtherExistItemLayout, startActivity and the
     * add buttons read the sport type and player stats from it, so those paths depend on at least
     * one response having arrived.
     */
    private BMGameDetailModel gameDetail;
    /**
     * Filled only for basketball, rugby and frisbee; other sports leave it empty.
     */
    private List<BMPlayerStatsModel> playerStats;
    /**
     * Events behind the rows in non-training mode, indexed by row tag.
     */
    private List<BMGameEventModel> gameEvents = new ArrayList<BMGameEventModel>();
    /**
     * Events behind the group A and group B rows, indexed by row tag minus GROUP_A_TAG or
     * GROUP_B_TAG. setUpView clears them before each rebuild.
     */
    private List<BMGameEventModel> groupAEvents = new ArrayList<BMGameEventModel>();
    private List<BMGameEventModel> groupBEvents = new ArrayList<BMGameEventModel>();


    /**
     * Row views, kept in the same order as gameEvents, groupAEvents and groupBEvents.
     */
    private List<BMGameDetailItemView> scoreDetailLists = new ArrayList<BMGameDetailItemView>();
    private List<BMGameDetailItemView> scoreDetailListsA = new ArrayList<BMGameDetailItemView>();
    private List<BMGameDetailItemView> scoreDetailListsB = new ArrayList<BMGameDetailItemView>();
    private TextView score, scoreTip;
    private RelativeLayout rlBtnAdd, rlBtnAddB;

    /**
     * Home and away team ids from the latest response, forwarded to the score detail screen. The
     * away id keeps its previous value (null at first) when the response has no away team.
     */
    private String leftHomeTeamId;
    private String rightAwayTeamId;

    /**
     * One shared instance of each listener serves every row, and each finds its row by the view's
     * tag.
     */
    private ItemClickListener listener = new ItemClickListener();
    private LongClickListener longListener = new LongClickListener();

    private LinearLayout optionLayout;
    private LinearLayout optionLayoutB;
    private LinearLayout llAGroup, llBGroup;

    /**
     * Player events from the game detail, used to build rows and to tell which participants
     * already have a record. It stays empty for basketball, rugby and frisbee.
     */
    private List<BMGameEventModel> playerList = new ArrayList<BMGameEventModel>();
    /**
     * Participants from the latest response. Copies of it go to the player selection screens.
     */
    private ArrayList<BMPlayerInfoModel> participatePlayerList = new ArrayList<BMPlayerInfoModel>();
    /**
     * Participants with no event in playerList, recomputed by sortHasNotRecordScore.
     */
    private ArrayList<BMPlayerInfoModel> hasNotRecordScorePlayerList = new ArrayList<BMPlayerInfoModel>();
    /**
     * Taken from the launching intent and handed only to the group A selection screen.
     * getParcelableArrayList gives null when the extra is absent, and onClick then passes null on.
     */
    private ArrayList<BMPlayerInfoModel> oldParticipatedList =new ArrayList<>();

    /**
     * Only RESULT_OK replies act. The score detail reply is applied locally: a non-empty result
     * text wins over the numbers, otherwise the score line shows home:away. Replies to every other
     * request code, such as the add buttons or a row's edit screen, reload the whole detail so the
     * rows match the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REVISE_SCORES_REQUEST_CODE) {
                // Missing extras default to 0, so a reply without scores and without a result
                // shows 0:0.
                homeScore = data.getIntExtra("homeScore", 0);
                awayScore = data.getIntExtra("awayScore", 0);
                homePenalty = data.getIntExtra("homePenalty", 0);
                awayPenalty = data.getIntExtra("awayPenalty", 0);
                result = data.getStringExtra("result");

                if (!StringUtils.isEmpty(result)) {
                    setScoreText(result);
                } else {
                    setScoreText(homeScore, awayScore);
                }
            } else {
                if (isTrainingPK) {
                    getGameDetail();
                } else {
                    getGameDetail();
                }
            }
        }
    }

    /**
     * initBundle must run before init, because init reads isTrainingPK and getGameDetail sends
     * gameId and teamId. findViews must also run before init, which writes scoreTip.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_score);
        setTitle("录入比分");
        initBundle();
        findViews();
        init();
    }

    /**
     * Without extras, every field keeps its default: null ids, zero scores and false flags.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getString("gameId");
            teamId = bundle.getString("teamId");

            homeScore = bundle.getInt("homeScore");
            awayScore = bundle.getInt("awayScore");
            homePenalty = bundle.getInt("homePenalty");
            awayPenalty = bundle.getInt("awayPenalty");
            homeLogo = bundle.getString("homeLogo");
            awayLogo = bundle.getString("awayLogo");
            awayTeamName = bundle.getString("awayTeamName");
            homeTeamName = bundle.getString("homeTeamName");
            isAwayTeam = bundle.getBoolean("isAwayTeam");
            isPK = bundle.getInt("isPK");
            isTrainingPK = bundle.getBoolean("isTrainingPK");

            relationTeam = bundle.getInt("relationTeam");
            oldParticipatedList= bundle.getParcelableArrayList("oldParticipatedList");
        }
    }

    /**
     * Binds the views and routes the score line and both add buttons to onClick. The rows get
     * their own listeners later, when they are built.
     */
    private void findViews() {
        score = (TextView) findViewById(R.id.score);
        scoreTip = (TextView) findViewById(R.id.score_tip);
        rlBtnAdd = (RelativeLayout) findViewById(R.id.rl_btn_add);
        rlBtnAddB = (RelativeLayout) findViewById(R.id.rl_btn_add_B);
        optionLayout = (LinearLayout) findViewById(R.id.option_layout);
        llAGroup = (LinearLayout) findViewById(R.id.ll_A_group);
        llBGroup = (LinearLayout) findViewById(R.id.ll_B_group);

        optionLayoutB = (LinearLayout) findViewById(R.id.option_layout_B);

        rlBtnAdd.setOnClickListener(this);
        rlBtnAddB.setOnClickListener(this);
        findViewById(R.id.score_view).setOnClickListener(this);
    }


    private void init() {
        // Training matches label the score as group A against group B.
        if (isTrainingPK) {
            scoreTip.setText("比分(A组：B组)");
        } else {
            scoreTip.setText("比分");
        }

        getGameDetail();
    }

    /**
     * Builds a GET URL with gameId, teamId and the app version, and adds the passport only for a
     * logged-in user. On success it records the sport type, keeps player stats only for the
     * team-stat sports and hands the response to setUpView. On failure it shows the error message
     * and leaves the screen as it was.
     */
    private void getGameDetail() {
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        builder.append("GetBMGameDetail.json?");
        builder.append("&gameId=");
        builder.append(gameId);
        builder.append("&teamId=");
        builder.append(teamId);
        builder.append("&appVersion=");
        builder.append(AppUtils.getVersionName());

        if (isUserLogin()) {
            builder.append("&passport=");
            builder.append(AccountManager.getInstance().getSessionValue().getId());
        }

        RequestManager.getInstance().get(builder.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel response) {
                BMGameInfoModel gameInfo = response.getGame();
                sportType = gameInfo.getSportType();
                playerStats = new ArrayList<BMPlayerStatsModel>();
                if (response.getPlayerStats() != null) {
                    // Only basketball, rugby and frisbee keep player stats; other sports use
                    // per-player events instead.
                    if ("篮球".equals(sportType)
                            || "橄榄球".equals(sportType)
                            || "飞盘".equals(sportType)) {
                        playerStats.addAll(response.getPlayerStats());
                    }
                }
                setUpView(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });

    }

    /**
     * Linear search of playerList by id: a participant matches if any event carries the same id.
     * An empty playerList gives false for every participant.
     */
    private boolean hasRecordScore(BMPlayerInfoModel playerInfo) {
        boolean hasRecordScoreFlag=false;
        int recordSocreListLength=playerList.size();
        for (int i = 0; i < recordSocreListLength; i++) {
            BMGameEventModel recordScorePlayerInfo=playerList.get(i);
            if (playerInfo.getId().equals(recordScorePlayerInfo.getId())) {
                hasRecordScoreFlag=true;
                break;
            }
        }
        return hasRecordScoreFlag;
    }

    /**
     * Rebuilds the list from scratch and keeps the participants' order. It must run after
     * playerList is filled for the current response, or events from an earlier response decide the
     * result.
     */
    private void sortHasNotRecordScore() {
        hasNotRecordScorePlayerList.clear();
        int totalPlayerSize=participatePlayerList.size();
        for (int i = 0; i < totalPlayerSize; i++) {
            BMPlayerInfoModel playerInfo=participatePlayerList.get(i);
            if (!hasRecordScore(playerInfo)){
                hasNotRecordScorePlayerList.add(playerInfo);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Until the first detail response sets sportType, every tap here is ignored.
        if (StringUtils.isEmpty(sportType)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.score_view) {
            // Passes the current score state to the score detail screen, whose reply comes back
            // under REVISE_SCORES_REQUEST_CODE.
            BMBaseRouter.BMGameScoreDetailActivity(sportType, gameId, teamId, isAwayTeam,
                    homeScore, awayScore, homePenalty, awayPenalty,
                    homeLogo, awayLogo, leftHomeTeamId, rightAwayTeamId, result,
                    isTrainingPK, homeTeamName, awayTeamName, homeClothesColor, awayClothesColor,isPK,
                    REVISE_SCORES_REQUEST_CODE);
        } else if (id == R.id.rl_btn_add) {
            String type = null;
            if (gameDetail != null && gameDetail.getGame() != null) {
                type = gameDetail.getGame().getSportType();
            }
            // Group "0" selection gets fresh copies of the old participant list and of the current
            // participants, so the other screen works on separate list objects.
            BMBaseRouter.BMSelectTeamPlayerActivityForResult(gameId, teamId,
                    "0", relationTeam, type,
                    oldParticipatedList==null?null:new ArrayList<>(oldParticipatedList),
                    participatePlayerList != null ? new ArrayList<Parcelable>(participatePlayerList) : null,
                    BTN_ADD_SCORE_DETAIL);
        } else if (id == R.id.rl_btn_add_B) {
            String type = null;
            if (gameDetail != null && gameDetail.getGame() != null) {
                type = gameDetail.getGame().getSportType();
            }
            // Group "1" selection gets no old participant list.
            BMBaseRouter.BMSelectTeamPlayerActivityForResult(gameId, teamId,
                    "1", relationTeam, type,
                    null,
                    participatePlayerList != null ? new ArrayList<Parcelable>(participatePlayerList) : null,
                    BTN_ADD_SCORE_DETAIL_GROUP_B);
        }
    }

    /**
     * Rebuilds the per-player rows from playerList. In training mode, events with group 0 go to
     * optionLayout, events with group 1 go to optionLayoutB, and events with any other group get
     * no row. Otherwise every event gets a row in optionLayout. Each event's id is copied into its
     * event id before its row is made.
     */
    private void setExistItemLayout(String type) {
        optionLayout.removeAllViews();
        optionLayoutB.removeAllViews();
        int playerListSize = playerList.size();

        if (isTrainingPK) {
            llAGroup.setVisibility(View.VISIBLE);
            llBGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < playerListSize; i++) {
                if (playerList.get(i).getGroup() == 0) {
                    playerList.get(i).setEventId(playerList.get(i).getId());

                    if ("冰球".equals(type)) {

                        BMGameDetailItemView view = new BMGameDetailItemView(this);
                        // The tag is taken before the event is appended, so it equals GROUP_A_TAG
                        // plus the event's index in groupAEvents: the first group A row gets 200,
                        // the next 201. Appending first would shift every tag by one.
                        view.setUpView(playerList.get(i), GROUP_A_TAG + groupAEvents.size(), type);


                        view.setItemListener(listener);
                        view.setLongListener(longListener);
                        scoreDetailListsA.add(view);

                        groupAEvents.add(playerList.get(i));

                        optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                    } else {
                        BMGameDetailItemView view = new BMGameDetailItemView(this);
                        view.setUpView(playerList.get(i), GROUP_A_TAG + groupAEvents.size(), type);

                        view.setItemListener(listener);
                        view.setLongListener(longListener);

                        scoreDetailListsA.add(view);
                        groupAEvents.add(playerList.get(i));

                        optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }
                } else if (playerList.get(i).getGroup() == 1) {
                    playerList.get(i).setEventId(playerList.get(i).getId());

                    if ("冰球".equals(type)) {

                        BMGameDetailItemView view = new BMGameDetailItemView(this);
                        // Same ordering as group A: the first group B row gets tag 2000 and maps
                        // to groupBEvents index 0.
                        view.setUpView(playerList.get(i), GROUP_B_TAG + groupBEvents.size(), type);


                        view.setItemListener(listener);
                        view.setLongListener(longListener);

                        scoreDetailListsB.add(view);
                        groupBEvents.add(playerList.get(i));

                        optionLayoutB.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                    } else {
                        BMGameDetailItemView view = new BMGameDetailItemView(this);
                        view.setUpView(playerList.get(i), GROUP_B_TAG + groupBEvents.size(), type);

                        view.setItemListener(listener);
                        view.setLongListener(longListener);

                        scoreDetailListsB.add(view);
                        groupBEvents.add(playerList.get(i));

                        optionLayoutB.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        } else {
            for (int i = 0; i < playerListSize; i++) {


                playerList.get(i).setEventId(playerList.get(i).getId());
                // gameEvents was cleared in setUpView, so after this add the row tag i is also
                // this event's index in gameEvents.
                gameEvents.add(playerList.get(i));

                if ("冰球".equals(type)) {

                    BMGameDetailItemView view = new BMGameDetailItemView(this);
                    view.setUpView(playerList.get(i), i, type);

                    view.setItemListener(listener);
                    view.setLongListener(longListener);
                    scoreDetailLists.add(view);

                    optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                } else {
                    BMGameDetailItemView view = new BMGameDetailItemView(this);
                    view.setUpView(playerList.get(i), i, type);

                    view.setItemListener(listener);
                    view.setLongListener(longListener);

                    scoreDetailLists.add(view);

                    optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    private void setScoreText(int homeScore, int awayScore) {
        score.setText(homeScore + ":" + awayScore);
    }

    /**
     * Maps the home-side result to the viewer's side. With isAwayTeam set, a home win "胜" reads as
     * our loss and a home loss "负" as our win; a draw shows the same either way. Any other text,
     * including the prompt string setUpView passes in, shows the enter-score prompt.
     */
    private void setScoreText(String result) {
        if ("胜".equals(result)) {
            score.setText(isAwayTeam ? "我方负" : "我方胜");
        } else if ("负".equals(result)) {
            score.setText(isAwayTeam ? "我方胜" : "我方负");
        } else if ("平".equals(result)) {
            score.setText("平手");
        } else {
            score.setText("录入比分");
        }
    }

    /**
     * Applies one detail response. It stores the response, refreshes the score line and team data,
     * clears every event and participant list, refills them and rebuilds the rows, then sets the
     * add buttons' visibility. Because the event lists are cleared first, each reload starts from
     * the server's events alone.
     */
    private void setUpView(BMGameDetailModel response) {
        gameDetail = response;
        homeScore = response.getGame().getHomeScore();
        awayScore = response.getGame().getAwayScore();

        homeClothesColor = response.getGame().getHomeClothesColor();
        awayClothesColor = response.getGame().getAwayClothesColor();
        // getHomeTeam is read without a null check, so the response must carry a home team; the
        // away team is optional.
        leftHomeTeamId = response.getGame().getHomeTeam().getId();

        if (response.getGame().getAwayTeam() != null) {
            rightAwayTeamId = response.getGame().getAwayTeam().getId();
        }

        result = response.getGame().getResult();

        // A numeric score is shown unless both scores are negative. For example, 3 and 1 shows
        // "3:1", while two negative values fall back to the result text or the prompt.
        if (homeScore < 0 && awayScore < 0) {
            if (!StringUtils.isEmpty(result)) {
                setScoreText(result);
            } else {
                setScoreText("录入比分");
            }
        } else {
            setScoreText(homeScore, awayScore);
        }

        playerList.clear();
        gameEvents.clear();
        groupAEvents.clear();
        groupBEvents.clear();
        participatePlayerList.clear();

        // The team-stat sports take no per-player events, so their playerList stays empty.
        if (!"篮球".equals(sportType)
                && !"橄榄球".equals(sportType)
                && !"飞盘".equals(sportType)) {
            if (response.getGame().getGamePlayers() != null) {
                playerList.addAll(response.getGame().getGamePlayers());
            }
        }
        if(response.getPaticipatePlayers()!=null){
            participatePlayerList.addAll(response.getPaticipatePlayers());
        }
        // Runs after both playerList and participatePlayerList are refilled for this response.
        sortHasNotRecordScore();

        // Team-stat sports render one stats view; every other sport renders a row per event.
        if ("篮球".equals(sportType)
                || "橄榄球".equals(sportType)
                || "飞盘".equals(sportType)) {
            setOtherExistItemLayout(sportType);
        } else {
            setExistItemLayout(sportType);
        }

        // Both add buttons show for training games and for football, basketball, rugby, frisbee
        // and ice hockey; other sports hide them.
        if ("training".equals(gameDetail.getGame().getType())
                || "足球".equals(gameDetail.getGame().getSportType())
                || "篮球".equals(gameDetail.getGame().getSportType())
                || "橄榄球".equals(gameDetail.getGame().getSportType())
                || "飞盘".equals(gameDetail.getGame().getSportType())
                || "冰球".equals(gameDetail.getGame().getSportType())) {
            rlBtnAdd.setVisibility(View.VISIBLE);
            rlBtnAddB.setVisibility(View.VISIBLE);
        } else {
            rlBtnAdd.setVisibility(View.GONE);
            rlBtnAddB.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the edit screen for the tapped row, and expects the clicked view's tag to be the
     * Integer assigned in setExistItemLayout. In training mode, a tag from 200 up to below 2000
     * selects group A and anything else selects group B. The group offset is then subtracted to
     * find the event.
     */
    public final class ItemClickListener implements View.OnClickListener {
        /**
         * Private constructor: only this activity creates the single instance held in listener.
         */
        private ItemClickListener() {}

        @Override
        public void onClick(View v) {
            int tag = ((Integer) v.getTag()).intValue();
            if (isTrainingPK) {
                if (tag >= GROUP_A_TAG && tag < GROUP_B_TAG) {
                    startActivity(groupAEvents, tag, GROUP_A_TAG);
                } else {
                    startActivity(groupBEvents, tag, GROUP_B_TAG);
                }
            } else {
                startActivity(gameEvents, tag, 0);
            }
        }
    }

    /**
     * Picks the same event list and offset as ItemClickListener, adds the matching row views and
     * container, and hands them all to deleteItem.
     */
    public final class LongClickListener implements View.OnLongClickListener {
        private LongClickListener() {}

        @Override
        public boolean onLongClick(View v) {
            int tag = (Integer) v.getTag();
            if (isTrainingPK) {
                if (tag >= GROUP_A_TAG && tag < GROUP_B_TAG) {
                    deleteItem(v, optionLayout, groupAEvents, scoreDetailListsA, GROUP_A_TAG, tag);
                } else {
                    deleteItem(v, optionLayoutB, groupBEvents, scoreDetailListsB, GROUP_B_TAG, tag);
                }
            } else {
                deleteItem(v, optionLayout, gameEvents, scoreDetailLists, 0, tag);
            }

            // Returning true consumes the long click, so the row's click does not also fire on
            // release after the dialog is shown.
            return true;
        }
    }

    /**
     * Shows a confirmation dialog, and only the confirm button acts: it looks up the event at
     * index minus tag and clears it on the server. Cancel or a touch outside just closes the
     * dialog. The row stays on screen until the reload after a successful update rebuilds the
     * layout.
     */
    private void deleteItem(final View view, final LinearLayout viewGroup, final List<BMGameEventModel> gvs,
                            final List<BMGameDetailItemView> viewList, final int tag, final int index) {
        Dialog dialog = new AlertDialog.Builder(this).setTitle("确认删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For a long press on tag 2001 in training mode, this reads groupBEvents
                        // index 1.
                        BMGameEventModel gameEvent = gvs.get(index - tag);
                        updateBMGameEvents(gameEvent);
                    }
                }).setNegativeButton("取消", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts zero goal, assist, yellow and red counts for the event's player and group, then
     * reloads the detail on success so the rows reflect the server. On failure it only shows the
     * message, and the progress dialog is closed on both paths. The passport is read from the
     * session without the login check used in getGameDetail, so a session must exist.
     */
    private void updateBMGameEvents(final BMGameEventModel ge) {
        showProgressDialog("提交中...");
        final StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        builder.append("UpdateBMGameEvents.json");
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", gameId);
        params.put("teamId", teamId);

        params.put("group", String.valueOf(ge.getGroup()));
        params.put("goal", String.valueOf(0));
        params.put("assist", String.valueOf(0));
        params.put("yellow", String.valueOf(0));
        params.put("red", String.valueOf(0));
        params.put("userId", ge.getId());

        RequestManager.getInstance().post(builder.toString(), params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissDialog();
                getGameDetail();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Overload unrelated to Activity.startActivity(Intent). It copies the tapped event's counts
     * into a new BMPlayerInfoModel and opens the edit screen with it. The row tag doubles as the
     * request code, so the reply reaches the reload branch of onActivityResult; the second group A
     * row, for example, uses 201.
     */
    private void startActivity(List<BMGameEventModel> groupEvents, int tag, int group) {
        BMGameEventModel bmGameEventModel = groupEvents.get(tag - group);
        BMPlayerInfoModel bmPlayerInfoModel = new BMPlayerInfoModel();

        bmPlayerInfoModel.setNumber(bmGameEventModel.getNumber());
        bmPlayerInfoModel.setNickName(bmGameEventModel.getNickName());
        bmPlayerInfoModel.setGoalCount(bmGameEventModel.getGoalCount());
        bmPlayerInfoModel.setAssistCount(bmGameEventModel.getAssistCount());
        bmPlayerInfoModel.setYellowCardCount(bmGameEventModel.getYellowCardCount());
        bmPlayerInfoModel.setRedCardCount(bmGameEventModel.getRedCardCount());
        bmPlayerInfoModel.setId(bmGameEventModel.getId());
        bmPlayerInfoModel.setTrueName(bmGameEventModel.getTrueName());
        bmPlayerInfoModel.setPenaltyGoal(bmGameEventModel.getPenaltyGoal());

        bmPlayerInfoModel.setRescueCount(bmGameEventModel.getRescueCount());
        bmPlayerInfoModel.setInterceptCount(bmGameEventModel.getInterceptCount());
        bmPlayerInfoModel.setOwnGoalCount(bmGameEventModel.getOwnGoalCount());
        bmPlayerInfoModel.setPenaltyCount(bmGameEventModel.getPenaltyCount());

        bmPlayerInfoModel.setLeave2Count(bmGameEventModel.getLeave2Count());
        bmPlayerInfoModel.setLeave5Count(bmGameEventModel.getLeave5Count());
        bmPlayerInfoModel.setLeave10Count(bmGameEventModel.getLeave10Count());

        bmPlayerInfoModel.setAssist1stCount(bmGameEventModel.getAssist1stCount());
        bmPlayerInfoModel.setAssist2ndCount(bmGameEventModel.getAssist2ndCount());
        // The foul count arrives as text: empty gives 0, otherwise it is parsed, and a non-numeric
        // value throws NumberFormatException.
        bmPlayerInfoModel.setFoulCount(StringUtils.isEmpty(bmGameEventModel.getFoulCount()) ? 0 : Integer.parseInt(bmGameEventModel.getFoulCount()));
        bmPlayerInfoModel.setSaveCount(bmGameEventModel.getSaveCount());
        bmPlayerInfoModel.setGoalAgainstCount(bmGameEventModel.getGoalAgainstCount());

        // The event's group number is sent as a string, and the sport type comes from the stored
        // response.
        BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, bmGameEventModel.getGroup() + "", gameDetail.getGame().getSportType(), "编辑数据",
                bmPlayerInfoModel, null, tag);
    }



    /**
     * Renders the team-level stats for basketball, rugby and frisbee into optionLayout. It uses
     * the first player stats entry when its team id equals teamId, otherwise the second entry if
     * there is one; with no entries nothing is drawn. Rugby uses BMRugbyGoalView and the other two
     * use BMBasketballGoalView. Tapping an item opens the edit screen for that stat with request
     * code 1, which reloads the detail on return.
     */
    private void setOtherExistItemLayout(String type) {
        optionLayout.removeAllViews();
        optionLayoutB.removeAllViews();
        // In training mode the only extra step is making both group containers visible; the stats
        // view still goes into optionLayout.
        if (isTrainingPK) {
            llAGroup.setVisibility(View.VISIBLE);
            llBGroup.setVisibility(View.VISIBLE);
            if (gameDetail != null && gameDetail.getPlayerStats() != null && gameDetail.getPlayerStats().size() > 0) {
                // teamId must be non-null here, since equals is called on it.
                if (teamId.equals(gameDetail.getPlayerStats().get(0).getTeamId())) {
                    if ("篮球".equals(type)) {
                        BMBasketballGoalView view = new BMBasketballGoalView(this);
                        view.setupView(gameDetail.getPlayerStats().get(0));
                        view.setOnClickListener(new BMBasketballGoalView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The click reads the stats list at tap time, so it follows
                                // gameDetail if a later response has replaced it.
                                BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                        "篮球", "编辑数据",
                                        null, (Parcelable) gameDetail.getPlayerStats().get(0).getStats().get(position), 1);
                            }
                        });
                        optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    } else if ("橄榄球".equals(type)) {
                        BMRugbyGoalView view = new BMRugbyGoalView(this);
                        view.setupView(gameDetail.getPlayerStats().get(0));
                        view.setOnClickListener(new BMRugbyGoalView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                        "橄榄球", "编辑数据",
                                        null, (Parcelable) gameDetail.getPlayerStats().get(0).getStats().get(position), 1);
                            }
                        });
                        optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    } else if ("飞盘".equals(type)) {
                        BMBasketballGoalView view = new BMBasketballGoalView(this);
                        view.setupView(gameDetail.getPlayerStats().get(0));
                        view.setOnClickListener(new BMBasketballGoalView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                        "飞盘", "编辑数据",
                                        null, (Parcelable) gameDetail.getPlayerStats().get(0).getStats().get(position), 1);
                            }
                        });
                        optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }
                } else {
                    // The second entry is used when the first belongs to another team. If there is
                    // only one entry and it belongs to another team, nothing is drawn.
                    if (gameDetail.getPlayerStats().size() > 1) {
                        if ("篮球".equals(type)) {
                            final BMBasketballGoalView view = new BMBasketballGoalView(this);
                            view.setupView(gameDetail.getPlayerStats().get(1));
                            view.setOnClickListener(new BMBasketballGoalView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                            "篮球", "编辑数据",
                                            null, (Parcelable) gameDetail.getPlayerStats().get(1).getStats().get(position), 1);
                                }
                            });
                            optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        } else if ("橄榄球".equals(type)) {
                            BMRugbyGoalView view = new BMRugbyGoalView(this);
                            view.setupView(gameDetail.getPlayerStats().get(1));
                            view.setOnClickListener(new BMRugbyGoalView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                            "橄榄球", "编辑数据",
                                            null, (Parcelable) gameDetail.getPlayerStats().get(1).getStats().get(position), 1);
                                }
                            });
                            optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        } else if ("飞盘".equals(type)) {
                            BMBasketballGoalView view = new BMBasketballGoalView(this);
                            view.setupView(gameDetail.getPlayerStats().get(1));
                            view.setOnClickListener(new BMBasketballGoalView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                            "篮球", "编辑数据",
                                            null, (Parcelable) gameDetail.getPlayerStats().get(1).getStats().get(position), 1);
                                }
                            });
                            optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        }
                    }
                }
            }
        } else {
            // Same entry selection as the training branch, without touching the group containers.
            if (gameDetail != null && gameDetail.getPlayerStats() != null && gameDetail.getPlayerStats().size() > 0) {
                if (teamId.equals(gameDetail.getPlayerStats().get(0).getTeamId())) {
                    if ("篮球".equals(type)) {
                        BMBasketballGoalView view = new BMBasketballGoalView(this);
                        view.setupView(gameDetail.getPlayerStats().get(0));
                        view.setOnClickListener(new BMBasketballGoalView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                        "篮球", "编辑数据",
                                        null, (Parcelable) gameDetail.getPlayerStats().get(0).getStats().get(position), 1);
                            }
                        });
                        optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    } else if ("橄榄球".equals(type)) {
                        BMRugbyGoalView view = new BMRugbyGoalView(this);
                        view.setupView(gameDetail.getPlayerStats().get(0));
                        view.setOnClickListener(new BMRugbyGoalView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                        "橄榄球", "编辑数据",
                                        null, (Parcelable) gameDetail.getPlayerStats().get(0).getStats().get(position), 1);
                            }
                        });
                        optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    } else if ("飞盘".equals(type)) {
                        BMBasketballGoalView view = new BMBasketballGoalView(this);
                        view.setupView(gameDetail.getPlayerStats().get(0));
                        view.setOnClickListener(new BMBasketballGoalView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                        "篮球", "编辑数据",
                                        null, (Parcelable) gameDetail.getPlayerStats().get(0).getStats().get(position), 1);
                            }
                        });
                        optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }
                } else {
                    if (gameDetail.getPlayerStats().size() > 1) {
                        if ("篮球".equals(type)) {
                            final BMBasketballGoalView view = new BMBasketballGoalView(this);
                            view.setupView(gameDetail.getPlayerStats().get(1));
                            view.setOnClickListener(new BMBasketballGoalView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                            "篮球", "编辑数据",
                                            null, (Parcelable) gameDetail.getPlayerStats().get(1).getStats().get(position), 1);
                                }
                            });
                            optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        } else if ("橄榄球".equals(type)) {
                            BMRugbyGoalView view = new BMRugbyGoalView(this);
                            view.setupView(gameDetail.getPlayerStats().get(1));
                            view.setOnClickListener(new BMRugbyGoalView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                            "橄榄球", "编辑数据",
                                            null, (Parcelable) gameDetail.getPlayerStats().get(1).getStats().get(position), 1);
                                }
                            });
                            optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        } else if ("飞盘".equals(type)) {
                            BMBasketballGoalView view = new BMBasketballGoalView(this);
                            view.setupView(gameDetail.getPlayerStats().get(1));
                            view.setOnClickListener(new BMBasketballGoalView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    BMBaseRouter.BMTeamAddGoal2ActivityForResult(gameId, teamId, null,
                                            "篮球", "编辑数据",
                                            null, (Parcelable) gameDetail.getPlayerStats().get(1).getStats().get(position), 1);
                                }
                            });
                            optionLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        }
                    }
                }
            }
        }
    }
}
