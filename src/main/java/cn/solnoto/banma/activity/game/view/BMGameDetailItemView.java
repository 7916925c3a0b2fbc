/*
 * Renders one player row of a match event list: avatar, name and per-player counters, using a
 * football or an ice-hockey counter layout depending on the sport. setUpView is the only data
 * entry point. It tags the row with its position, then fills either the football container or the
 * ice-hockey container and hides the other. Each counter row appears only when its count is
 * positive and shows "x" followed by the number. Click and long-click listeners are attached to
 * the whole row from outside and can read the position back from the tag.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMGameDetailItemView extends RelativeLayout {
    private ImageView avatar;

    private TextView tvName;
    private TextView tvGoalCount;
    private TextView tvAssistCount;
    private TextView tvYellowCount;
    private TextView tvRedCount;
    private TextView tvPenaltyCount;
    private TextView tvOwnGoalCount;

    private LinearLayout llGoalType;
    private LinearLayout llAssistType;
    private LinearLayout llYellowType;
    private LinearLayout llRedType;
    private LinearLayout llPenaltyType;
    private LinearLayout llOwnGoalType;
    private LinearLayout llIceGoal;
    private LinearLayout llIceAssist;
    private LinearLayout llIceFreeKick;
    private LinearLayout llLeave2;
    private LinearLayout llLeave5;
    private LinearLayout llLeave10;

    private TextView tvIceGoalCount;

    private TextView tvIceAssistCount;

    private TextView tvIceFreeKickCount;

    private TextView tvLeave2Count;

    private TextView tvLeave5Count;

    private TextView tvLeave10Count;

    /**
     * Football counter container; setSoccerData and setIceHockeyData each show one of llSoccer and
     * llIceHockey and hide the other.
     */
    private LinearLayout llSoccer;

    private LinearLayout llIceHockey;


    public BMGameDetailItemView(Context context) {
        this(context, null);
    }

    public BMGameDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before findViews so that the lookups find the row's children.
        View.inflate(context, R.layout.game_score_item_view, this);
        findViews();
    }

    private void findViews() {
        avatar = (ImageView) findViewById(R.id.avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvGoalCount = (TextView) findViewById(R.id.tv_goal_count);
        tvAssistCount = (TextView) findViewById(R.id.tv_assist_count);
        tvYellowCount = (TextView) findViewById(R.id.tv_yellow_count);
        tvRedCount = (TextView) findViewById(R.id.tv_red_count);
        tvPenaltyCount = (TextView) findViewById(R.id.tv_penalty_count);
        tvOwnGoalCount = (TextView) findViewById(R.id.tv_own_goal_count);

        llGoalType = (LinearLayout) findViewById(R.id.ll_goal_type);
        llAssistType = (LinearLayout) findViewById(R.id.ll_assist_type);
        llYellowType = (LinearLayout) findViewById(R.id.ll_yellow_type);
        llRedType = (LinearLayout) findViewById(R.id.ll_red_type);
        llPenaltyType = (LinearLayout) findViewById(R.id.ll_penalty_type);
        llOwnGoalType = (LinearLayout) findViewById(R.id.ll_own_goal_type);

        llSoccer = (LinearLayout) findViewById(R.id.ll_goal_assist);

        llIceHockey = (LinearLayout) findViewById(R.id.ll_ice_hockey);
        llIceGoal = (LinearLayout) findViewById(R.id.ll_ice_goal);
        llIceAssist = (LinearLayout) findViewById(R.id.ll_ice_assist);
        llIceFreeKick = (LinearLayout) findViewById(R.id.ll_ice_free_kick);
        llLeave2 = (LinearLayout) findViewById(R.id.ll_ice_leave_2);
        llLeave5 = (LinearLayout) findViewById(R.id.ll_ice_leave_5);
        llLeave10 = (LinearLayout) findViewById(R.id.ll_ice_leave_10);

        tvIceGoalCount = (TextView) findViewById(R.id.tv_ice_goal_count);
        tvIceAssistCount = (TextView) findViewById(R.id.tv_ice_assist_count);
        tvIceFreeKickCount = (TextView) findViewById(R.id.tv_ice_free_kick_count);
        tvLeave2Count = (TextView) findViewById(R.id.tv_ice_leave_2_count);
        tvLeave5Count = (TextView) findViewById(R.id.tv_ice_leave_5_count);
        tvLeave10Count = (TextView) findViewById(R.id.tv_ice_leave_10_count);
    }

    /**
     * The listener is set on the row itself, so a tap anywhere on it is delivered; the tag set in
     * setUpView identifies which row it was.
     */
    public void setItemListener(OnClickListener mListener) {
        this.setOnClickListener(mListener);
    }

    public void setLongListener(View.OnLongClickListener mListener) {
        this.setOnLongClickListener(mListener);
    }

    /**
     * i is stored as an Integer tag so that shared listeners can tell which row was tapped.
     * eventModel and sportType must be non-null, since a switch on a null String throws. "冰球"
     * selects the ice-hockey layout; "足球" and any other value fall through to the football layout.
     */
    public void setUpView(BMGameEventModel eventModel, int i, String sportType) {
        setTag(Integer.valueOf(i));
        final String avatarPath = ServerConfig.getSizedImageUrlMode1(eventModel.getAvatar(), 2);
        ImageLoader2.loadImage(getContext(), avatarPath, avatar, 40);
        tvName.setText(eventModel.getTrueName());

        switch (sportType) {
            case "冰球":
                setIceHockeyData(eventModel);
                break;
            case "足球":
            default:
                setSoccerData(eventModel);
                break;
        }
    }

    /**
     * Makes the football container visible before filling it, so a row previously filled as ice
     * hockey switches layout.
     */
    private void setSoccerData(BMGameEventModel eventModel) {
        llIceHockey.setVisibility(View.GONE);
        llSoccer.setVisibility(View.VISIBLE);
        // A count of 0 or below hides the row; e.g. 2 goals show "x2" and 0 goals hides the goal
        // row. The same rule repeats for each counter below.
        if (eventModel.getGoalCount() > 0) {
            llGoalType.setVisibility(View.VISIBLE);
            tvGoalCount.setText("x" + eventModel.getGoalCount());
        } else {
            llGoalType.setVisibility(View.GONE);
        }

        if (eventModel.getAssistCount() > 0) {
            llAssistType.setVisibility(View.VISIBLE);
            tvAssistCount.setText("x" + eventModel.getAssistCount());
        } else {
            llAssistType.setVisibility(View.GONE);
        }

        //黄牌个数
        if (eventModel.getYellowCardCount() > 0) {
            llYellowType.setVisibility(View.VISIBLE);
            tvYellowCount.setText("x" + eventModel.getYellowCardCount());
        } else {
            llYellowType.setVisibility(GONE);
        }
        //红牌个数
        if (eventModel.getRedCardCount() > 0) {
            llRedType.setVisibility(View.VISIBLE);
            tvRedCount.setText("x" + eventModel.getRedCardCount());
        } else {
            llRedType.setVisibility(GONE);
        }
        //点球个数
        if (eventModel.getPenaltyCount() > 0) {
            llPenaltyType.setVisibility(View.VISIBLE);
            tvPenaltyCount.setText("x" + eventModel.getPenaltyCount());
        } else {
            llPenaltyType.setVisibility(View.GONE);
        }
        //乌龙球个数
        if (eventModel.getOwnGoalCount() > 0) {
            llOwnGoalType.setVisibility(View.VISIBLE);
            tvOwnGoalCount.setText("x" + eventModel.getOwnGoalCount());
        } else {
            llOwnGoalType.setVisibility(GONE);
        }
    }

    private void setIceHockeyData(BMGameEventModel eventModel) {
        llSoccer.setVisibility(View.GONE);
        llIceHockey.setVisibility(View.VISIBLE);
        //进球
        if (eventModel.getGoalCount() > 0) {
            llIceGoal.setVisibility(View.VISIBLE);
            tvIceGoalCount.setText("x" + eventModel.getGoalCount());
        } else {
            llIceGoal.setVisibility(View.GONE);
        }

        //助攻
        if (eventModel.getAssist1stCount() + eventModel.getAssist2ndCount() > 0) {
            llIceAssist.setVisibility(View.VISIBLE);
            tvIceAssistCount.setText("x" + (eventModel.getAssist1stCount() + eventModel.getAssist2ndCount()));
        } else {
            llIceAssist.setVisibility(View.GONE);
        }

        //任意球
        int isNull = eventModel.getAssist2ndCount();
        // The free-kick row and the three timed-penalty rows are set GONE on every call, so only
        // the goal and assist rows can appear in the ice-hockey layout.
        llIceFreeKick.setVisibility(View.GONE);
        //2分钟
        isNull = StringUtils.isEmpty(eventModel.getFoulCount()) ? 0 : Integer.parseInt(eventModel.getFoulCount());

        llLeave2.setVisibility(View.GONE);

        isNull = eventModel.getSaveCount();
        llLeave5.setVisibility(View.GONE);

        isNull = eventModel.getGoalAgainstCount();
        llLeave10.setVisibility(View.GONE);
    }
}
