/*
 * Lets the user add, edit or delete one match timeline event (a goal, a card or ice-hockey leave,
 * or a substitution) for a game passed in through the hosting activity's intent. When a
 * "gameEvent" extra is present, the form is pre-filled by replaying clicks on its own tabs, so one
 * onClick path sets titles, visibility and typeModel both on startup and on user taps. The
 * selected event tab and type button are tracked twice: in their white text color and in
 * typeModel, which getEventType reads at submit time. Chosen players arrive through
 * onActivityResult and are written into eventModel, which addBMGameEvent and updateData read when
 * building the POST. Each of the three requests sets RESULT_OK and finishes the activity on
 * success.
 */
package cn.solnoto.banma.activity.match.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.match.model.BMMatchItemTypeModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import app.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Selection is read back from the views themselves (white text means selected, marker visibility
 * means chosen team), so any change to colors or visibility must keep those checks in step with
 * typeModel.
 */
public class BMMatchTimeShaftAddDataFragment extends BMBaseFragment implements View.OnClickListener {
    private BMGameInfoModel gameInfo;
    private BMGameEventModel eventModel;
    /**
     * Replaced by the intent's "type" extra; only "冰球" changes labels and titles, and any other
     * value takes the "足球" path.
     */
    private String sportType = "足球";
    private ImageView homeTeamLogo, awayTeamLogo;
    private TextView homeTeamNameView, awayTeamNameView;
    private ImageView ivHomeLogoSelect, ivAwayLogoSelect;
    private ImageView ivHomeLogoSelectBg, ivAwayLogoSelectBg;
    private TextView tvEnterGoal, tvRedYellowCard, tvSubstitution;
    private TextView tvNormal, tvKickBall, tvOolong;
    private RelativeLayout rlType;
    private String homeTeamBadge;
    private String awayTeamBadge;
    private String homeTeamName;
    private String awayTeamName;
    private BMTitleDescView enterGoalPlayerView, assistGoalPlayerView;
    /**
     * eventPosition is 0 for goal, 1 for the "足球" card tab, 2 for substitution and 3 for the "冰球"
     * card tab; typePosition is the index of the chosen type button, 0 to 2.
     */
    private BMMatchItemTypeModel typeModel;
    private View view;
    private EditText goalPointTimeEditText;
    private BMNumberPickerDialogView numberPicker;
    /**
     * Last time value that passed the 0 to 120 check, used to restore the field when a new entry
     * is rejected.
     */
    private int tempTime;
    private String homeTeamId, awayTeamId;
    private String gameId, matchId;
    /**
     * The two player-pick codes let onActivityResult tell which label the returned player fills.
     */
    private static final int ENTER_GOAL_PLAYER_REQUEST_CODE = 1;
    private static final int ASSIST_GOAL_PLAYER_REQUEST_CODE = 2;
    private static final int MATCH_TIME = 3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because findViews and initListener look up children through it rather
        // than through the onViewCreated argument.
        view = inflater.inflate(R.layout.fragment_match_time_shaft_data, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initData replays clicks, since onClick writes positions into it.
        typeModel = new BMMatchItemTypeModel();
        initBundle();
        findViews();
        // initListener must run before initData: the replayed performClick calls only reach
        // onClick once listeners exist, and the time watcher must already be attached so that
        // filling the time field also sets tempTime.
        initListener();
        initData();
    }

