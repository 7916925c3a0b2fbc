/*
 * Renders one game row in a match schedule: team badges and names, scores, start time and a
 * live-status label, plus delete, edit and roll-call buttons. renderData must run before any
 * click, because onClick reads the game and match that it stores. Clicks are forwarded to the
 * hosting activity, and each action runs only when the context is the expected activity type. Roll
 * call may first ask for the camera permission before opening the card scanner.
 */
package cn.solnoto.banma.activity.match.view;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.BMMatchScheduleListActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import androidx.annotation.NonNull;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import app.util.PermissionHelper;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

class BMMatchGameItemView extends FrameLayout implements View.OnClickListener {
    private ImageView mHomeTeamLogo;
    private TextView mHomeTeamName;
    private ImageView mAwayTeamLogo;
    private TextView mAwayTeamName;
    private TextView mHomeScore;
    private TextView mAwayScore;
    private TextView mTime;
    private TextView mStatus;
    private FrameLayout mEdit;
    private FrameLayout mRollCall;
    private View mLine;
    private View mDelete;
    private BMGameInfoModel mGame;
    private MatchItem mMatch;

    /**
     * The steps run in order: inflate, find the views, then style them and wire the listeners,
     * since the later steps need the found views.
     */
    public BMMatchGameItemView(@NonNull Context context) {
        super(context);

        inflate(context, R.layout.bm_match_schedule_game_item_view, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mHomeTeamLogo = (ImageView) findViewById(R.id.home_team_logo);
        mHomeTeamName = (TextView) findViewById(R.id.homeTeamName);
        mAwayTeamLogo = (ImageView) findViewById(R.id.away_team_logo);
        mAwayTeamName = (TextView) findViewById(R.id.awayTeamName);
        mHomeScore = (TextView) findViewById(R.id.home_score);
        mAwayScore = (TextView) findViewById(R.id.away_score);
        mTime = (TextView) findViewById(R.id.time);
        mStatus = (TextView) findViewById(R.id.status);
        mEdit = (FrameLayout) findViewById(R.id.edit);
        mRollCall = (FrameLayout) findViewById(R.id.rollCall);
        mLine = findViewById(R.id.line);
        mDelete = findViewById(R.id.delete);
    }

    private void initListener() {
        mDelete.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mRollCall.setOnClickListener(this);
    }

    private void setupView() {
        // Each button gets its own normal and pressed drawables instead of sharing instances,
        // because a Drawable's bounds and state belong to one view at a time.
        GradientDrawable normal1 = DrawableFactory.createRoundRect(1000,
                0, 2, getResources().getColor(R.color.line_color));
        GradientDrawable normal2 = DrawableFactory.createRoundRect(1000,
                0, 2, getResources().getColor(R.color.line_color));
        GradientDrawable press1 = DrawableFactory.createRoundRect(1000,
                DrawableFactory.pressedColorDrawable.getColor(),
                2, getResources().getColor(R.color.line_color));
        GradientDrawable press2 = DrawableFactory.createRoundRect(1000,
                DrawableFactory.pressedColorDrawable.getColor(),
                2, getResources().getColor(R.color.line_color));

        // Styling goes on the first child of each button frame rather than on the frame itself, so
        // the layout must give each frame a child at index 0.
        mEdit.getChildAt(0).setBackground(DrawableFactory.createPressSelector(normal1, press1));
        mRollCall.getChildAt(0).setBackground(DrawableFactory.createPressSelector(normal2, press2));
        mDelete.setBackground(DrawableFactory.createPressBackground());
    }

    @Override
    public void onClick(View v) {
        // Delete passes the stored game to the schedule activity; in any other host the tap is
        // ignored.
        if (v == mDelete) {
            Context context = getContext();
            if (context instanceof BMMatchScheduleListActivity) {
                ((BMMatchScheduleListActivity) context).deleteGame(mGame);
            }
        } else if (v == mEdit) {
            // Edit opens the game-creation screen for the existing game id. It passes the match's
            // id, type, sport and round counts, plus two zero arguments.
            if (getContext() instanceof BMNavigationActivity) {
                BMBaseRouter.BMCreateMatchGameActivity(mMatch.getId(), mMatch.getType(),
                        mMatch.getSportType(), mMatch.getRoundCount(),
                        mMatch.getKnockoutRoundCount(), 0,0, mGame.getId());
            }
        } else if (v == mRollCall) {
            Context context = getContext();
            if (context instanceof BMMatchScheduleListActivity) {
                BMMatchScheduleListActivity activity = (BMMatchScheduleListActivity) context;
                // checkRollCall decides the flow: 1 shows the roll-call options anchored at the
                // tapped button, 2 goes through the camera permission to the card scanner, and any
                // other value does nothing.
                int state = activity.checkRollCall();
                if (state == 1) {
                    activity.showRollCallOptionDialog(v, mGame);
                } else if (state == 2) {
                    PermissionHelper.getInstance().requestPermissions(activity,
                            new PermissionHelper.PermissionCallback() {
                                @Override
                                public void agreePermission() {
                                    BMBaseRouter.BMPlayerCardScannerActivity(
                                            mGame.getId());
                                }

                                @Override
                                public void disagreePermission() {
                                    // The tip starts with a line break, followed by the
                                    // instruction to enable the permission in settings.
                                    String tip = "\n";
                                    tip += "在设置>应用>示例应用>权限中开启，以正常使用该功能。";
                                    PermissionHelper.getInstance().showPermissionTip(tip);
                                }
                            }, Manifest.permission.CAMERA);
                }
            }
        }
    }

    /**
     * canDelete toggles the delete button and shifts the time label; showLine toggles the divider.
     */
    public void renderData(boolean canDelete, BMGameInfoModel info, MatchItem match,
                           boolean showLine) {
        if (canDelete) {
            mDelete.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) mTime.getLayoutParams();
            // With delete visible the time label sits flush left; without it, an 18dp margin takes
            // its place. The existing params object is edited in place.
            lp.leftMargin = 0;
        } else {
            mDelete.setVisibility(GONE);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) mTime.getLayoutParams();
            lp.leftMargin = DensityUtil.dp2px(18f);
        }

