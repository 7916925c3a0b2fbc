/*
 * Shows one match's detail screen and lets the user enter scores and add or edit match data. It
 * reads gameId from the launching intent, loads the game, and rebuilds the layout per sport in
 * setupView. Most sports get a technical-statistics view placed in techLayout. Ice hockey, soccer
 * and unlisted sports get a two-tab panel that switches between timeline data and
 * player-statistics data; each tab's data is held in its own field, and the data for the tab not
 * shown first is fetched separately. The selected tab is recorded only by which tab has white
 * text; onClick and updateBMGameEventMode both read that colour. When a child screen returns
 * RESULT_OK the whole detail reloads.
 */
package cn.solnoto.banma.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMBadmintonTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMBasketballTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMDiscTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMRugbyTechnicalStatisticsView;
import cn.solnoto.banma.activity.match.view.BMMatchDetailInfoView;
import cn.solnoto.banma.activity.match.view.BMMatchEventStepView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

import app.common.AppUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;

/**
 * contentView, assigned in findViews, is not declared here; it is a field of the parent activity.
 */
public class BMMatchItemDetailActivity extends BMRefreshListActivity implements View.OnClickListener {

    /**
     * The edit launches in onClick and setDiscTechnicalStatistics pass the literal 1, which equals
     * this code, so their results also reach the ADD_DATA branch of onActivityResult and reload
     * the detail.
     */
    private static final int ADD_DATA_REQUEST_CODE = 1;

    /**
     * Header view that receives the game object on every reload.
     */
    private BMMatchDetailInfoView detailInfoView;
    /**
     * Shared by both tabs: setUpView fills it with timeline events and setStatisticsData fills it
     * with player statistics.
     */
    private BMMatchEventStepView eventLayout;
    private TextView tvTimeShaft;
    private TextView tvPlayerStatistics;
    /**
     * Shown in place of eventLayout when the selected tab has no data yet; setIntroductionInfo
     * fills its text.
     */
    private TextView tvIntroduction;
    /**
     * Container that holds at most one technical-statistics view; each setter clears it before
     * adding.
     */
    private LinearLayout techLayout;
    /**
     * Holds the two mode tabs; hidden for every sport that uses a technical-statistics view.
     */
    private RelativeLayout modelSelectLayout;

    /**
     * Set from the detail response before setupView runs; the sport-name switches in setupView,
     * onClick and setIntroductionInfo read it.
     */
    private String sportType;
    /**
     * Stays null when the intent has no extras; every request URL and post includes it.
     */
    private String gameId;
    /**
     * The game from the latest full response. Before an edit screen is opened, its status is set
     * to 0 for timeline or 1 for statistics.
     */
    private BMGameInfoModel gameInfo;
    /**
     * The whole response, which is passed to the technical-statistics views.
     */
    public BMGameDetailModel gameDetail;
    private View enterScoreLine;
    private static final int ENTER_SCORE_REQUEST_CODE = 2;
    /**
     * Set only when score entry returns OK and never cleared, so onBackPressed then reports
     * RESULT_OK to the caller.
     */
    private boolean mChanged;
    /**
     * Timeline-mode game data: the main game when its eventMode is 0, otherwise the result of
     * getGameEventDetail.
     */
    private BMGameInfoModel gameEventInfo;
    /**
     * Player-statistics game data: the main game when its eventMode is 1, otherwise the result of
     * getGameStatisticsDetail.
     */
    private BMGameInfoModel gameStatisticsInfo;
    //时间轴模式
    private static final int TIME_SHAFT = 1001;
    //球员统计模式
    private static final int PLAYER_STATISTICS = 1002;


    String[] numberValueArray = new String[201];