    private void initBundle() {
        // Reads the hosting activity's intent extras, not fragment arguments; a present
        // "gameEvent" puts the screen in edit mode.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            gameInfo = bundle.getParcelable("gameInfo");
            eventModel = bundle.getParcelable("gameEvent");
            String type = bundle.getString("type", "足球");
            sportType = type;
            // Without gameInfo every team and game field stays null, and later code that uses
            // homeTeamId or gameId would receive null.
            if (gameInfo != null) {
                homeTeamBadge = gameInfo.getHomeTeam().getBadge();
                awayTeamBadge = gameInfo.getAwayTeam().getBadge();
                homeTeamName = gameInfo.getHomeTeam().getName();
                awayTeamName = gameInfo.getAwayTeam().getName();
                homeTeamId = gameInfo.getHomeTeam().getId();
                awayTeamId = gameInfo.getAwayTeam().getId();
                gameId = gameInfo.getId();
                matchId = gameInfo.getMatchId();
            }
        }
    }

    private void findViews() {
        rlType = (RelativeLayout) view.findViewById(R.id.rl_type);
        homeTeamNameView = (TextView) view.findViewById(R.id.home_team_name);
        awayTeamNameView = (TextView) view.findViewById(R.id.away_team_name);
        tvEnterGoal = (TextView) view.findViewById(R.id.tv_enter_goal);
        tvRedYellowCard = (TextView) view.findViewById(R.id.tv_red_yellow_card);
        tvSubstitution = (TextView) view.findViewById(R.id.tv_substitution);
        tvNormal = (TextView) view.findViewById(R.id.tv_normal);
        tvKickBall = (TextView) view.findViewById(R.id.tv_kick_ball);
        tvOolong = (TextView) view.findViewById(R.id.tv_oolong);
        enterGoalPlayerView = (BMTitleDescView) view.findViewById(R.id.enter_goal_player);
        assistGoalPlayerView = (BMTitleDescView) view.findViewById(R.id.assist_goal_player);
        goalPointTimeEditText = (EditText) view.findViewById(R.id.et_time);
        ivHomeLogoSelect = (ImageView) view.findViewById(R.id.iv_home_logo_select);
        ivAwayLogoSelect = (ImageView) view.findViewById(R.id.iv_away_logo_select);
        homeTeamLogo = (ImageView) view.findViewById(R.id.home_team_logo);
        awayTeamLogo = (ImageView) view.findViewById(R.id.away_team_logo);
        ivHomeLogoSelectBg = (ImageView) view.findViewById(R.id.iv_home_logo_select_bg);
        ivAwayLogoSelectBg = (ImageView) view.findViewById(R.id.iv_away_logo_select_bg);
    }

    private void initData() {
        // Both badges go through the same sized-URL helper before loading, so home and away logos
        // share the same size.
        String homeTeamBadgeUrl = ServerConfig.getSizedImageUrlMode1(homeTeamBadge, 2);
        String awayTeamBadgeUrl = ServerConfig.getSizedImageUrlMode1(awayTeamBadge, 2);
        ImageLoader2.load(getActivity(), homeTeamBadgeUrl, homeTeamLogo, 2);
        ImageLoader2.load(getActivity(), awayTeamBadgeUrl, awayTeamLogo, 2);
        homeTeamNameView.setText(homeTeamName);
        awayTeamNameView.setText(awayTeamName);
        // In edit mode the event's team is preselected; any team id not equal to the home id
        // selects the away side.
        if (eventModel != null) {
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

            // Replays the tab, then the type button, because the type handlers inspect which tab
            // currently has white text. For example, "penalty" clicks the goal tab then the second
            // button, giving eventPosition 0 and typePosition 1. Types not listed leave no tab
            // selected.
            switch (eventModel.getType()) {
                case "goal":
                    tvEnterGoal.performClick();
                    tvNormal.performClick();
                    break;
                case "leave2":
                    tvRedYellowCard.performClick();
                    tvNormal.performClick();
                    break;
                case "leave5":
                    tvRedYellowCard.performClick();
                    tvKickBall.performClick();
                    break;
                case "leave10":
                    tvRedYellowCard.performClick();
                    tvOolong.performClick();
                    break;
                case "penalty":
                    tvEnterGoal.performClick();
                    tvKickBall.performClick();
                    break;
                case "ownGoal":
                    tvEnterGoal.performClick();
                    tvOolong.performClick();
                    break;
                case "yellow":
                    tvRedYellowCard.performClick();
                    tvNormal.performClick();
                    break;
                case "red":
                    tvRedYellowCard.performClick();
                    tvKickBall.performClick();
                    break;
                case "change_up":
                    tvSubstitution.performClick();
                    break;
            }
            // The "number - name" format matches what onActivityResult writes, so its duplicate
            // check can compare against pre-filled labels.
            if (!StringUtils.isEmpty(eventModel.getUserName())) {
                if (!StringUtils.isEmpty(eventModel.getUserNumber())) {
                    enterGoalPlayerView.setDesc(eventModel.getUserNumber() + " - " + eventModel.getUserName());
                } else {
                    enterGoalPlayerView.setDesc(eventModel.getUserName());
                }
            }
            if (!StringUtils.isEmpty(eventModel.getOtherName())) {
                if (!StringUtils.isEmpty(eventModel.getOtherNumber())) {
                    assistGoalPlayerView.setDesc(eventModel.getOtherNumber() + " - " + eventModel.getOtherName());
                } else {
                    assistGoalPlayerView.setDesc(eventModel.getOtherName());
                }
            }
            // Only positive times are shown; setText here fires the watcher, which stores the
            // value as tempTime.
            if (eventModel.getTime() > 0) {
                goalPointTimeEditText.setText("" + eventModel.getTime());
            }
        } else {
            // Add mode gets an empty model so player picks and the submit methods have somewhere
            // to read and write ids.
            eventModel = new BMGameEventModel();
        }
        // Runs after the click replay, so this label is what the user sees regardless of which tab
        // was replayed.
        switch (sportType) {
            case "冰球":
                tvRedYellowCard.setText("离场");
                break;
            case "足球":
            default:
                tvRedYellowCard.setText("红黄牌");
                break;
        }

    }

    private void initListener() {
        goalPointTimeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field is allowed and leaves tempTime unchanged.
                if (StringUtils.isEmpty((s.toString()))) {
                    return;
                }
                // Out-of-range input reverts to the last accepted value: typing 1, 12, then 121
                // stores 12, rejects 121 and puts back "12", which re-enters this watcher and is
                // accepted again. The cursor is moved to the end after each revert.
                int teamScore = Integer.parseInt(s.toString());
                if (teamScore < 0) {
                    showToast("时间不小于0");
                    goalPointTimeEditText.setText(tempTime + "");
                    goalPointTimeEditText.setSelection(goalPointTimeEditText.length());
                } else if (teamScore > 120) {
                    showToast("时间不大于120分钟");
                    goalPointTimeEditText.setText(tempTime + "");
                    goalPointTimeEditText.setSelection(goalPointTimeEditText.length());
                } else {
                    tempTime = teamScore;
                }
            }
        });
        // eventModel still holds only the bundle value here, so the team areas are clickable only
        // when adding; an edited event keeps its original team.
        if (eventModel == null) {
            view.findViewById(R.id.home_team_info).setOnClickListener(this);
            view.findViewById(R.id.away_team_info).setOnClickListener(this);
        }
        tvEnterGoal.setOnClickListener(this);
        tvRedYellowCard.setOnClickListener(this);
        tvSubstitution.setOnClickListener(this);
        tvNormal.setOnClickListener(this);
        tvKickBall.setOnClickListener(this);
        tvOolong.setOnClickListener(this);
        enterGoalPlayerView.setOnClickListener(this);
        assistGoalPlayerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Goal tab: shows the type row with all three buttons and restores the scorer title while
        // keeping any chosen player text.
        if (v.getId() == R.id.tv_enter_goal) {
            typeModel.setEventPosition(0);
            setClickEvent(v);
            rlType.setVisibility(View.VISIBLE);
            assistGoalPlayerView.setVisibility(View.VISIBLE);
            tvOolong.setVisibility(View.VISIBLE);

            enterGoalPlayerView.setView("进球队员", enterGoalPlayerView.getDesc());
            // An assist player only applies to the first ("普通") goal type, so the assist row stays
            // hidden unless that button is selected.
            if (tvNormal.getCurrentTextColor() != Color.WHITE) {
                assistGoalPlayerView.setVisibility(View.GONE);
            } else {
                assistGoalPlayerView.setVisibility(View.VISIBLE);
                assistGoalPlayerView.setView("助攻队员", assistGoalPlayerView.getDesc());
            }
            // Labels are reset because the card tab renames these same buttons.
            tvNormal.setText("普通");
            tvKickBall.setText("点球");
            tvOolong.setText("乌龙");
        } else if (v.getId() == R.id.tv_red_yellow_card) {
            // The card tab's layout and event position depend on the sport, so it is handled
            // separately.
            changeBtnTextBySport(v);
        } else if (v.getId() == R.id.tv_substitution) {
            // Substitution has no type buttons; both rows are shown and titled, using names stored
            // in eventModel as the descriptions.
            typeModel.setEventPosition(2);
            setClickEvent(v);
            rlType.setVisibility(View.GONE);
            assistGoalPlayerView.setVisibility(View.VISIBLE);
            enterGoalPlayerView.setView("下场队员", eventModel.getUserName());
            assistGoalPlayerView.setView("上场队员", eventModel.getOtherName());
        } else if (v.getId() == R.id.tv_normal) {
            // The first type button means a yellow card or 2-minute leave under the card tab (one
            // player) and a plain goal under the goal tab (scorer plus assist).
            setClickType(v);
            if (tvRedYellowCard.getCurrentTextColor() == Color.WHITE) {
                assistGoalPlayerView.setVisibility(View.GONE);
                enterGoalPlayerView.setTitle("得牌队员");
                if (sportType.equals("冰球")) {
                    enterGoalPlayerView.setTitle("离场球员");
                }
            }
            if (tvEnterGoal.getCurrentTextColor() == Color.WHITE) {
                assistGoalPlayerView.setVisibility(View.VISIBLE);
                enterGoalPlayerView.setTitle("进球球员");
                assistGoalPlayerView.setTitle("助攻球员");
            }
        } else if (v.getId() == R.id.tv_kick_ball) {
            // The second type button never shows the assist row, whichever tab is active.
            setClickType(v);
            if (tvRedYellowCard.getCurrentTextColor() == Color.WHITE) {
                assistGoalPlayerView.setVisibility(View.GONE);
                enterGoalPlayerView.setTitle("得牌队员");
                if (sportType.equals("冰球")) {
                    enterGoalPlayerView.setTitle("离场球员");
                }
            }
            if (tvEnterGoal.getCurrentTextColor() == Color.WHITE) {
                assistGoalPlayerView.setVisibility(View.GONE);
                enterGoalPlayerView.setTitle("进球队员");
            }
        } else if (v.getId() == R.id.tv_oolong) {
            // Under the "足球" card tab this button is invisible, so only the "冰球" leave title is
            // set here.
            setClickType(v);
            if (tvRedYellowCard.getCurrentTextColor() == Color.WHITE) {
                assistGoalPlayerView.setVisibility(View.GONE);
                if (sportType.equals("冰球")) {
                    enterGoalPlayerView.setTitle("离场球员");
                }
            }
            if (tvEnterGoal.getCurrentTextColor() == Color.WHITE) {
                assistGoalPlayerView.setVisibility(View.GONE);
                enterGoalPlayerView.setTitle("进球队员");
            }
        } else if (v.getId() == R.id.enter_goal_player) {
            // Choosing a player needs a team first, because the player list is opened for the
            // selected team's id, name and badge.
            if (ivHomeLogoSelect.getVisibility() != View.VISIBLE && ivAwayLogoSelect.getVisibility() != View.VISIBLE) {
                showToast("请先选择球队");
            } else {
                String teamId, teamName, teamBadge;
                if (ivHomeLogoSelect.getVisibility() == View.VISIBLE) {
                    teamId = homeTeamId;
                    teamName = homeTeamName;
                    teamBadge = homeTeamBadge;
                } else {
                    teamId = awayTeamId;
                    teamName = awayTeamName;
                    teamBadge = awayTeamBadge;
                }
                // The result comes back to this fragment's onActivityResult under this request
                // code.
                BMBaseRouter.BMGetMatchPlayerListActivityForResult(BMMatchTimeShaftAddDataFragment.this, matchId, teamId, false, null, teamName, teamBadge, ENTER_GOAL_PLAYER_REQUEST_CODE);
            }
        } else if (v.getId() == R.id.assist_goal_player) {
            if (ivHomeLogoSelect.getVisibility() != View.VISIBLE && ivAwayLogoSelect.getVisibility() != View.VISIBLE) {
                showToast("请先选择球队");
            } else {
                String teamId, teamName, teamBadge;
                if (ivHomeLogoSelect.getVisibility() == View.VISIBLE) {
                    teamId = homeTeamId;
                    teamName = homeTeamName;
                    teamBadge = homeTeamBadge;
                } else {
                    teamId = awayTeamId;
                    teamName = awayTeamName;
                    teamBadge = awayTeamBadge;
                }
                // Same lookup as for the scorer, but the reply fills the assist row.
                BMBaseRouter.BMGetMatchPlayerListActivityForResult(BMMatchTimeShaftAddDataFragment.this, matchId, teamId, false, null, teamName, teamBadge, ASSIST_GOAL_PLAYER_REQUEST_CODE);
            }
        } else if (v.getId() == R.id.home_team_info) {
            // Changing team clears both chosen player labels, because those players belonged to
            // the other team. The label text and the ids stored in eventModel are both cleared.
            if (ivAwayLogoSelect.getVisibility() == View.VISIBLE) {
                enterGoalPlayerView.setDesc("");
                assistGoalPlayerView.setDesc("");
                eventModel.setPlayerId("");
                eventModel.setOtherPlayerId("");
            }
            ivHomeLogoSelectBg.setVisibility(View.VISIBLE);
            ivHomeLogoSelect.setVisibility(View.VISIBLE);
            ivAwayLogoSelectBg.setVisibility(View.INVISIBLE);
            ivAwayLogoSelect.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.away_team_info) {
            // Mirror of the home case: players picked for the home side are cleared when switching
            // to away.
            if (ivHomeLogoSelect.getVisibility() == View.VISIBLE) {
                enterGoalPlayerView.setDesc("");
                assistGoalPlayerView.setDesc("");
                eventModel.setPlayerId("");
                eventModel.setOtherPlayerId("");
            }
            ivAwayLogoSelectBg.setVisibility(View.VISIBLE);
            ivAwayLogoSelect.setVisibility(View.VISIBLE);
            ivHomeLogoSelectBg.setVisibility(View.INVISIBLE);
            ivHomeLogoSelect.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * "冰球" uses three leave durations (eventPosition 3) and a leave title; otherwise two card
     * buttons are used, the third is hidden, and eventPosition is 1. Both hide the assist row.
     */
    private void changeBtnTextBySport(View v) {
        switch (sportType) {
            case "冰球":
                typeModel.setEventPosition(3);
                setClickEvent(v);
                rlType.setVisibility(View.VISIBLE);
                tvNormal.setText("2min");
                tvKickBall.setText("5min");
                tvOolong.setText("10min");
                enterGoalPlayerView.setView("离场球员", enterGoalPlayerView.getDesc());
                assistGoalPlayerView.setVisibility(View.GONE);
                break;
            case "足球":
            default:
                typeModel.setEventPosition(1);
                setClickEvent(v);
                rlType.setVisibility(View.VISIBLE);
                tvOolong.setVisibility(View.INVISIBLE);
                tvNormal.setText("黄牌");
                tvKickBall.setText("红牌");
                enterGoalPlayerView.setView("得牌队员", enterGoalPlayerView.getDesc());
                assistGoalPlayerView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Styles exactly one of the three type buttons as selected and the other two as unselected;
     * typePosition is updated only for the clicked button.
     */
    private void setClickType(View v) {
        if (v.getId() == R.id.tv_normal) {
            tvNormal.setBackgroundResource(R.drawable.left_radius_red_bg);
            tvNormal.setTextColor(Color.WHITE);
            typeModel.setTypePosition(0);
        } else {
            tvNormal.setBackgroundResource(R.drawable.left_radius_gray_board_bg);
            tvNormal.setTextColor(getResources().getColor(R.color.text_color_dark));
        }

        // The second button is a middle segment under the goal tab and the end segment under the
        // card tab, so its red background shape follows whichever tab is white. If neither is
        // white, only its text turns white.
        if (v.getId() == R.id.tv_kick_ball) {
            if (tvEnterGoal.getCurrentTextColor() == Color.WHITE) {
                tvKickBall.setBackgroundResource(R.drawable.no_radius_red_bg);
            } else if (tvRedYellowCard.getCurrentTextColor() == Color.WHITE) {
                tvKickBall.setBackgroundResource(R.drawable.right_radius_red_bg);
            }
            tvKickBall.setTextColor(Color.WHITE);
            typeModel.setTypePosition(1);
        } else {
            tvKickBall.setBackgroundResource(R.drawable.no_radius_gray_board_bg);
            tvKickBall.setTextColor(getResources().getColor(R.color.text_color_dark));
        }

        if (v.getId() == R.id.tv_oolong) {
            tvOolong.setBackgroundResource(R.drawable.right_radius_red_bg);
            tvOolong.setTextColor(Color.WHITE);
            typeModel.setTypePosition(2);
        } else {
            tvOolong.setBackgroundResource(R.drawable.right_radius_gray_board_bg);
            tvOolong.setTextColor(getResources().getColor(R.color.text_color_dark));
        }
    }

    // A selected tab is drawn with a red background and white text; the text color doubles as the selection state.
    private void setClickEvent(View v) {
        // Besides styling the three tabs, this reshapes the second type button to fit the new
        // tab's row while keeping its selected or unselected color.
        if (v.getId() == tvEnterGoal.getId()) {
            tvEnterGoal.setBackgroundResource(R.drawable.left_radius_red_bg);
            tvEnterGoal.setTextColor(Color.WHITE);
            if (tvKickBall.getCurrentTextColor() == Color.WHITE) {
                tvKickBall.setBackgroundResource(R.drawable.no_radius_red_bg);
            } else {
                tvKickBall.setBackgroundResource(R.drawable.no_radius_gray_board_bg);
            }
        } else {
            tvEnterGoal.setBackgroundResource(R.drawable.left_radius_gray_board_bg);
            tvEnterGoal.setTextColor(getResources().getColor(R.color.text_color_dark));
        }

        if (v.getId() == tvRedYellowCard.getId()) {
            tvRedYellowCard.setBackgroundResource(R.drawable.no_radius_red_bg);
            tvRedYellowCard.setTextColor(Color.WHITE);
            if (tvKickBall.getCurrentTextColor() == Color.WHITE) {
                tvKickBall.setBackgroundResource(R.drawable.right_radius_red_bg);
            } else {
                tvKickBall.setBackgroundResource(R.drawable.right_radius_gray_board_bg);
            }
        } else {
            tvRedYellowCard.setBackgroundResource(R.drawable.no_radius_gray_board_bg);
            tvRedYellowCard.setTextColor(getResources().getColor(R.color.text_color_dark));
        }

        if (v.getId() == tvSubstitution.getId()) {
            tvSubstitution.setBackgroundResource(R.drawable.right_radius_red_bg);
            tvSubstitution.setTextColor(Color.WHITE);
        } else {
            tvSubstitution.setBackgroundResource(R.drawable.right_radius_gray_board_bg);
            tvSubstitution.setTextColor(getResources().getColor(R.color.text_color_dark));
        }
    }

    String[] values;

    /**
     * Add path only: submits when checkData passes, otherwise its toast is the only feedback.
     */
    public void finishData() {
        if (checkData()) {
            addBMGameEvent();
        }
    }

    /**
     * Validation keys on each button's label and white color. Goal "普通", "黄牌" and "红牌" need at
     * least one of the two player rows filled, "点球" and "乌龙" need the scorer, and "换人" needs both.
     * Labels such as "2min" match no check and pass without a player. The time field is not
     * checked here.
     */
    private boolean checkData() {
        if (tvNormal.getText().equals("普通") && tvNormal.getCurrentTextColor() == Color.WHITE
                && StringUtils.isEmpty(enterGoalPlayerView.getDesc())
                && StringUtils.isEmpty(assistGoalPlayerView.getDesc())) {
            showToast("请选择队员");
            return false;
        } else if (tvKickBall.getText().equals("点球") && tvKickBall.getCurrentTextColor() == Color.WHITE
                && StringUtils.isEmpty(enterGoalPlayerView.getDesc())) {
            showToast("请选择队员");
            return false;
        } else if (tvOolong.getText().equals("乌龙") && tvOolong.getCurrentTextColor() == Color.WHITE
                && StringUtils.isEmpty(enterGoalPlayerView.getDesc())) {
            showToast("请选择队员");
            return false;
        } else if (tvNormal.getText().equals("黄牌") && tvNormal.getCurrentTextColor() == Color.WHITE
                && StringUtils.isEmpty(enterGoalPlayerView.getDesc())
                && StringUtils.isEmpty(assistGoalPlayerView.getDesc())) {
            showToast("请选择队员");
            return false;
        } else if (tvKickBall.getText().equals("红牌") && tvKickBall.getCurrentTextColor() == Color.WHITE
                && StringUtils.isEmpty(enterGoalPlayerView.getDesc())
                && StringUtils.isEmpty(assistGoalPlayerView.getDesc())) {
            showToast("请选择队员");
            return false;
        } else if (tvSubstitution.getText().equals("换人") && tvSubstitution.getCurrentTextColor() == Color.WHITE
                && (StringUtils.isEmpty(enterGoalPlayerView.getDesc()) || StringUtils.isEmpty(assistGoalPlayerView.getDesc()))) {
            showToast("请选择队员");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ENTER_GOAL_PLAYER_REQUEST_CODE) {
                BMGameEventModel event = data.getParcelableExtra("playerInfo");
                // A missing player, an empty name or "(无)" clears the label.
                if (event == null || StringUtils.isEmpty(event.getTrueName()) || "(无)".equals(event.getTrueName())) {
                    enterGoalPlayerView.setDesc("");

                } else if ((event.getNumber() + " - " + event.getTrueName()).equals(assistGoalPlayerView.getDesc())) {
                    showToast("队员不能重复");
                    event.setId("");
                    enterGoalPlayerView.setDesc("");
                } else {
                    if (StringUtils.isEmpty(event.getNumber())) {
                        enterGoalPlayerView.setDesc(event.getTrueName());
                    } else {
                        enterGoalPlayerView.setDesc(event.getNumber() + " - " + event.getTrueName());
                    }
                    // Only accepted picks reach eventModel, and its player id is what the submit
                    // methods send.
                    eventModel.setUserName(event.getTrueName());
                    eventModel.setPlayerId(event.getId());
                }
            } else if (requestCode == ASSIST_GOAL_PLAYER_REQUEST_CODE) {
                // Same flow as the scorer pick, with the roles of the two rows swapped.
                BMGameEventModel event1 = data.getParcelableExtra("playerInfo");
                if (event1 == null || StringUtils.isEmpty(event1.getTrueName()) || "(无)".equals(event1.getTrueName())) {
                    assistGoalPlayerView.setDesc("");
                } else if ((event1.getNumber() + " - " + event1.getTrueName()).equals(enterGoalPlayerView.getDesc())) {
                    showToast("队员不能重复");
                    event1.setId("");
                    assistGoalPlayerView.setDesc("");
                } else {
                    if (StringUtils.isEmpty(event1.getNumber())) {
                        assistGoalPlayerView.setDesc(event1.getTrueName());
                    } else {
                        assistGoalPlayerView.setDesc(event1.getNumber() + " - " + event1.getTrueName());
                    }
                    // Stored as the other player, sent as otherPlayerId on submit.
                    eventModel.setOtherName(event1.getTrueName());
                    eventModel.setOtherPlayerId(event1.getId());
                }
            }
        }
    }

    // Maps the selected event tab and type button to the server's event type.
    private String getEventType() {
        // Combines the two positions into the server type; for example eventPosition 1 with
        // typePosition 1 gives "red", and eventPosition 3 with typePosition 2 gives "leave10".
        if (typeModel.getEventPosition() == 2) {
            return "changes";
        } else if (typeModel.getEventPosition() == 1) {
            if (typeModel.getTypePosition() == 0) {
                return "yellow";
            } else if (typeModel.getTypePosition() == 1) {
                return "red";
            }
        } else if (typeModel.getEventPosition() == 0) {
            if (typeModel.getTypePosition() == 0) {
                return "goal";
            } else if (typeModel.getTypePosition() == 1) {
                return "penalty";
            } else if (typeModel.getTypePosition() == 2) {
                return "ownGoal";
            }
        } else if (typeModel.getEventPosition() == 3) {
            if (typeModel.getTypePosition() == 0) {
                return "leave2";
            } else if (typeModel.getTypePosition() == 1) {
                return "leave5";
            } else if (typeModel.getTypePosition() == 2) {
                return "leave10";
            }
        }
        // Reached for combinations not listed, such as eventPosition 1 with typePosition 2; the
        // null is then put into the request map as is.
        return null;
    }

    private void addBMGameEvent() {
        // The progress dialog stays up until either listener dismisses it.
        showProgressDialog("提交中...");
        String url = ServerConfig.getInstance(getActivity())
                .getContentUrl() + "BMMatchOrganizationAddBMGameEvent.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", gameId);
        // The team follows the visible home marker; whenever it is hidden, the away id is sent.
        if (ivHomeLogoSelect.getVisibility() == View.VISIBLE) {
            params.put("teamId", homeTeamId);
        } else {
            params.put("teamId", awayTeamId);
        }
        params.put("type", getEventType());
        // The raw field text is sent, so an empty field gives an empty time value.
        params.put("time", "" + goalPointTimeEditText.getText());
        // Player ids are sent only when set; team switches reset them to empty, which drops them
        // here.
        if (!StringUtils.isEmpty(eventModel.getPlayerId())) {
            params.put("playerId", eventModel.getPlayerId());
        }
        if (!StringUtils.isEmpty(eventModel.getOtherPlayerId())) {
            params.put("otherPlayerId", eventModel.getOtherPlayerId());
        }
        RequestManager.get().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissDialog();
                Activity activity = getActivity();
                // The response can arrive after the fragment is detached, so a missing activity
                // ends the callback after the dialog is dismissed.
                if (activity == null) {
                    return;
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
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
     * Sends the same fields as adding, plus gameEventId when the edited event has an id; it does
     * not run checkData itself.
     */
    public void updateData() {
        showProgressDialog("更新中...");
        String url = ServerConfig.getInstance(getActivity())
                .getContentUrl() + "BMMatchOrganizationUpdateBMGameEvent.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", gameId);
        if (ivHomeLogoSelect.getVisibility() == View.VISIBLE) {
            params.put("teamId", homeTeamId);
        } else {
            params.put("teamId", awayTeamId);
        }
        params.put("type", getEventType());
        params.put("time", "" + goalPointTimeEditText.getText());
        if (!StringUtils.isEmpty(eventModel.getPlayerId())) {
            params.put("playerId", eventModel.getPlayerId());
        }
        if (!StringUtils.isEmpty(eventModel.getOtherPlayerId())) {
            params.put("otherPlayerId", eventModel.getOtherPlayerId());
        }
        // Without an id the request carries no gameEventId key.
        if (!StringUtils.isEmpty(eventModel.getId())) {
            params.put("gameEventId", eventModel.getId());
        }
        RequestManager.get().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissDialog();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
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
     * Deletion needs only the session passport and the event id.
     */
    public void deleteData() {
        showProgressDialog("删除中...");
        String url = ServerConfig.getInstance(getActivity())
                .getContentUrl() + "BMMatchOrganizationDeleteBMGameEvent.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        // In add mode eventModel is a fresh model, so its id is whatever that empty model returns.
        params.put("gameEventId", eventModel.getId());
        RequestManager.get().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissDialog();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.setResult(Activity.RESULT_OK);
                // Success is handled the same way as add and update: set RESULT_OK and close the
                // screen.
                activity.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }
}