        // Both are stored for onClick, which reads them.
        mMatch = match;
        mGame = info;
        Resources res = getResources();
        ImageLoader2.displayImage(
                ServerConfig.getImageUrl(info.getHomeTeam().getBadge(),
                0), mHomeTeamLogo);
        mHomeTeamName.setText(info.getHomeTeam().getName());
        ImageLoader2.displayImage(
                ServerConfig.getImageUrl(info.getAwayTeam().getBadge(),
                0), mAwayTeamLogo);
        mAwayTeamName.setText(info.getAwayTeam().getName());

        mLine.setVisibility(showLine ? VISIBLE : GONE);
        // Scores show only when both are non-negative; for example, home 2 and away -1 shows a
        // dash on both sides.
        if (mGame.getHomeScore() >= 0 && mGame.getAwayScore() >= 0) {
            mHomeScore.setText(String.valueOf(info.getHomeScore()));
            mAwayScore.setText(String.valueOf(info.getAwayScore()));
        } else {
            mHomeScore.setText("-");
            mAwayScore.setText("-");
        }

        // substring keeps characters 11 to 15, so beginDate must be at least 16 characters long; a
        // value shaped like yyyy-MM-dd HH:mm:ss gives HH:mm. When beginDate is empty, the time
        // text is left as it was.
        if (!StringUtils.isEmpty(info.getBeginDate())) {
            String date = info.getBeginDate();
            date = date.substring(11, 16);
            mTime.setText(date);
        }

        // A value of 0 selects the self-run live label below; any other value selects the official
        // one.
        int hasCtrl = mGame.getOfficalLive();
        if (info.getLiveStatus() != null) {
            // Statuses -3 and 0 show the upcoming label in blue. Status 1 shows the live label in
            // red with the live icon, while 2, 3 and 4 show the same label with the icon removed.
            // Any other status, or a missing one, shows the not-enabled label in gray.
            switch (info.getLiveStatus().getStatus()) {
                case -3:
                case 0:
                    mStatus.setText("即将直播");
                    mStatus.setTextColor(res.getColor(R.color.bkt_blue_3));
                    break;
                case 1:
                    mStatus.setText(hasCtrl == 0 ? "自助直播" : "官方直播");
                    mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_live_s,
                            0, 0, 0);
                    mStatus.setTextColor(res.getColor(R.color.bkt_red_48));
                    break;
                case 2:
                case 3:
                case 4:
                    mStatus.setText(hasCtrl == 0 ? "自助直播" : "官方直播");
                    mStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mStatus.setTextColor(res.getColor(R.color.bkt_red_48));
                    break;
                default:
                    mStatus.setText("未开通直播");
                    mStatus.setTextColor(res.getColor(R.color.gray_50));
                    break;
            }
        } else {
            mStatus.setText("未开通直播");
            mStatus.setTextColor(res.getColor(R.color.gray_50));
        }

    }
}