    /**
     * Views are bound before the request starts so the response callback can use them, and gameId
     * is read before getGameDetail because the URL needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_item_detail_activity);
        setTitle("录入结果");
        findViews();
        initNumberArray();
        initBundle();
        showLoadingView();
        getGameDetail();
    }

    /**
     * All four clickable views share onClick, which tells them apart by id.
     */
    private void findViews() {
        detailInfoView = findViewById(R.id.detail_info);
        eventLayout = findViewById(R.id.event_layout);
        tvTimeShaft = findViewById(R.id.tv_time_shaft);
        tvPlayerStatistics = findViewById(R.id.tv_player_statistics);
        contentView = findViewById(R.id.content_view);
        tvIntroduction = findViewById(R.id.tv_introduction);
        techLayout = findViewById(R.id.tech_statistics);
        modelSelectLayout = findViewById(R.id.rl_model);
        enterScoreLine = findViewById(R.id.enter_score_line);
        findViewById(R.id.tv_enter_score).setOnClickListener(this);
        findViewById(R.id.tv_add_data).setOnClickListener(this);
        tvTimeShaft.setOnClickListener(this);
        tvPlayerStatistics.setOnClickListener(this);
    }

    /**
     * Builds the detail URL from the content base URL. Every parameter carries a leading '&', so
     * the query starts as "?&gameId=". The passport is added only for a logged-in user. On success
     * it stores the response, then rebuilds the screen through setupView. It runs from onCreate
     * and again after any child screen returns OK.
     */
    private void getGameDetail() {
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        urlBuilder.append("GetBMGameDetail.json?");
        urlBuilder.append("&gameId=").append(gameId);
        urlBuilder.append("&appVersion=").append(AppUtils.getAppVersion());
        if (isUserLogin()) {
            urlBuilder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(urlBuilder.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel response) {
                gameDetail = response;
                // sportType must be set before setSportType and setupView, which both depend on
                // it.
                sportType = gameDetail.getGame().getSportType();
                eventLayout.setSportType(sportType);
                dismissDialog();
                dismissLoadingView();
                gameInfo = gameDetail.getGame();
                setupView();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is dismissed; the loading view started in onCreate
                // stays up.
                dismissDialog();
            }
        });
    }

    //获取时间模式的数据
    private void getGameEventDetail() {
        // Same endpoint with eventMode=0 and simple=1, fetching timeline data. The result only
        // goes into gameEventInfo and nothing is redrawn, so it appears only when the user taps
        // the timeline tab. On error the field keeps its previous value.
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        urlBuilder.append("GetBMGameDetail.json?");
        urlBuilder.append("&gameId=").append(gameId).append("&eventMode=0").append("&simple=1");
        urlBuilder.append("&appVersion=").append(AppUtils.getAppVersion());
        if (isUserLogin()) {
            urlBuilder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(urlBuilder.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel response) {
                gameEventInfo = response.getGame();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    //获取球员统计模式的数据
    private void getGameStatisticsDetail() {
        // Same endpoint with eventMode=1 and simple=1, fetching player-statistics data into
        // gameStatisticsInfo. As with the timeline fetch, nothing redraws until the statistics tab
        // is tapped.
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        urlBuilder.append("GetBMGameDetail.json?");
        urlBuilder.append("&gameId=").append(gameId).append("&eventMode=1").append("&simple=1");
        urlBuilder.append("&appVersion=").append(AppUtils.getAppVersion());
        if (isUserLogin()) {
            urlBuilder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(urlBuilder.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel response) {
                gameStatisticsInfo = response.getGame();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getString("gameId");
        }
    }

    /**
     * Fills 201 slots: index 0 holds "--" and index i+1 holds the text of i, so index 1 is "0" and
     * index 200 is "199".
     */
    private void initNumberArray() {
        numberValueArray[0] = "--";
        for (int i = 0; i < 200; i++) {
            numberValueArray[i + 1] = i + "";
        }
    }

    /**
     * Only RESULT_OK results act; a cancelled child screen leaves the screen unchanged. Score
     * entry also marks mChanged, while data edits just reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ENTER_SCORE_REQUEST_CODE:
                    mChanged = true;
                    getGameDetail();
                    break;
                case ADD_DATA_REQUEST_CODE:
                    getGameDetail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * setResult is called before super so the result is in place when the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (mChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * The two tab branches mark their own tab white on red, then show cached data for that mode if
     * it is non-empty, otherwise the introduction text. After that they reset the other tab and
     * post the mode to the server. The other branches open the score or data entry screens, and
     * each branch logs an analytics event.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time_shaft) {
            //时间轴模式
            tvTimeShaft.setTextColor(0xFFFFFFFF);
            // White text is the marker that later code reads to know this tab is selected.
            tvTimeShaft.setBackgroundResource(R.drawable.left_radius_red_bg);
            // gameEventInfo is null while the background fetch has not returned or has failed;
            // that case falls to the introduction text.
            if (gameEventInfo != null && gameEventInfo.getGameEvent() != null && gameEventInfo.getGameEvent().size() > 0) {
                tvIntroduction.setVisibility(View.GONE);
                eventLayout.setVisibility(View.VISIBLE);
                eventLayout.setEventListener(new BMMatchEventStepView.EventClickListener() {
                    @Override
                    public void eventClick(BMGameEventModel eventModel) {
                        // Status 0 tells the edit screen the event belongs to timeline mode.
                        gameInfo.setStatus(0);
                        BMBaseRouter.BMMatchItemAddDataActivityForResult(gameInfo, eventModel, "编辑数据", sportType, 1);
                    }
                });
                eventLayout.setUpView(gameEventInfo);
            } else {
                eventLayout.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.VISIBLE);
                setIntroductionInfo(TIME_SHAFT);
            }
            // Only a tab that was selected (white) is reset, so a repeat tap on the same tab
            // changes nothing on the other.
            if (tvPlayerStatistics.getCurrentTextColor() == 0xFFFFFFFF) {
                tvPlayerStatistics.setTextColor(getResources().getColor(R.color.text_color_dark));
                tvPlayerStatistics.setBackgroundResource(R.drawable.right_radius_gray_board_bg);
            }
            // Must run after the colour changes, because it derives the posted eventMode from
            // them.
            updateBMGameEventMode();
            TalkingDataSDK.onEvent(this, "league_input_timeline", null);
        } else if (v.getId() == R.id.tv_player_statistics) {
            //球员统计
            tvPlayerStatistics.setTextColor(0xFFFFFFFF);
            // Mirror of the timeline branch, checking player lists instead of events and using
            // status 1.
            tvPlayerStatistics.setBackgroundResource(R.drawable.right_radius_red_bg);
            if (gameStatisticsInfo != null && gameStatisticsInfo.getGamePlayers() != null && gameStatisticsInfo.getGamePlayers().size() > 0) {
                tvIntroduction.setVisibility(View.GONE);
                eventLayout.setVisibility(View.VISIBLE);
                eventLayout.setEventListener(new BMMatchEventStepView.EventClickListener() {
                    @Override
                    public void eventClick(BMGameEventModel eventModel) {
                        gameInfo.setStatus(1);
                        BMBaseRouter.BMMatchItemAddDataActivityForResult(gameInfo, eventModel, "编辑数据", sportType, 1);
                    }
                });
                eventLayout.setStatisticsData(gameStatisticsInfo);
            } else {
                eventLayout.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.VISIBLE);
                setIntroductionInfo(PLAYER_STATISTICS);
            }
            if (tvTimeShaft.getCurrentTextColor() == 0xFFFFFFFF) {
                tvTimeShaft.setTextColor(getResources().getColor(R.color.text_color_dark));
                tvTimeShaft.setBackgroundResource(R.drawable.left_radius_gray_board_bg);
            }
            updateBMGameEventMode();
            TalkingDataSDK.onEvent(this, "league_input_playerstate", null);
        } else if (v.getId() == R.id.tv_enter_score) {
            //录入比分
            int type = -1;
            // Maps the sport name to an index; an unmatched name keeps -1. For example, soccer
            // gives 4, which the next switch sends to the default generic score screen.
            switch (sportType) {
                case "篮球":
                    type = 0;
                    break;
                case "飞盘":
                    type = 1;
                    break;
                case "羽毛球":
                    type = 2;
                    break;
                case "乒乓球":
                    type = 3;
                    break;
                case "足球":
                    type = 4;
                    break;
            }
            switch (type) {
                case 0:
                case 1:
                    // Basketball and disc use the generic score screen, which receives the sport
                    // name.
                    BMBaseRouter.BMInputMatchScoreActivityForResult(gameInfo, sportType, ENTER_SCORE_REQUEST_CODE);
                    break;
                case 2:
                case 3:
                    // Badminton and table tennis share one score screen, opened with the flag
                    // false.
                    BMBaseRouter.BMimputMatchBadmintonScoreActivityForResult(gameInfo, false, ENTER_SCORE_REQUEST_CODE);
                    break;
                default:
                    BMBaseRouter.BMInputMatchScoreActivityForResult(gameInfo, sportType, ENTER_SCORE_REQUEST_CODE);
            }
            TalkingDataSDK.onEvent(this, "league_input_result", null);
        } else if (v.getId() == R.id.tv_add_data) {

            // Status follows the selected tab (0 timeline, 1 statistics) and is left unchanged if
            // neither is white. Basketball and disc then override it to 1.
            if (tvTimeShaft.getCurrentTextColor() == 0xFFFFFFFF) {
                gameInfo.setStatus(0);
            } else if (tvPlayerStatistics.getCurrentTextColor() == 0xFFFFFFFF) {
                gameInfo.setStatus(1);
            }
            if ("篮球".equals(sportType) || "飞盘".equals(sportType)) {
                gameInfo.setStatus(1);
            }
            // gameInfo.getSportType() holds the same value as sportType, since both come from the
            // same game in getGameDetail.
            BMBaseRouter.BMMatchItemAddDataActivityForResult(gameInfo, null, "添加数据", gameInfo.getSportType(), ADD_DATA_REQUEST_CODE);
            TalkingDataSDK.onEvent(this, "league_input_data", null);
        }

    }

    /**
     * Runs after every full reload. Disc, basketball and rugby hide the mode panel and show their
     * statistics view. Badminton and table tennis also hide the score-entry line and the add-data
     * button. Ice hockey, soccer and any unlisted sport go to setupSoccerView.
     */
    private void setupView() {
        detailInfoView.setGameDetail(gameInfo);
        int type = -1;
        switch (sportType) {
            case "飞盘":
                type = 0;
                break;
            case "篮球":
                type = 1;
                break;
            case "橄榄球":
                type = 2;
                break;
            case "羽毛球":
                type = 3;
                break;
            case "乒乓球":
                type = 4;
                break;
            case "冰球":
                type = 5;
                break;
            case "足球":
                type = 6;
                break;
        }
        switch (type) {
            case 0:
                modelSelectLayout.setVisibility(View.GONE);
                eventLayout.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.GONE);
                setDiscTechnicalStatistics();
                break;
            case 1:
                modelSelectLayout.setVisibility(View.GONE);
                eventLayout.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.GONE);
                setBasketballTechnicalStatistics();
                break;
            case 2:
                modelSelectLayout.setVisibility(View.GONE);
                eventLayout.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.GONE);
                setRugbyTechnicalStatistics();
                break;
            case 3:
            case 4:
                modelSelectLayout.setVisibility(View.GONE);
                eventLayout.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.GONE);
                enterScoreLine.setVisibility(View.GONE);
                findViewById(R.id.tv_add_data).setVisibility(View.GONE);
                setBadmintonTechnicalStatistics();
                break;
            case 5:
            case 6:
            default:
                setupSoccerView();
                break;
        }
    }

    private void setDiscTechnicalStatistics() {
        // An anonymous subclass routes a tap on an item to the edit screen with status 1 and
        // request code 1.
        BMDiscTechnicalStatisticsView discTechnicalStatisticsView = new BMDiscTechnicalStatisticsView(this) {
            @Override
            public void onModelClick(BMGameEventModel eventModel) {
                BMMatchItemDetailActivity.this.gameInfo.setStatus(1);
                BMBaseRouter.BMMatchItemAddDataActivityForResult(BMMatchItemDetailActivity.this.gameInfo, eventModel, "编辑数据", BMMatchItemDetailActivity.this.sportType, 1);
            }
        };
        discTechnicalStatisticsView.renderData(gameDetail);
        // Clearing first means each reload replaces the previous statistics view instead of
        // stacking a new one.
        techLayout.removeAllViews();
        techLayout.addView(discTechnicalStatisticsView);
    }

    private void setBasketballTechnicalStatistics() {
        BMBasketballTechnicalStatisticsView basketballTechnicalStatisticsView = new BMBasketballTechnicalStatisticsView(this);
        basketballTechnicalStatisticsView.setupView(gameDetail);
        techLayout.removeAllViews();
        techLayout.addView(basketballTechnicalStatisticsView);
    }

    private void setRugbyTechnicalStatistics() {
        BMRugbyTechnicalStatisticsView rugbyTechnicalStatisticsView = new BMRugbyTechnicalStatisticsView(this);
        rugbyTechnicalStatisticsView.renderData(gameDetail);
        techLayout.removeAllViews();
        techLayout.addView(rugbyTechnicalStatisticsView);
    }

    private void setBadmintonTechnicalStatistics() {
        BMBadmintonTechnicalStatisticsView badmintonTechnicalStatisticsView = new BMBadmintonTechnicalStatisticsView(this);
        badmintonTechnicalStatisticsView.setupView(gameDetail);
        techLayout.removeAllViews();
        techLayout.addView(badmintonTechnicalStatisticsView);
    }

    /**
     * The game's stored eventMode decides the starting tab. The already loaded game serves as that
     * tab's data, and the other tab's data is fetched in the background. Both tab colours are set
     * here, which sets the mode state that onClick and updateBMGameEventMode read. An eventMode
     * other than 0 or 1 leaves the panel untouched.
     */
    private void setupSoccerView() {
        if (gameInfo.getEventMode() == 0) {   //0:时间轴模式，1:球员统计模式
            getGameStatisticsDetail();//当前是时间轴模式，另外获取球员统计模式的数据
            gameEventInfo = gameInfo;
            tvTimeShaft.setTextColor(0xFFFFFFFF);
            tvTimeShaft.setBackgroundResource(R.drawable.left_radius_red_bg);
            tvPlayerStatistics.setTextColor(getResources().getColor(R.color.text_color_dark));
            tvPlayerStatistics.setBackgroundResource(R.drawable.right_radius_gray_board_bg);
            // No null check on gameEventInfo is needed here because it was just set to gameInfo.
            if (gameEventInfo.getGameEvent() != null && gameEventInfo.getGameEvent().size() > 0) {
                tvIntroduction.setVisibility(View.GONE);
                eventLayout.setVisibility(View.VISIBLE);
                eventLayout.setEventListener(new BMMatchEventStepView.EventClickListener() {
                    @Override
                    public void eventClick(BMGameEventModel eventModel) {
                        gameInfo.setStatus(0);
                        // Unlike the onClick edit launches, these pass the named constant; it has
                        // the same value 1.
                        BMBaseRouter.BMMatchItemAddDataActivityForResult(gameInfo, eventModel, "编辑数据", sportType, ADD_DATA_REQUEST_CODE);
                        TalkingDataSDK.onEvent(BMMatchItemDetailActivity.this, "league_input_editdata", null);
                    }
                });
                eventLayout.setUpView(gameEventInfo);//设置赛况的内容
            } else {
                eventLayout.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.VISIBLE);
                setIntroductionInfo(TIME_SHAFT);
            }
        } else if (gameInfo.getEventMode() == 1) {   //当前是球员统计模式，另外获取时间轴模式的数据
            getGameEventDetail();
            // The statistics branch mirrors the timeline one, checking player lists and using
            // status 1.
            gameStatisticsInfo = gameInfo;
            tvPlayerStatistics.setTextColor(0xFFFFFFFF);
            tvPlayerStatistics.setBackgroundResource(R.drawable.right_radius_red_bg);
            tvTimeShaft.setTextColor(getResources().getColor(R.color.text_color_dark));
            tvTimeShaft.setBackgroundResource(R.drawable.left_radius_gray_board_bg);
            if (gameStatisticsInfo.getGamePlayers() != null && gameStatisticsInfo.getGamePlayers().size() > 0) {
                tvIntroduction.setVisibility(View.GONE);
                eventLayout.setVisibility(View.VISIBLE);
                eventLayout.setEventListener(new BMMatchEventStepView.EventClickListener() {
                    @Override
                    public void eventClick(BMGameEventModel eventModel) {
                        gameInfo.setStatus(1);
                        BMBaseRouter.BMMatchItemAddDataActivityForResult(gameInfo, eventModel, "编辑数据", sportType, ADD_DATA_REQUEST_CODE);
                        TalkingDataSDK.onEvent(BMMatchItemDetailActivity.this, "league_input_editdata", null);
                    }
                });
                eventLayout.setStatisticsData(gameStatisticsInfo); //设置球员统计的内容
            } else {
                eventLayout.setVisibility(View.GONE);
                tvIntroduction.setVisibility(View.VISIBLE);
                setIntroductionInfo(PLAYER_STATISTICS);
            }
        }
    }

    //按当前选中的模式更新赛况数据中的eventMode(更新为1或者0)
    private void updateBMGameEventMode() {
        // Posts passport, gameId and the selected mode, taken from whichever tab text is white:
        // "0" for timeline, "1" for statistics. If neither tab is white, eventMode is left out.
        // The response and any error are ignored, so the screen does not wait on or react to this
        // call.
        String url = ServerConfig.getInstance(this).getContentUrl()
                + "UpdateBMGameEventMode.json";
        Map<String, String> args = new HashMap<>();
        args.put("passport", AccountManager.getInstance().getSessionValue().getId());
        args.put("gameId", gameId);
        if (tvTimeShaft.getCurrentTextColor() == 0xFFFFFFFF) {
            args.put("eventMode", "0");             //0表示时间轴模式
        } else if (tvPlayerStatistics.getCurrentTextColor() == 0xFFFFFFFF) {
            args.put("eventMode", "1");             //1表示球员统计模式
        }
        RequestManager.getInstance().post(url, args, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    //时间轴模式及球员统计模式的说明给出点击后展示在赛况位置
    private void setIntroductionInfo(int mode) {
        // For ice hockey the texts mention ejections. Soccer and any other sport fall through to
        // the default, which mentions red and yellow cards. A mode other than the two constants
        // sets no text.
        if (mode == TIME_SHAFT) {
            switch (sportType) {
                case "冰球":
                    tvIntroduction.setText("时间轴模式\n录入每个进球/离场/换人事件的详情");
                    break;
                case "足球":
                default:
                    tvIntroduction.setText("时间轴模式\n录入每个进球/红黄牌/换人事件的详情");
            }
        } else if (mode == PLAYER_STATISTICS) {
            switch (sportType) {
                case "冰球":
                    tvIntroduction.setText("球员统计模式\n录入球员的进球/助攻/离场");
                    break;
                case "足球":
                default:
                    tvIntroduction.setText("球员统计模式\n录入球员的进球/助攻/红黄牌数量");
            }
        }
    }

}
