/*
 * A FrameLayout that loads one game's detail and shows a statistics panel for its sport. The
 * constructor builds a vertical layout with a hidden mBkTech container, then requests
 * GetBMGameDetail2 when the user is logged in or no team id was given; onRefresh repeats the
 * request. Each response replaces mData, then updateState derives the PK and score flags and
 * renderData picks a statistics view by sport type and swaps it into mBkTech. onUpdatePKStatus
 * either routes to accepting an invite, or posts a decline and reloads.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMBadmintonTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMBasketballTeamTechnicalView;
import cn.solnoto.banma.activity.game.view.BMBasketballTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMRugbyTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMSoccerTechnicalStatisticsView2;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMVolleryError;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import app.common.ColorUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import util.ToastUtil;

import java.util.Date;

import p.norvaria.tan.widget.PullRefreshLayout;

// 比赛信息展示
public class GameDetailPage extends FrameLayout implements PullRefreshLayout.RefreshListener, View.OnClickListener {

    private String mTeamId;
    private String mGameId;
    /**
     * Null until the first successful response. updateState and every render method dereference it
     * without a check.
     */
    private BMGameDetailModel mData;
    private boolean mIsOverdue;
    private boolean mShowPKView;


    private boolean mCanAddScore;
    private LinearLayout content;
    /**
     * Holds at most one statistics view, because every setter that adds a view first removes the
     * old ones.
     */
    private LinearLayout mBkTech;

    public GameDetailPage(@NonNull Context context, String mTeamId, String mGameId) {
        super(context);
        this.mTeamId = mTeamId;
        this.mGameId = mGameId;
        setupView();

        initListener();


        // A logged-in user always loads the detail. A guest loads it only when no team id was
        // given.
        if (AccountManager.getInstance().isLoggedIn() || StringUtils.isEmpty(mTeamId)) {
            getData();
        }
    }

    private void getData() {

        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        url.append("GetBMGameDetail2.json?");
        url.append("teamId=").append(mTeamId);
        url.append("&gameId=").append(mGameId);

        if (AccountManager.getInstance().isLoggedIn()) {
            // The passport is added only for logged-in users, so a guest request carries just the
            // team and game ids.
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }

        RequestManager.getInstance().request(url.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel response) {
                mData = response;
                // Every entry type updates state and renders; renderData and updateState branch on
                // game, training and other types.
                updateState();
                renderData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
                if (error instanceof BMVolleryError) {
                    BMVolleryError ex = (BMVolleryError) error;
                    "game_not_existed".equals(ex.getCode());
                }
            }
        });
    }


    private void updateState() {
        BMGameInfoModel gameInfoModel = mData.getGame();
        String createUserId = gameInfoModel.getCreateUser();
        String userId = null;
        boolean isLoggedIn = AccountManager.getInstance().isLoggedIn();
        if (isLoggedIn) {
            // userId stays null for guests.
            userId = AccountManager.getInstance().getUserValue().getId();
        }
        // Overdue means a PK game that has started, is not cancelled, and still has PKStatus 0 or
        // -2.
        mIsOverdue = !gameInfoModel.isCanceled() && gameInfoModel.isStarted()
                && gameInfoModel.getIsPK() == 1
                && (gameInfoModel.getPKStatus() == 0
                || gameInfoModel.getPKStatus() == -2);
        // Together with the overdue rule, this is true only for a PK game with PKStatus 0 that has
        // not started and is viewed by its away team. getAwayTeamId() must be non-null.
        mShowPKView = gameInfoModel.getIsPK() == 1
                && gameInfoModel.getPKStatus() == 0
                && !gameInfoModel.isCanceled()
                && !mIsOverdue
                && gameInfoModel.getAwayTeamId().equals(mTeamId);
        // The "game" and "training" types use the same rule: the game has started, is not a match
        // game, is not cancelled, both scores are below zero, and the result is empty. Any other
        // type cannot add a score. A null type throws here.
        if (gameInfoModel.getType().equals("game")) {
            mCanAddScore = gameInfoModel.isStarted()
                    && !gameInfoModel.isMatchGame()
                    && !gameInfoModel.isCanceled()
                    && gameInfoModel.getAwayScore() < 0
                    && gameInfoModel.getHomeScore() < 0
                    && StringUtils.isEmpty(gameInfoModel.getResult());
        } else if (gameInfoModel.getType().equals("training")) {
            mCanAddScore = gameInfoModel.isStarted()
                    && !gameInfoModel.isMatchGame()
                    && !gameInfoModel.isCanceled()
                    && gameInfoModel.getAwayScore() < 0
                    && gameInfoModel.getHomeScore() < 0
                    && StringUtils.isEmpty(gameInfoModel.getResult());
        } else {
            mCanAddScore = false;
        }


    }

    private void setupView() {
        setBackgroundColor(0xfff3f3f3);

        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);

        mBkTech = new LinearLayout(getContext());
        mBkTech.setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until one of the statistics setters fills it.
        mBkTech.setVisibility(GONE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        content.addView(mBkTech, lp);

        addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initListener() {
    }


    @Override
    public void onRefresh() {
        getData();
    }


    @Override
    public void onClick(View v) {

    }

    private void renderData() {
        BMGameInfoModel gameInfo = mData.getGame();
        String startTimeTxt = DateUtils2.formatIsoTime(gameInfo.getBeginDate(), "'XX'   HH:mm-'HH:mm'   yyyy/MM/dd");
        String endDate = gameInfo.getEndDate();

        Date endTime = null;
        if (StringUtils.isEmpty(endDate)) {
            // Without an end date, the end is the begin time plus the duration in minutes. For
            // example, 90 minutes adds 5,400,000 ms.
            endTime = DateUtils2.parseIsoTime(gameInfo.getBeginDate());
            endTime.setTime(endTime.getTime() + gameInfo.getDuration() * 60 * 1000);
        } else {
            endTime = DateUtils2.parseIsoTime(endDate);
        }

        BMGameInfoModel gameData = mData.getGame();
        // For types other than "game" and "training", a blank catalog is normalised to "" before
        // players are set up.
        if (!"game".equals(gameData.getType())) {
            if ("training".equals(gameData.getType())) {
                setupPlayers();
            } else {
                if (StringUtils.isEmpty(gameInfo.getCatalog())) {
                    gameInfo.setCatalog("");
                }
                if (StringUtils.isEmpty(gameInfo.getCatalog())) {
                    gameInfo.setCatalog("");
                }
                setupPlayers();
            }
        }

        // An empty sport type shows no statistics view at all.
        if (!StringUtils.isEmpty(mData.getGame().getSportType())) {
            String sportType = mData.getGame().getSportType();
            int sportTypeCode = -1;
            // Strings that do not match stay at -1. Both -1 and 4 (soccer) fall to the default
            // branch, and table tennis (3) shares the badminton view.
            switch (sportType) {
                case "篮球":
                    sportTypeCode = 0;
                    break;
                case "橄榄球":
                    sportTypeCode = 1;
                    break;
                case "羽毛球":
                    sportTypeCode = 2;
                    break;
                case "乒乓球":
                    sportTypeCode = 3;
                    break;
                case "足球":
                    sportTypeCode = 4;
                    break;
            }


            switch (sportTypeCode) {
                case 0:
                    setBasketballTechnicalStatistics();
                    break;
                case 1:
                    setRugbyTechnicalStatistics();
                    break;
                case 2:
                case 3:
                    setBadmintonTechnicalStatistics();
                    break;
                default:
                    setTechnicalStatistics();
                    break;
            }
        }
    }

    /**
     * 羽毛球技术统计
     */
    private void setBadmintonTechnicalStatistics() {
        // The view is built only when the game has at least one stage. Otherwise the container is
        // hidden.
        if (mData.getGame().getStages() != null && mData.getGame().getStages().size() > 0) {
            BMBadmintonTechnicalStatisticsView mBadmintonTechnicalStatisticsView = new BMBadmintonTechnicalStatisticsView(getContext());

            mBadmintonTechnicalStatisticsView.setupView(mData);
            mBkTech.removeAllViews();
            mBkTech.addView(mBadmintonTechnicalStatisticsView);
            mBkTech.setVisibility(VISIBLE);
        } else {
            mBkTech.setVisibility(GONE);
        }
    }

    /**
     * 篮球技术统计
     */
    private void setBasketballTechnicalStatistics() {
        BMGameInfoModel gameInfoModel = mData.getGame();
        if (gameInfoModel.getStages() != null
                && gameInfoModel.getStages().size() > 0) {

            BMBasketballTechnicalStatisticsView defaultView = new BMBasketballTechnicalStatisticsView(getContext());
            defaultView.setupView(mData);
            mBkTech.removeAllViews();
            mBkTech.addView(defaultView);
            mBkTech.setVisibility(VISIBLE);
            // Unlike the other setters, basketball also recolours the container.
            mBkTech.setBackgroundColor(ColorUtil.getBackgroundColor());
        } else {
            mBkTech.setVisibility(GONE);
        }
    }

    /**
     * 橄榄球技术统计
     */
    private void setRugbyTechnicalStatistics() {
        // Rugby depends on separate rugby stats in the detail, not on stages.
        if (mData.getRugbyGameStats() != null) {
            BMRugbyTechnicalStatisticsView fragment = new BMRugbyTechnicalStatisticsView(getContext());
            fragment.renderData(mData);
            mBkTech.removeAllViews();
            mBkTech.addView(fragment);
            mBkTech.setVisibility(VISIBLE);
        } else {
            mBkTech.setVisibility(GONE);
        }
    }

    /**
     * 足球技术统计
     */
    private void setTechnicalStatistics() {
        // Detailed soccer stats are used when the flag equals 1; otherwise team technical data is
        // shown in the team technical view.
        if (mData.getGame().getMatchStatsEnabled() == 1) {
            BMSoccerTechnicalStatisticsView2 soccerTechnicalStatisticsView2 = new BMSoccerTechnicalStatisticsView2(getContext());
            soccerTechnicalStatisticsView2.renderData(mData);
            mBkTech.removeAllViews();
            mBkTech.addView(soccerTechnicalStatisticsView2);
            mBkTech.setVisibility(VISIBLE);

        } else if (mData.getGame().getTechnicalData() != null && mData.getGame().getTechnicalData().size() != 0) {
            BMBasketballTeamTechnicalView technicView = new BMBasketballTeamTechnicalView(getContext());
            technicView.setupView(mData.getGame());
            mBkTech.removeAllViews();
            mBkTech.addView(technicView);
            mBkTech.setVisibility(VISIBLE);
        }
    }

    private void onUpdatePKStatus(boolean accept) {
        if (accept) {
            // Accepting routes to the completion screen with the home team id and request code
            // 219, and sends no request from here.
            BMBaseRouter.BMCompleteAcceptInviteActivityForResult(
                    null,
                    mTeamId,
                    mData.getGame().getHomeTeamId(),
                    mGameId,
                    mData.getGame().getAwayTeamName(), mData.getGame().getBeginDate(), null, 219);
        } else {
            // The context must be a BMNavigationActivity, or this cast throws.
            BMNavigationActivity activity = (BMNavigationActivity) getContext();
            activity.showProgressDialog("请稍等...", false);
            StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                    .append("UpdateBMGameInviteStatus.json?passport=")
                    .append(AccountManager.getInstance().getSessionValue().getId())
                    .append("&teamId=").append(mTeamId)
                    .append("&gameId=").append(mGameId)
                    .append("&PKStatus=").append(-1);


            // Both callbacks hide the progress dialog. Only success reloads the detail, which
            // recomputes the PK flags.
            RequestManager.getInstance().request(builder.toString(), Object.class, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    BMNavigationActivity activity = (BMNavigationActivity) getContext();
                    activity.hideProgressDialog();
                    getData();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BMNavigationActivity activity = (BMNavigationActivity) getContext();
                    activity.hideProgressDialog();
                    ToastUtil.show(error.getMessage());
                }
            });


        }
    }

    private void setupPlayers() {
        StringUtils.isEmpty(mTeamId);
    }

}
