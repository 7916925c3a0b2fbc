/*
 * Builds a timeline of match events in which each row holds home-team entries in the left column
 * and away-team entries in the right column. setUpView turns the game's event list into rows. It
 * merges an event with the next one when they come from different teams at the same minute.
 * Substitutions and goals that carry a second player become two-entry cells that are one and a
 * half rows tall. With four or more events, the list is clipped to three rows and a toggle button
 * appears. onClick switches between that clipped height and the full height, and it uses the
 * button's text as the record of the current state.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.util.AccountManager;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.List;

public class BMGameEventStepView extends LinearLayout implements View.OnClickListener {

    /**
     * Height of one timeline row in pixels. It is used for single-entry cells and for the clipped
     * three-row list.
     */
    int height = DensityUtil.dp2px(50);
    /**
     * Zero means the collapsed height has not been captured yet. The first onClick fills it in.
     */
    int oldHeight = 0;
    /**
     * Height of a two-entry cell, one and a half rows. For example, 50dp gives 75dp.
     */
    int oneHalfHeight = (int) (height * 1.5);

    LinearLayout eventView;
    TextView actionBtn;
    Drawable down;
    Drawable up;

    public BMGameEventStepView(Context context) {
        this(context, null);
    }

    public BMGameEventStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.game_event_view, this);
        findViews();
    }

    private void findViews() {
        eventView = (LinearLayout) findViewById(R.id.event_view);
        actionBtn = (TextView) findViewById(R.id.action_btn);
        up = getResources().getDrawable(R.drawable.text_info_up);
        down = getResources().getDrawable(R.drawable.text_info_down);
        findViewById(R.id.action_btn_layout).setOnClickListener(this);
    }

    /**
     * Maps an event type to its icon. Yellow, red, penalty, ownGoal, assist and the two
     * substitution types get their own icons. Every other listed type, and any unknown one, uses
     * the goal icon.
     */
    private static int getDrawByType(String type) {
        int id;

        switch (type) {
            case "yellow":
                id = R.drawable.game_icon_yellow;
                break;
            case "red":
                id = R.drawable.game_icon_red;
                break;
            case "goal":
                id = R.drawable.game_icon_goal;
                break;
            case "interception":
                id = R.drawable.game_icon_goal;
                break;
            case "save":
                id = R.drawable.game_icon_goal;
                break;
            case "post":
                id = R.drawable.game_icon_goal;
                break;
            case "blockTackle":
                id = R.drawable.game_icon_goal;
                break;
            case "corner":
                id = R.drawable.game_icon_goal;
                break;
            case "cross":
                id = R.drawable.game_icon_goal;
                break;
            case "penalty":
                id = R.drawable.game_icon_dian;
                break;
            case "shoot":
                id = R.drawable.game_icon_goal;
                break;
            case "conceded":
                id = R.drawable.game_icon_goal;
                break;
            case "ownGoal":
                id = R.drawable.game_icon_wulong;
                break;
            case "offside":
                id = R.drawable.game_icon_goal;
                break;
            case "throwIn":
                id = R.drawable.game_icon_goal;
                break;
            case "assist":
                id = R.drawable.game_icon_assist;
                break;
            case "change_up":
                id = R.drawable.game_icon_up;
                break;
            case "change_down":
                id = R.drawable.game_icon_down;
                break;
            default:
                id = R.drawable.game_icon_goal;
                break;
        }
        return id;
    }

    /**
     * Inflates one entry with a name and an icon. flag picks the left layout (home) or the right
     * layout (away). The displayed name comes from AccountManager's remark name for the user, with
     * the given name passed in as well.
     */
    private View onAddEventView(String userId, String number, String name, String type, boolean flag) {
        RelativeLayout view;
        if (flag) {
            view = (RelativeLayout) View.inflate(getContext(), R.layout.game_event_left, null);
        } else {
            view = (RelativeLayout) View.inflate(getContext(), R.layout.game_event_right, null);
        }
        TextView tvName = (TextView) view.findViewById(R.id.name);
        ImageView imIcon = (ImageView) view.findViewById(R.id.type);

        String remarkName = AccountManager.getInstance().getRemarkName(userId, name);
        if (StringUtils.isEmpty(number)) {
            tvName.setText(remarkName);
        } else {
            // The shirt number goes on the outer side of each column. For example, number "10" and
            // name "Li" gives "Li[10]" on the left and "[10]Li" on the right.
            if (flag) {
                tvName.setText(remarkName + "[" + number + "]");
            } else {
                tvName.setText("[" + number + "]" + remarkName);
            }
        }
        imIcon.setImageResource(getDrawByType(type));

        return view;
    }

    @Override
    public void onClick(View v) {
        // The height is captured on the first tap, while the list is still at the clipped height
        // that setUpView set. Later collapses restore that value.
        if (oldHeight == 0) {
            oldHeight = eventView.getHeight();
        }
        // The button text is the only record of the state. Matching the collapsed-state label
        // means the list expands to wrap its content. Otherwise it shrinks back to oldHeight.
        if (actionBtn.getText().toString().equals("展开")) {

            ViewGroup.LayoutParams layoutParams = eventView.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            eventView.setLayoutParams(layoutParams);
            actionBtn.setText("收起");
            actionBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null);

        } else {
            ViewGroup.LayoutParams layoutParams = eventView.getLayoutParams();
            layoutParams.height = oldHeight;
            eventView.setLayoutParams(layoutParams);

            actionBtn.setText("展开");
            actionBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, down, null);
        }
    }

    /**
     * Call this after construction. It rebuilds every row from gameInfoModel and temporarily
     * rewrites event types on the shared models while it adds the entries.
     */
    public final void setUpView(BMGameInfoModel gameInfoModel) {
        List<BMGameEventModel> list = gameInfoModel.getGameEvent();


        int length = list.size();
        // Fewer than four events are shown in full with no toggle. Four or more are clipped to
        // exactly three rows, and the button shows.
        if (length < 4) {
            actionBtn.setVisibility(GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = eventView.getLayoutParams();
            layoutParams.height = 3 * height;
            eventView.setLayoutParams(layoutParams);
            actionBtn.setVisibility(VISIBLE);
        }

        // Clears the rows from any earlier call so that rendering again does not duplicate them.
        eventView.removeAllViews();

        for (int i = 0; i < length; i++) {
            RelativeLayout view = (RelativeLayout) View.inflate(getContext(), R.layout.game_event_step_view, null);

            LinearLayout layout_1 = (LinearLayout) view.findViewById(R.id.layout_1);
            LinearLayout layout_2 = (LinearLayout) view.findViewById(R.id.layout_2);
            View div_0 = view.findViewById(R.id.div_0);
            TextView date = (TextView) view.findViewById(R.id.date);

            BMGameEventModel eventModel = list.get(i);
            // A positive minute is shown as, for example, "45'". A time of zero or less shows an
            // empty date with a small top margin (height / 24) and a bordered background instead.
            if (eventModel.getTime() > 0) {
                date.setText(eventModel.getTime() + "'");
            } else {
                date.setText("");
                ((MarginLayoutParams) date.getLayoutParams()).setMargins(0, height / 24, 0, 0);
                date.setBackgroundResource(R.drawable.all_radius_dark_gray_bg_white_board);
            }

            BMGameEventModel eventModelTmp = null;

            // true when the event belongs to the home team, which puts it in the left column.
            // Otherwise it goes in the right column.
            boolean flag = gameInfoModel.getHomeTeam().getId().equals(eventModel.getTeamId());

            // A substitution becomes two entries in one column: the user with the change_down
            // icon, then the other user with the change_up icon.
            if (eventModel.getType().equals("changes")) {

                // The type is rewritten in place on the shared model and set back to "changes"
                // once both names are added, so a later call still takes this branch.
                eventModel.setType("change_down");

                if (flag) {
                    //换人——主队
                    layout_1.addView(onAddEventView(eventModel.getUserId(), eventModel.getUserNumber(),
                            eventModel.getUserName(), eventModel.getType(), true));

                    eventModel.setType("change_up");
                    layout_1.addView(onAddEventView(eventModel.getOtherUserId(), eventModel.getOtherNumber(),
                            eventModel.getOtherName(), eventModel.getType(), true));

                    // Both the two-entry column and the divider are raised to one and a half rows
                    // to fit the second entry.
                    ViewGroup.LayoutParams layoutParams = layout_1.getLayoutParams();
                    layoutParams.height = oneHalfHeight;
                    layout_1.setLayoutParams(layoutParams);
                } else {
                    //换人——客队
                    layout_2.addView(onAddEventView(eventModel.getUserId(), eventModel.getUserNumber(),
                            eventModel.getUserName(), eventModel.getType(), false));

                    eventModel.setType("change_up");
                    layout_2.addView(onAddEventView(eventModel.getOtherUserId(), eventModel.getOtherNumber(),
                            eventModel.getOtherName(), eventModel.getType(), false));

                    ViewGroup.LayoutParams layoutParams = layout_2.getLayoutParams();
                    layoutParams.height = oneHalfHeight;
                    layout_2.setLayoutParams(layoutParams);
                }

                ViewGroup.LayoutParams layoutParams = div_0.getLayoutParams();
                layoutParams.height = oneHalfHeight;
                div_0.setLayoutParams(layoutParams);
                eventModel.setType("changes");

            } else if ("assist".equals(eventModel.getType()) ||
                    ("goal".equals(eventModel.getType()) && !StringUtils.isEmpty(eventModel.getOtherName()))) {

                // Covers an "assist" event, or a "goal" event that has a second player. The main
                // user gets the goal icon and the other user gets the assist icon. Afterwards the
                // model is left typed "assist", which still matches this branch on a later call.
                eventModel.setType("goal");

                if (flag) {
                    //进球助攻——主队
                    layout_1.addView(onAddEventView(eventModel.getUserId(), eventModel.getUserNumber(),
                            eventModel.getUserName(), eventModel.getType(), true));

                    eventModel.setType("assist");
                    layout_1.addView(onAddEventView(eventModel.getOtherUserId(), eventModel.getOtherNumber(),
                            eventModel.getOtherName(), eventModel.getType(), true));

                    ViewGroup.LayoutParams layoutParams = layout_1.getLayoutParams();
                    layoutParams.height = (int) (height * 1.5f);
                    layout_1.setLayoutParams(layoutParams);
                } else {
                    //进球助攻——客队
                    layout_2.addView(onAddEventView(eventModel.getUserId(), eventModel.getUserNumber(),
                            eventModel.getUserName(), eventModel.getType(), false));

                    eventModel.setType("assist");
                    layout_2.addView(onAddEventView(eventModel.getOtherUserId(), eventModel.getOtherNumber(),
                            eventModel.getOtherName(), eventModel.getType(), false));

                    ViewGroup.LayoutParams layoutParams = layout_2.getLayoutParams();
                    layoutParams.height = oneHalfHeight;
                    layout_2.setLayoutParams(layoutParams);
                }

                ViewGroup.LayoutParams layoutParams = div_0.getLayoutParams();
                layoutParams.height = oneHalfHeight;
                div_0.setLayoutParams(layoutParams);

            } else {
                // A single-entry event is added at full width and exactly one row tall.
                if (flag) {
                    //其他事件——主队
                    layout_1.addView(onAddEventView(eventModel.getUserId(), eventModel.getUserNumber(),
                            eventModel.getUserName(), eventModel.getType(), true), LayoutParams.MATCH_PARENT, height);
                } else {
                    //其他事件——客队
                    layout_2.addView(onAddEventView(eventModel.getUserId(), eventModel.getUserNumber(),
                            eventModel.getUserName(), eventModel.getType(), false), LayoutParams.MATCH_PARENT, height);
                }
            }

            // Looks ahead one event so that a same-minute event from the other team can share this
            // row.
            if ((i + 1) < length) {
                eventModelTmp = list.get(i + 1);
            }

            // With no next event, this row is the last one, so it is added and the loop ends.
            if (eventModelTmp == null) {
                eventView.addView(view);
                break;
            }

            //同一时间对方球队的下一条事件放在同一行另一侧
            if (!eventModel.getTeamId().equals(eventModelTmp.getTeamId())) {
                // Reached only when the teams differ and the minutes match. i is advanced so the
                // outer loop does not render the next event again as its own row.
                if (eventModel.getTime() == eventModelTmp.getTime()) {
                    i = i + 1;
                    // The paired event goes in the column opposite the current event. When the
                    // current event is away (flag false), the next one goes left, and the reverse.
                    // The same two-entry and single-entry rules apply as above.
                    if (eventModelTmp.getType().equals("changes")) {

                        eventModelTmp.setType("change_down");

                        if (!flag) {
                            //换人——主队
                            layout_1.addView(onAddEventView(eventModelTmp.getUserId(), eventModelTmp.getUserNumber(),
                                    eventModelTmp.getUserName(), eventModelTmp.getType(), true));

                            eventModelTmp.setType("change_up");
                            layout_1.addView(onAddEventView(eventModelTmp.getOtherUserId(), eventModelTmp.getOtherNumber(),
                                    eventModelTmp.getOtherName(), eventModelTmp.getType(), true));

                            ViewGroup.LayoutParams layoutParams = div_0.getLayoutParams();
                            layoutParams.height = oneHalfHeight;
                            div_0.setLayoutParams(layoutParams);

                            layoutParams = layout_1.getLayoutParams();
                            layoutParams.height = oneHalfHeight;
                            layout_1.setLayoutParams(layoutParams);

                        } else {
                            //换人——客队
                            layout_2.addView(onAddEventView(eventModelTmp.getUserId(), eventModelTmp.getUserNumber(),
                                    eventModelTmp.getUserName(), eventModelTmp.getType(), false));

                            eventModelTmp.setType("change_up");
                            layout_2.addView(onAddEventView(eventModelTmp.getOtherUserId(), eventModelTmp.getOtherNumber(),
                                    eventModelTmp.getOtherName(), eventModelTmp.getType(), false));

                            ViewGroup.LayoutParams layoutParams = div_0.getLayoutParams();
                            layoutParams.height = oneHalfHeight;
                            div_0.setLayoutParams(layoutParams);

                            layoutParams = layout_2.getLayoutParams();
                            layoutParams.height = oneHalfHeight;
                            layout_2.setLayoutParams(layoutParams);
                        }
                        eventModelTmp.setType("changes");

                    } else if ("assist".equals(eventModelTmp.getType()) ||
                            ("goal".equals(eventModelTmp.getType()) && !StringUtils.isEmpty(eventModelTmp.getOtherName()))) {

                        eventModelTmp.setType("goal");

                        if (!flag) {
                            //进球助攻——主队
                            layout_1.addView(onAddEventView(eventModelTmp.getUserId(), eventModelTmp.getUserNumber(),
                                    eventModelTmp.getUserName(), eventModelTmp.getType(), true));

                            eventModelTmp.setType("assist");
                            layout_1.addView(onAddEventView(eventModelTmp.getOtherUserId(), eventModelTmp.getOtherNumber(),
                                    eventModelTmp.getOtherName(), eventModelTmp.getType(), true));

                            ViewGroup.LayoutParams layoutParams = div_0.getLayoutParams();
                            layoutParams.height = oneHalfHeight;
                            div_0.setLayoutParams(layoutParams);

                            layoutParams = layout_1.getLayoutParams();
                            layoutParams.height = oneHalfHeight;
                            layout_1.setLayoutParams(layoutParams);
                        } else {
                            //进球助攻——客队
                            layout_2.addView(onAddEventView(eventModelTmp.getUserId(), eventModelTmp.getUserNumber(),
                                    eventModelTmp.getUserName(), eventModelTmp.getType(), false));

                            eventModelTmp.setType("assist");
                            layout_2.addView(onAddEventView(eventModelTmp.getOtherUserId(), eventModelTmp.getOtherNumber(),
                                    eventModelTmp.getOtherName(), eventModelTmp.getType(), false));

                            ViewGroup.LayoutParams layoutParams = div_0.getLayoutParams();
                            layoutParams.height = oneHalfHeight;
                            div_0.setLayoutParams(layoutParams);

                            layoutParams = layout_2.getLayoutParams();
                            layoutParams.height = oneHalfHeight;
                            layout_2.setLayoutParams(layoutParams);
                        }

                    } else {
                        // Unlike the single entries above, this entry is added without an explicit
                        // one-row height.
                        if (!flag) {
                            //其他事件——主队
                            layout_1.addView(onAddEventView(eventModelTmp.getUserId(), eventModelTmp.getUserNumber(),
                                    eventModelTmp.getUserName(), eventModelTmp.getType(), true));

                        } else {
                            //其他事件——客队
                            layout_2.addView(onAddEventView(eventModelTmp.getUserId(), eventModelTmp.getUserNumber(),
                                    eventModelTmp.getUserName(), eventModelTmp.getType(), false));
                        }
                    }

                }
            }

            // Adds the row after both columns are filled. When the next event was merged, this row
            // already holds it too.
            eventView.addView(view);
        }

    }
}
