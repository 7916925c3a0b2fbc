package cn.solnoto.banma.activity.game.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.common.DateUtil;
import common.EmptyUtil;
import app.net.ServerConfig;
import app.util.AccountManager;
import util.AnalyticsHelper;
import app.util.ImageLoader2;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.util.BMGameUtil;
import cn.solnoto.banma.activity.game.view.BMBadmintonTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMBasketballTeamTechnicalView;
import cn.solnoto.banma.activity.game.view.BMBasketballTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMGameDetailInfoView;
import cn.solnoto.banma.activity.game.view.BMGameDetailLiveEntranceView;
import cn.solnoto.banma.activity.game.view.BMGameNormalInfoView;
import cn.solnoto.banma.activity.game.view.BMGameUsersLayout;
import cn.solnoto.banma.activity.game.view.BMRugbyTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMSoccerTechnicalStatisticsView2;
import cn.solnoto.banma.activity.match.view.BMMatchEventStepView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmtraininggroup.widget.BMTrainingGroupDetailView;
import com.tendcloud.tenddata.TalkingDataSDK;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class BMGameDetailActivity extends BMBaseActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {

    private TextView mAwayTeamBtn;
    private TextView mTechStatistics;
    private LinearLayout mBasketballLayout;
    private LinearLayout mTechnicalDataLayout;
    private BMGameNormalInfoView mSportType;
    private BMGameDetailInfoView mDetailInfoView;
    private BMMatchEventStepView mEventLayout;
    private BMGameUsersLayout mGameUsersLayout;
    private View mInviteLayout;
    private View mOtherInfo;
    private ImageView mTeamLogo;
    private BMTrainingGroupDetailView mTrainingGroupDetail;
    private TextView mOtherTheme;
    private TextView mActivityState;
    private BMGameNormalInfoView mAvgPrice;
    private RecyclerView mSoccerTechRecyclerView;
    private BMGameDetailLiveEntranceView mLiveEntranceLayout;

    private String mType;
    private String mMatchId;
    private String mTeamId;
    private String mTrackingId = "";
    private boolean mIsOverdue;
    private boolean mShowPKView;

    private boolean mCanAttend;
    private boolean mCanEdit;
    private boolean mCanCancelGame;
    private boolean mCanAddScore;
    private boolean mCanEditScore;
    private boolean mIsMaster;

    private boolean mHasGameRegEnd;
    private boolean mIsGameRegEnd;
    private boolean mIsGameRegBegin;

    private BMGameDetailModel mGameDetail;

    private BMGameInfoModel mGameInfo;
    private View mExpiredLayout;
    private View mAttendLayout;
    private View mMatchTag;

    private void setActivityExtraInfo(BMGameInfoModel gameInfo) {
        mAwayTeamBtn.setVisibility(View.GONE);
        //平均价格
        if (gameInfo.getAvgPrice() <= 0) {
            mAvgPrice.setVisibility(View.GONE);
        } else {
            mAvgPrice.setVisibility(View.VISIBLE);
            String desc = String.valueOf(gameInfo.getAvgPrice());
            // Drops a trailing zero fraction so a whole price shows as an integer, for example
            // 25.0 becomes "25" while 25.5 stays "25.5". The int cast truncates, which is exact
            // only on this branch.
            if (Pattern.compile("\\.[0]*0$").matcher(desc).find()) {
                mAvgPrice.setDesc(String.valueOf(((int) gameInfo.getAvgPrice())));
            } else {
                mAvgPrice.setDesc("" + gameInfo.getAvgPrice());
            }
        }
        mTrainingGroupDetail.setVisibility(View.GONE);
        mEventLayout.setVisibility(View.GONE);
        mDetailInfoView.setVisibility(View.GONE);
        mOtherInfo.setVisibility(View.VISIBLE);

        // Gives a null or empty catalog an empty string, because switching on a null String throws
        // NullPointerException.
        if (EmptyUtil.isEmpty(gameInfo.getCatalog())) {
            gameInfo.setCatalog("");
        }
        switch (gameInfo.getCatalog()) {
            case "打牌":
                mTeamLogo.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "K歌":
                mTeamLogo.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "聚餐":
                mTeamLogo.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "周边游":
                mTeamLogo.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                mTeamLogo.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                mTeamLogo.setImageResource(R.drawable.icon_hd_def);
                break;
        }
        mOtherTheme.setText(EmptyUtil.isEmpty(gameInfo.getName()) ? gameInfo.getCatalog() : gameInfo.getName());

        mEventLayout.setVisibility(View.GONE);

        if (gameInfo.isCanceled()) {
            mActivityState.setVisibility(View.VISIBLE);
        } else {
            mActivityState.setVisibility(View.GONE);
        }
        // Repeats the same normalization so the fallback text below never becomes null.
        if (EmptyUtil.isEmpty(gameInfo.getCatalog())) {
            gameInfo.setCatalog("");
        }
        mSportType.setDesc(EmptyUtil.isEmpty(gameInfo.getActivityType()) ? gameInfo.getCatalog() : gameInfo.getActivityType());
        mSportType.setVisibility(View.VISIBLE);

        mGameUsersLayout.setVisibility(View.VISIBLE);
        mInviteLayout.setVisibility(View.GONE);
        setupPlayers();
    }

    private void setBadmintonTechnicalStatistics() {
        // Shows badminton or table-tennis stats only when stages exist. An empty or null list
        // hides both the header and the container.
        if (mGameDetail.getGame().getStages() != null && mGameDetail.getGame().getStages().size() > 0) {
            mTechStatistics.setVisibility(View.VISIBLE);
            BMBadmintonTechnicalStatisticsView mView = new BMBadmintonTechnicalStatisticsView(this);
            mView.setupView(mGameDetail);
            mBasketballLayout.removeAllViews();
            mBasketballLayout.addView(mView);
            mBasketballLayout.setVisibility(View.VISIBLE);
        } else {
            mTechStatistics.setVisibility(View.GONE);
            mBasketballLayout.setVisibility(View.GONE);
        }
    }

    private void setBasketballTechnicalStatistics() {
        // Basketball always hides the stats header and shows the container only when stages exist.
        boolean isCanShow = mGameDetail.getGame().getStages() != null && mGameDetail.getGame().getStages().size() > 0;
        if (isCanShow) {
            BMBasketballTechnicalStatisticsView mView = new BMBasketballTechnicalStatisticsView(this);
            mView.setupView(mGameDetail);
            mBasketballLayout.removeAllViews();
            mBasketballLayout.addView(mView);
            mBasketballLayout.setVisibility(View.VISIBLE);
        } else {
            mBasketballLayout.setVisibility(View.GONE);
        }
        mTechStatistics.setVisibility(View.GONE);
    }

    private void setGameExtraInfo(BMGameInfoModel gameInfo) {
        mSportType.setDesc(gameInfo.getSportType() + " ( " + gameInfo.getGameType() + " )");
        mSportType.setVisibility(View.VISIBLE);

        // The away-team button shows only for non-match games with a real opponent. An away id of
        // "-1" means there is no opponent.
        if (EmptyUtil.isEmpty(gameInfo.getMatchId()) && !EmptyUtil.isEmpty(gameInfo.getAwayTeamId()) && !"-1".equals(gameInfo.getAwayTeamId())) {
            mAwayTeamBtn.setVisibility(View.VISIBLE);
        } else {
            mAwayTeamBtn.setVisibility(View.GONE);
        }

        mTrainingGroupDetail.setVisibility(View.GONE);
        mAvgPrice.setVisibility(View.GONE);
        mDetailInfoView.setVisibility(View.VISIBLE);
        mOtherInfo.setVisibility(View.GONE);
        mDetailInfoView.setGameDetail(gameInfo, mTeamId, true);

        mExpiredLayout.setVisibility(View.GONE);

        // In the PK invitation view the status button is left unset. The invite layout replaces
        // the normal detail at the end of this method.
        if (!mShowPKView) {
            if (gameInfo.isCanceled()) {
                // A canceled PK with status -1 was declined. The away team sees "declined" (已拒绝)
                // and the home team sees "rejected" (被拒绝).
                if (gameInfo.getIsPK() == 1 && gameInfo.getPKStatus() == -1) {
                    if (!gameInfo.isHomeTeam(mTeamId)) {
                        mDetailInfoView.setActionBtn2View("已拒绝", android.R.color.transparent, R.color.text_color_gray);
                    } else {
                        mDetailInfoView.setActionBtn2View("被拒绝", android.R.color.transparent, R.color.text_color_gray);
                    }
                } else {
                    mDetailInfoView.setActionBtn2View("已取消", android.R.color.transparent, R.color.text_color_gray);
                }
                mAwayTeamBtn.setVisibility(View.GONE);
            }
            // Overdue wins over the canceled label set above, because it writes the same button
            // afterwards.
            if (mIsOverdue) {
                mDetailInfoView.setActionBtn2View("已过期", android.R.color.transparent, R.color.text_color_gray);
                if (gameInfo.getPKStatus() == -2) {
                    mExpiredLayout.setVisibility(View.GONE);
                } else {
                    // The expired actions appear only to the home team, and only to its creator or
                    // someone whose relation is 80 or higher. This threshold is inclusive, unlike
                    // the strict "> 80" used for mIsMaster. getCreateUser() and the user id must
                    // be non-null here.
                    if (mTeamId.equals(mGameDetail.getGame().getHomeTeamId()) &&
                            (gameInfo.getCreateUser().equals(AccountManager.getInstance().getUserValue().getId())
                                    || mGameDetail.getRelationTeam() >= 80)) {
                        mExpiredLayout.setVisibility(View.VISIBLE);
                    } else {
                        mExpiredLayout.setVisibility(View.GONE);
                    }
                }
                mAwayTeamBtn.setVisibility(View.GONE);
            } else if (mCanAddScore) {
                if (gameInfo.isMatchGame()) {
                    mDetailInfoView.setActionBtn2View("等待录入比分", android.R.color.transparent, R.color.text_color_blue);
                } else if (gameInfo.getNeedScore() > 0) {
                    mDetailInfoView.setActionBtn2View("录入比分", android.R.color.transparent, R.color.text_color_blue);
                } else {
                    mDetailInfoView.setActionBtn2View("不记比分", android.R.color.transparent, R.color.text_color_gray);
                }
            } else if (!gameInfo.isCanceled() && gameInfo.isHomeTeam(mTeamId) && gameInfo.getIsPK() == 1 && gameInfo.getPKStatus() == 0) {
                mDetailInfoView.setActionBtn2View("等待对手确认", android.R.color.transparent, R.color.text_color_gray);
                mAwayTeamBtn.setVisibility(View.GONE);
            } else if (gameInfo.getAwayScore() >= 0 && gameInfo.getHomeScore() >= 0 || !EmptyUtil.isEmpty(gameInfo.getResult())) {
                mDetailInfoView.switchDetailMiddleView(true);
            }
        }

        // Event mode 0 shows the event timeline, and mode 1 shows per-player statistics. Any other
        // mode leaves the event layout's visibility unchanged.
        if (gameInfo.getEventMode() == 0) {
            if (gameInfo.getGameEvent() == null || gameInfo.getGameEvent().size() <= 0) {
                mEventLayout.setVisibility(View.GONE);
            } else {
                mEventLayout.setVisibility(View.VISIBLE);
                mEventLayout.setUpView(gameInfo);
            }
        } else if (gameInfo.getEventMode() == 1) {
            if ((gameInfo.getGamePlayers() == null || gameInfo.getGamePlayers().size() <= 0)) {
                mEventLayout.setVisibility(View.GONE);
            } else {
                mEventLayout.setVisibility(View.VISIBLE);
                mEventLayout.setStatisticsData(gameInfo);
            }
        }

        if (EmptyUtil.isEmpty(gameInfo.getMatchName())) {
            mMatchTag.setVisibility(View.GONE);
        } else {
            mMatchTag.setVisibility(View.VISIBLE);
            // A round description takes priority. Without one, a match with no id is shown greyed
            // and disabled, and otherwise the round text is computed from the group and knockout
            // fields.
            if (!EmptyUtil.isEmpty(gameInfo.getRoundDescription())) {
                ((TextView) mMatchTag.findViewById(R.id.match_name)).setText(gameInfo.getMatchName() + "    " + gameInfo.getRoundDescription());
            } else if (EmptyUtil.isEmpty(gameInfo.getMatchId())) {
                ((TextView) mMatchTag.findViewById(R.id.match_name)).setTextColor(getResources().getColor(R.color.text_color_gray));
                ((TextView) mMatchTag.findViewById(R.id.match_name)).setText(gameInfo.getMatchName());
                mMatchTag.setEnabled(false);
            } else {
                ((TextView) mMatchTag.findViewById(R.id.match_name)).setText(gameInfo.getMatchName() + "   " + BMGameUtil.getInstance().getMatchRound(gameInfo.getIsGroupGame(), gameInfo.getRound(), gameInfo.getKnockoutRoundCount(), gameInfo.getKnockoutRound()));
            }
        }

        if (mShowPKView) {
            mAttendLayout.setVisibility(View.GONE);
            mGameUsersLayout.setVisibility(View.GONE);
            mInviteLayout.setVisibility(View.VISIBLE);
        } else {
            mGameUsersLayout.setVisibility(View.VISIBLE);
            mInviteLayout.setVisibility(View.GONE);
            setupPlayers();
        }
    }

    private void setLiveEntranceView() {
        // Checks the live status on mGameInfo but renders from mGameDetail.getGame(). Both refer
        // to the same game only after setRightTitleButton has assigned mGameInfo. A status of -1
        // hides the entrance.
        if (mGameInfo.getLiveStatus() != null && mGameInfo.getLiveStatus().getStatus() != -1) {
            mLiveEntranceLayout.renderData(mGameDetail, mGameDetail.getLives(), mGameDetail.getGame().getLiveStatus().getStatus());
            mLiveEntranceLayout.setOnClickListener(this);
            mLiveEntranceLayout.setVisibility(View.VISIBLE);
        } else {
            mLiveEntranceLayout.setVisibility(View.GONE);
        }
    }

    private void setRightTitleButton() {
        mGameInfo = mGameDetail.getGame();

        if (mType.equals("game")) {
            mTrackingId = "gamedetail";
        } else if (mType.equals("training")) {
            mTrackingId = "trainingdetail";
        } else {
            mTrackingId = "campaigndetail";
        }

        String creatorId = mGameInfo.getCreateUser();


        boolean isGameCreator = false;
        if (isUserLogin()) {
            isGameCreator = AccountManager.getInstance().getUserValue().getId().equals(creatorId);
            // The creator check and relation threshold (above 80) only run when logged in.
            // Otherwise mIsMaster keeps its previous value, false by default.
            mIsMaster = isGameCreator || mGameDetail.getRelationTeam() > 80;
        }

        mMatchId = mGameInfo.getMatchId();

        // A PK game counts as overdue only when it has started, is not canceled, and is still
        // pending (status 0) or has status -2. Later permission flags all exclude overdue games,
        // so this must be computed first.
        mIsOverdue = !mGameInfo.isCanceled() && mGameInfo.isStarted() && mGameInfo.getIsPK() == 1 && (
                mGameInfo.getPKStatus() == 0 ||
                        mGameInfo.getPKStatus() == -2);

        // Relies on mIsOverdue already being set above. Moving it after these lines would read a
        // stale value.
        mCanAttend = mGameInfo.gameTagValid && !mGameInfo.isCanceled() && !mGameInfo.isStarted() && !mIsOverdue;
        // Shows the challenge view only to the away team of a pending, live PK game.
        // getAwayTeamId() must be non-null here.
        mShowPKView = mGameInfo.getIsPK() == 1 && mGameInfo.getPKStatus() == 0 && !mGameInfo.isCanceled() && !mIsOverdue && mGameInfo.getAwayTeamId().equals(mTeamId);

        //判断报名是否已经结束
        if (EmptyUtil.isEmpty(mGameInfo.getRegEndDate())) {
            mHasGameRegEnd = false;
            mIsGameRegEnd = mGameInfo.isStarted();
        } else {
            mHasGameRegEnd = true;
            // Assumes parseDate returns a Date for any non-empty string; the getTime() call
            // depends on that.
            Date regEnd = DateUtil.parseDate(mGameInfo.getRegEndDate(), null);
            mIsGameRegEnd = System.currentTimeMillis() > regEnd.getTime();
        }
        String gameRegBeginDate = mGameInfo.getRegBeginDate();
        // A missing begin date means registration is already open.
        if (!EmptyUtil.isEmpty(gameRegBeginDate)) {
            Date regBegin = DateUtil.parseDate(gameRegBeginDate, null);
            mIsGameRegBegin = System.currentTimeMillis() > regBegin.getTime();
        } else {
            mIsGameRegBegin = true;
        }

        // Editing requires master rights and a game that is not finished, canceled, started or
        // overdue. Cancel permission adds the home-team check on top.
        mCanEdit = mIsMaster && !mGameInfo.isFinished() && !mGameInfo.isCanceled() && !mGameInfo.isStarted() && !mIsOverdue;
        mCanCancelGame = mCanEdit && mGameInfo.isHomeTeam(mTeamId);

        if (mGameInfo.getType().equals("game")) {
            // A score can be added only when both scores are still negative (unset) and there is
            // no result text. Match games are scored elsewhere, so they are excluded.
            mCanAddScore = mGameInfo.isStarted() && !mGameInfo.isMatchGame() && !mGameInfo.isCanceled() && mGameInfo.getAwayScore() < 0 && mGameInfo.getHomeScore() < 0 && EmptyUtil.isEmpty(mGameInfo.getResult());
            mCanEditScore = !mGameInfo.isMatchGame() && mGameInfo.isStarted() && !mGameInfo.isCanceled();
        } else if (mGameInfo.getType().equals("training")) {
            mCanAddScore = mGameInfo.isStarted() && !mGameInfo.isMatchGame() && !mGameInfo.isCanceled() && mGameInfo.getAwayScore() < 0 && mGameInfo.getHomeScore() < 0 && EmptyUtil.isEmpty(mGameInfo.getResult());
            mCanEditScore = !mGameInfo.isMatchGame() && mGameInfo.isStarted() && !mGameInfo.isCanceled();
        } else {
            mCanAddScore = false;
            mCanEditScore = false;
        }

        // The title buttons are keyed by the ids "1001" (more) and "1000" (share), so add and
        // remove must use the same strings.
        if (mShowPKView) {
            //挑战状态隐藏更多和分享按钮
            getTitleBar().removeRightButton("1001");
            getTitleBar().removeRightButton("1000");
        } else {
            // The more-actions button needs both a logged-in user and a team context.
            if (isUserLogin() && !EmptyUtil.isEmpty(mTeamId)) {
                getTitleBar().addRightButton("1001", R.drawable.title_icon_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActionView();
                    }
                });
            }
            //分享图标
            getTitleBar().addRightButton("1000", R.drawable.title_icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initSharePanelDialog();
                    Map<String, String> m = new HashMap<>();
                    m.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
                    TalkingDataSDK.onEvent(BMGameDetailActivity.this, mTrackingId + "_share", m);
                    AnalyticsHelper.trackEvent("page_game_detail_click", "share");
                }
            });
        }
    }

    /**
     * 橄榄球 技术统计
     */
    private void setRugbyTechnicalStatistics() {
        if (mGameDetail.getGame().getStages() != null && mGameDetail.getGame().getStages().size() > 0) {
            mTechStatistics.setVisibility(View.VISIBLE);
            BMRugbyTechnicalStatisticsView mView = new BMRugbyTechnicalStatisticsView(this);
            mView.renderData(mGameDetail);
            mBasketballLayout.removeAllViews();
            mBasketballLayout.addView(mView);
            mBasketballLayout.setVisibility(View.VISIBLE);
        } else {
            mTechStatistics.setVisibility(View.GONE);
            mBasketballLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 足球 新版 技术统计
     */
    private void setTechnicalStatistics() {
        // When match stats are enabled the new soccer view takes over and the legacy header stays
        // hidden. Otherwise the old per-team technical data is used if present.
        if (mGameDetail.getGame().getMatchStatsEnabled() == 1) {
            BMSoccerTechnicalStatisticsView2 mView = new BMSoccerTechnicalStatisticsView2(this);
            mView.renderData(mGameDetail);
            mBasketballLayout.removeAllViews();
            mBasketballLayout.addView(mView);
            mBasketballLayout.setVisibility(View.VISIBLE);
            mTechStatistics.setVisibility(View.GONE);
        } else if (mGameDetail.getGame().getTechnicalData() == null || mGameDetail.getGame().getTechnicalData().size() == 0) {
            mTechStatistics.setVisibility(View.GONE);
            mSoccerTechRecyclerView.setVisibility(View.GONE);
            mTechnicalDataLayout.setVisibility(View.GONE);
        } else {
            mTechStatistics.setVisibility(View.VISIBLE);
            mTechnicalDataLayout.setVisibility(View.VISIBLE);
            mTechnicalDataLayout.removeAllViews();
            BMBasketballTeamTechnicalView mView = new BMBasketballTeamTechnicalView(this);
            mView.setupView(mGameDetail.getGame());
            mTechnicalDataLayout.addView(mView);
        }
    }

    /**
     * Runs the basketball stats setup for every non-empty sport type before the switch, then again
     * per sport. For sports other than basketball, the per-sport method overwrites or hides what
     * it set up. An empty sport type leaves all stats views as they were.
     */
    private void setTechnicalStatisticsView() {
        if (!EmptyUtil.isEmpty(mGameDetail.getGame().getSportType())) {
            setBasketballTechnicalStatistics();
            // Keys are Chinese sport names that must match the server's values exactly. Unmatched
            // types fall through to the soccer-style handler.
            switch (mGameDetail.getGame().getSportType()) {
                case "足球":
                    setTechnicalStatistics();
                    break;
                case "篮球":
                    setBasketballTechnicalStatistics();
                    break;
                case "羽毛球":
                case "乒乓球":
                    setBadmintonTechnicalStatistics();
                    break;
                case "橄榄球":
                    setRugbyTechnicalStatistics();
                    break;
                default:
                    setTechnicalStatistics();
                    break;
            }
        }
    }


    private void setTrainingExtraInfo(BMGameInfoModel gameInfo) {
        mAwayTeamBtn.setVisibility(View.GONE);
        mSportType.setVisibility(View.GONE);
        mDetailInfoView.setVisibility(View.GONE);

        // A group-match training uses the group detail view. Other trainings show the home team
        // badge, so getHomeTeam() must be non-null on that path.
        if ("分组对抗".equals(gameInfo.getSportType())) {
            mTrainingGroupDetail.bindData(gameInfo, mGameDetail.getRelationTeam());
            mTrainingGroupDetail.setVisibility(View.VISIBLE);
            mOtherInfo.setVisibility(View.GONE);
        } else {
            mTrainingGroupDetail.setVisibility(View.GONE);
            ImageLoader2.loadImage(this, ServerConfig.getSizedImageUrlMode1(gameInfo.getHomeTeam().getBadge(), 2), mTeamLogo, R.drawable.default_team, 4);
            mOtherInfo.setVisibility(View.VISIBLE);
            mOtherTheme.setText(EmptyUtil.isEmpty(gameInfo.getCatalog()) ? gameInfo.getSportType() : gameInfo.getCatalog());
            if (gameInfo.isCanceled()) {
                mActivityState.setText("已取消");
                mActivityState.setVisibility(View.VISIBLE);
            } else {
                // Shows the sport type as a tag only when a catalog took the title's place;
                // otherwise the sport type is already the title.
                if (EmptyUtil.isEmpty(gameInfo.getCatalog())) {
                    mActivityState.setVisibility(View.GONE);
                } else {
                    mActivityState.setText(gameInfo.getSportType());
                    mActivityState.setVisibility(View.VISIBLE);
                }
            }
        }

        // Per-player stats are hidden when there are no players or when groups exist, since the
        // group view covers them.
        if (EmptyUtil.isEmptyList(gameInfo.getGamePlayers()) || !EmptyUtil.isEmptyList(gameInfo.groups)) {
            mEventLayout.setVisibility(View.GONE);
        } else {
            mEventLayout.setVisibility(View.VISIBLE);
            mEventLayout.setStatisticsData(gameInfo);
        }

        mGameUsersLayout.setVisibility(View.VISIBLE);
        mInviteLayout.setVisibility(View.GONE);
        setupPlayers();
    }
}
