/*
 * Renders a two-sided match panel into the eventView container, either as a timeline of match
 * events or as per-player statistic tallies. Home-team entries go in the left column (layout_1)
 * and the other side in the right column (layout_2). setUpView and setStatisticsData each clear
 * eventView, append one inflated row per timeline step or per player index, and end with a grey
 * hint line worded by sportType. onAddEventView and onAddStatisticsView2 build the cells, and
 * getDrawByType maps event types to icons. Tapping a filled column hands its model to the
 * registered EventClickListener; setSportType must come before rendering, since icons and hint
 * text read sportType while views are built.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.JsonUtil;
import app.common.StringUtils;
import app.util.AccountManager;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listener and sport type shared by both render modes; the two side lists are refilled
 * by sortPlayersList on each setStatisticsData call.
 */
public class BMMatchEventStepView extends LinearLayout {

    /**
     * Container that both render modes clear and refill; it is looked up in findViews, so it is
     * set once either constructor returns.
     */
    protected LinearLayout eventView;
    /**
     * Replaced on every setUpView call; rendering rewrites the type field of its models, so a
     * substitution ends typed change_up and an assist or goal-with-assist entry ends typed assist.
     */
    protected List<BMGameEventModel> eventList = new ArrayList<>();
    protected List<BMGameEventModel> playerStatisticSList = new ArrayList<>();
    /**
     * Home players with group 0, filled by sortPlayersList and cleared at the start of each sort.
     */
    protected List<BMGameEventModel> homeTeamPlayList = new ArrayList<>();
    /**
     * Every player not placed in homeTeamPlayList, including home-team players whose group is not
     * 0.
     */
    protected List<BMGameEventModel> awayTeamPlayList = new ArrayList<>();
    /**
     * Timeline row height in pixels, converted from 70dp once when the view is constructed; used
     * for the divider and for event columns.
     */
    protected int height = DensityUtil.dip2px(70.0F);
    /**
     * May be null; each click handler reads this field only when tapped, so a listener set after
     * rendering still receives clicks.
     */
    protected EventClickListener listener;
    /**
     * getDrawByType switches on this string, so it must not be null when a goal, assist or penalty
     * icon is looked up, because a switch on a null String throws NullPointerException.
     */
    protected String sportType = "足球";

    public BMMatchEventStepView(Context context) {
        // Delegates with null attributes so both constructors inflate the layout through
        // findViews.
        this(context, null);
    }

    public BMMatchEventStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews(context);
    }

    public void findViews(Context context) {
        // Inflates with this view as the root, so the layout's children are attached here and
        // event_view can be found right after.
        View.inflate(context, R.layout.match_event_view, this);
        eventView = findViewById(R.id.event_view);
    }

    public void setUpView(BMGameInfoModel resultModel) {
        // The events are read by serializing the model's game events to JSON and parsing them back
        // through JsonUtil; the loop below reads this list and rewrites the types of its models.
        eventList = JsonUtil.fromJsonToken(JsonUtil.toJson(resultModel.getGameEvent()), new TypeToken<List<BMGameEventModel>>() {
        });

        // Size is taken before the loop; the loop may advance i twice when it merges a
        // simultaneous pair, so the row count can be smaller than size.
        int size = eventList.size();
        // Removes earlier rows so a repeated call replaces the timeline instead of appending to
        // it.
        eventView.removeAllViews();
        //时间轴
        for (int i = 0; i < size; i++) {
            // Each iteration inflates one timeline row with a left column, a right column, a
            // centre divider, and a dot or a minute label.
            View convertView = (RelativeLayout) View.inflate(getContext(), R.layout.match_event_step_view, null);

            LinearLayout layout1 = (LinearLayout) convertView.findViewById(R.id.layout_1);
            LinearLayout layout2 = (LinearLayout) convertView.findViewById(R.id.layout_2);
            View divView = convertView.findViewById(R.id.div_0);
            View iDateDotView = convertView.findViewById(R.id.iv_date_dot);
            TextView dateView = (TextView) convertView.findViewById(R.id.date);

            ViewGroup.LayoutParams lp0 = divView.getLayoutParams();
            lp0.height = height;
            divView.setLayoutParams(lp0);

            final BMGameEventModel event = eventList.get(i);
            // A positive minute is shown as text, e.g. time 37 becomes "37'"; time 0 or below
            // shows the dot instead.
            if(event.getTime() > 0) {
                iDateDotView.setVisibility(GONE);
                dateView.setVisibility(VISIBLE);
                dateView.setText(event.getTime() + "'");
            } else {
                iDateDotView.setVisibility(VISIBLE);
                dateView.setVisibility(GONE);
            }

            // Side is decided by comparing the home team id with the event's team id; any other
            // team id, including null, puts the event on the right. A null home team id throws
            // NullPointerException here.
            boolean isLeftTeam = resultModel.getHomeTeam().getId().equals(event.getTeamId());

            // A substitution is shown as two stacked cells in one column: the outgoing player from
            // the user fields with the down icon, then the incoming player from the other fields
            // with the up icon. The type is rewritten on the model before each cell, so the model
            // leaves this branch typed change_up.
            if (event.getType().equals("changes")) {
                event.setType("change_down");
                if (isLeftTeam) {
                    layout1.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), true));
                    event.setType("change_up");
                    layout1.addView(onAddEventView(event.getOtherUserId(), event.getOtherNumber(), event.getOtherName(), event.getType(), true));
                    // The column gets the fixed row height because its two cells are added with
                    // default layout params.
                    ViewGroup.LayoutParams layl1 = layout1.getLayoutParams();
                    layl1.height = height;
                    layout1.setLayoutParams(layl1);

                } else {
                    layout2.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), false));
                    event.setType("change_up");
                    layout2.addView(onAddEventView(event.getOtherUserId(), event.getOtherNumber(), event.getOtherName(), event.getType(), false));
                    ViewGroup.LayoutParams layl1 = layout2.getLayoutParams();
                    layl1.height = height;
                    layout2.setLayoutParams(layl1);
                }
            } else if ("assist".equals(event.getType()) || "goal".equals(event.getType()) && !StringUtils.isEmpty(event.getOtherName())) {
                // The scorer cell uses the goal icon and is skipped when the user name is empty,
                // so such a record shows only the assisting player. The type is then set to assist
                // for the second cell, so the model leaves this branch typed assist.
                event.setType("goal");
                if (isLeftTeam) {
                    if (!StringUtils.isEmpty(event.getUserName())) {
                        layout1.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), true));
                    }
                    event.setType("assist");
                    layout1.addView(onAddEventView(event.getOtherUserId(), event.getOtherNumber(), event.getOtherName(), event.getType(), true));
                    ViewGroup.LayoutParams layl1 = layout1.getLayoutParams();
                    layl1.height = height;
                    layout1.setLayoutParams(layl1);
                } else {
                    if (!StringUtils.isEmpty(event.getUserName())) {
                        layout2.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), false));
                    }
                    event.setType("assist");
                    layout2.addView(onAddEventView(event.getOtherUserId(), event.getOtherNumber(), event.getOtherName(), event.getType(), false));
                    ViewGroup.LayoutParams layl1 = layout2.getLayoutParams();
                    layl1.height = height;
                    layout2.setLayoutParams(layl1);
                }
            } else if ("ownGoal".equals(event.getType())) {
                if (!isLeftTeam) {
                    // -1 is MATCH_PARENT for the width, and the cell gets the fixed row height
                    // directly.
                    layout1.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), true), -1, height);
                } else {
                    layout2.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), false), -1, height);
                }
            } else {
                // Any other type, such as cards, penalties, goals without a second player or
                // unknown types, is a single cell in its own team's column.
                if (isLeftTeam) {
                    layout1.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), true), -1, height);
                } else {
                    layout2.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), false), -1, height);
                }
            }

            // Reads the type after the rewriting above, so substitutions and goal/assist pairs
            // never match ownGoal here. Only an own goal binds the handler to the opposite column,
            // matching where its cell was drawn. The handler reports the rewritten model, e.g. a
            // substitution reports type change_up.
            if (!"ownGoal".equals(event.getType())) {
                if (isLeftTeam) {
                    layout1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.eventClick(event);
                            }
                        }
                    });
                } else {
                    layout2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.eventClick(event);
                            }
                        }
                    });
                }
            } else {
                if (!isLeftTeam) {
                    layout1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.eventClick(event);
                            }
                        }
                    });
                } else {
                    layout2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.eventClick(event);
                            }
                        }
                    });
                }
            }

            // Looks ahead to decide whether the next event shares this row.
            BMGameEventModel nextEvent = ((i + 1) < size) ? eventList.get(i + 1) : null;

            // For the last event the row is added here and the loop ends, skipping the pairing
            // check and the add at the bottom.
            if (nextEvent == null) {
                eventView.addView(convertView);
                break;
            }

            //同时发生的两个事件
            if (!event.getTeamId().equals(nextEvent.getTeamId()) && event.getTime() == nextEvent.getTime()) {
                // Events pair only when the next one is from a different team at the same minute,
                // e.g. a home yellow at 30 and an away goal at 30 share one row. The index is
                // advanced so the loop skips the merged event; two events of one team at one
                // minute stay on separate rows.
                i++;
                // The next event's side is taken as the opposite of the first event's side rather
                // than from its own team id; the branch rules for substitutions and goal/assist
                // pairs are the same as above.
                if (nextEvent.getType().equals("changes")) {
                    nextEvent.setType("change_down");
                    if (!isLeftTeam) {
                        layout1.addView(onAddEventView(nextEvent.getUserId(), nextEvent.getUserNumber(), nextEvent.getUserName(), nextEvent.getType(), true));
                        nextEvent.setType("change_up");
                        layout1.addView(onAddEventView(nextEvent.getOtherUserId(), nextEvent.getOtherNumber(), nextEvent.getOtherName(), nextEvent.getType(), true));
                        ViewGroup.LayoutParams layl1 = layout1.getLayoutParams();
                        layl1.height = height;
                        layout1.setLayoutParams(layl1);

                    } else {
                        layout2.addView(onAddEventView(nextEvent.getUserId(), nextEvent.getUserNumber(), nextEvent.getUserName(), nextEvent.getType(), false));
                        nextEvent.setType("change_up");
                        layout2.addView(onAddEventView(nextEvent.getOtherUserId(), nextEvent.getOtherNumber(), nextEvent.getOtherName(), nextEvent.getType(), false));
                        ViewGroup.LayoutParams layl1 = layout2.getLayoutParams();
                        layl1.height = height;
                        layout2.setLayoutParams(layl1);
                    }
                } else if ("assist".equals(nextEvent.getType()) || "goal".equals(nextEvent.getType()) && !StringUtils.isEmpty(nextEvent.getOtherName())) {
                    // As in the first event's branch, the scorer row is drawn with the goal type.
                    nextEvent.setType("goal");
                    if (!isLeftTeam) {
                        if (!StringUtils.isEmpty(nextEvent.getUserName())) {
                            layout1.addView(onAddEventView(nextEvent.getUserId(), nextEvent.getUserNumber(), nextEvent.getUserName(), nextEvent.getType(), true));
                        }
                        nextEvent.setType("assist");
                        layout1.addView(onAddEventView(nextEvent.getOtherUserId(), nextEvent.getOtherNumber(), nextEvent.getOtherName(), nextEvent.getType(), true));

                        ViewGroup.LayoutParams layl1 = layout1.getLayoutParams();
                        layl1.height = height;
                        layout1.setLayoutParams(layl1);
                    } else {
                        if (!StringUtils.isEmpty(nextEvent.getUserName())) {
                            layout2.addView(onAddEventView(nextEvent.getUserId(), nextEvent.getUserNumber(), nextEvent.getUserName(), nextEvent.getType(), false));
                        }
                        nextEvent.setType("assist");
                        layout2.addView(onAddEventView(nextEvent.getOtherUserId(), nextEvent.getOtherNumber(), nextEvent.getOtherName(), nextEvent.getType(), false));
                        ViewGroup.LayoutParams layl1 = layout2.getLayoutParams();
                        layl1.height = height;
                        layout2.setLayoutParams(layl1);
                    }
                } else if ("ownGoal".equals(nextEvent.getType())) {
                    // An own goal by the next event lands in the first event's column, keeping the
                    // opposite-column rule for own goals.
                    if (isLeftTeam) {
                        layout1.addView(onAddEventView(nextEvent.getUserId(), nextEvent.getUserNumber(), nextEvent.getUserName(), nextEvent.getType(), true), -1, height);
                    } else {
                        layout2.addView(onAddEventView(nextEvent.getUserId(), nextEvent.getUserNumber(), nextEvent.getUserName(), nextEvent.getType(), false), -1, height);
                    }
                } else {
                    // Unlike the single-event case, this cell is added with the default layout
                    // params rather than the fixed row height.
                    if (!isLeftTeam) {
                        layout1.addView(onAddEventView(nextEvent.getUserId(), nextEvent.getUserNumber(), nextEvent.getUserName(), nextEvent.getType(), true));
                    } else {
                        layout2.addView(onAddEventView(nextEvent.getUserId(), nextEvent.getUserNumber(), nextEvent.getUserName(), nextEvent.getType(), false));
                    }
                }

                // Click binding follows the first event's logic with the side inverted; finalEvent
                // captures the next model for the handler.
                if (!"ownGoal".equals(nextEvent.getType())) {
                    if (!isLeftTeam) {
                        final BMGameEventModel finalEvent = nextEvent;
                        layout1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.eventClick(finalEvent);
                                }
                            }
                        });
                    } else {
                        final BMGameEventModel finalEvent = nextEvent;
                        layout2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.eventClick(finalEvent);
                                }
                            }
                        });
                    }
                } else {
                    if (isLeftTeam) {
                        final BMGameEventModel finalEvent = nextEvent;
                        layout1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.eventClick(finalEvent);
                                }
                            }
                        });
                    } else {
                        final BMGameEventModel finalEvent = nextEvent;
                        layout2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.eventClick(finalEvent);
                                }
                            }
                        });
                    }
                }
            }

            // Reached for every row except the last-event case, which adds its row before
            // breaking.
            eventView.addView(convertView);
        }

        // A hint line is appended after the rows in both modes, with ice hockey wording differing
        // from the default. If sportType is empty, the text view is still added, with no text.
        TextView textView = new TextView(getContext());
        if (!StringUtils.isEmpty(sportType)) {
            if ("冰球".equals(sportType)) {
                textView.setText("时间轴模式\n录入每个进球/离场/换人事件的详情");
            } else {
                textView.setText("时间轴模式\n录入每个进球/红黄牌/换人事件的详情");
            }
        }
        textView.setTextColor(getResources().getColor(R.color.text_color_gray));
        textView.setTextSize(14);
        textView.setPadding(0, DensityUtil.dip2px(10.0F), 0, DensityUtil.dip2px(10.0F));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        eventView.addView(textView);
    }

    /**
     * 统计数据
     */
    public void setStatisticsData(BMGameInfoModel resultModel) {
        // The player list is rebuilt from the model on each call; sortPlayersList also clears both
        // side lists before filling them, so repeated calls do not pile up entries.
        playerStatisticSList.clear();
        sortPlayersList(resultModel.getGamePlayers(),resultModel.getHomeTeam().getId());
        playerStatisticSList.addAll(resultModel.getGamePlayers());

        // The row count equals the longer side: e.g. 5 home and 3 away players give 5 rows, and
        // rows 3 and 4 get only a left cell.
        int size = Math.max(homeTeamPlayList.size(),awayTeamPlayList.size());

        eventView.removeAllViews();

        for (int i = 0; i < size; i++) {
            // Each row comes from the statistics row layout; a column left empty gets no click
            // handler here.
            View convertView = (RelativeLayout) View.inflate(getContext(), R.layout.match_statistics_step_view, null);
            LinearLayout layout1 = convertView.findViewById(R.id.layout_1);
            LinearLayout layout2 = convertView.findViewById(R.id.layout_2);
            View divView = convertView.findViewById(R.id.div_0);

            if(i < homeTeamPlayList.size()){
                final BMGameEventModel event = homeTeamPlayList.get(i);
                layout1.addView(onAddStatisticsView2(event,true));

                ViewGroup.LayoutParams layl1 = layout1.getLayoutParams();
                // Statistics columns and the divider use a fixed 100dp in place of the 70dp
                // timeline height.
                layl1.height = DensityUtil.dip2px(100.0F);
                layout1.setLayoutParams(layl1);
                // Tapping a column reports that player's model to the listener.
                layout1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.eventClick(event);
                        }
                    }
                });
            }

            if(i < awayTeamPlayList.size()){
                final BMGameEventModel event = awayTeamPlayList.get(i);
                layout2.addView(onAddStatisticsView2(event,false));
                ViewGroup.LayoutParams layl1 = layout2.getLayoutParams();
                layl1.height = DensityUtil.dip2px(100.0F);
                layout2.setLayoutParams(layl1);

                layout2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.eventClick(event);
                        }
                    }
                });
            }

            ViewGroup.LayoutParams lp0 = divView.getLayoutParams();
            lp0.height = DensityUtil.dip2px(100.0F);
            divView.setLayoutParams(lp0);

            eventView.addView(convertView);
        }

        TextView textView = new TextView(getContext());
        if (!StringUtils.isEmpty(sportType)) {
            if ("冰球".equals(sportType)) {
                textView.setText("球员统计模式\n录入球员的进球/助攻/离场");
            } else {
                textView.setText("球员统计模式\n录入球员的进球/助攻/红黄牌数量");
            }
        }
        textView.setTextColor(getResources().getColor(R.color.text_color_gray));
        textView.setTextSize(14);
        textView.setPadding(0, DensityUtil.dip2px(10.0F), 0, DensityUtil.dip2px(10.0F));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        eventView.addView(textView);
    }

    /**
     * Builds one player cell: the name with an optional shirt number, then one tally per nonzero
     * counter, packed two per horizontal line. The left side needs a non-null true name, since the
     * StringBuilder constructor throws on null.
     */
    public View onAddStatisticsView2(BMGameEventModel event, boolean isLeft) {
        View convertView = (LinearLayout) View.inflate(getContext(), R.layout.game_statistics_item_view, null);
        LinearLayout layParent = convertView.findViewById(R.id.ll_parent);
        LinearLayout layMain = convertView.findViewById(R.id.event_layout);

        TextView tvName = convertView.findViewById(R.id.tv_name);
        if(isLeft) {
            // The left side puts the number after the name, as in Name[10]; the right side puts it
            // first, as in [10]Name. The parent gravity aligns each cell to its own side.
            StringBuilder nameSb = new StringBuilder(event.getTrueName());
            if(!StringUtils.isEmpty(event.getNumber())){
                nameSb.append('[');
                nameSb.append(event.getNumber());
                nameSb.append(']');
            }
            tvName.setText(nameSb);
            layParent.setGravity(Gravity.LEFT);
        }else{
            StringBuilder nameSb = new StringBuilder();
            if(!StringUtils.isEmpty(event.getNumber())){
                nameSb.append('[');
                nameSb.append(event.getNumber());
                nameSb.append(']');
            }
            nameSb.append(event.getTrueName());
            tvName.setText(nameSb);
            layParent.setGravity(Gravity.RIGHT);
        }
        // The first tally line is added to layMain before any tally exists;
        // checkParentLayoutChildCount returns the line that later tallies go into.
        LinearLayout ll_layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParametrs = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_layout.setOrientation(LinearLayout.HORIZONTAL);
        ll_layout.setLayoutParams(layoutParametrs);
        layMain.addView(ll_layout);

        // Counters are checked in a fixed order: goals, assists, yellow, red, penalties, then
        // leave2, leave5 and leave10. Each nonzero one adds an icon with "x" and the count, e.g. 3
        // goals show "x3".
        if (event.getGoalCount() > 0) {
            View eventView = View.inflate(getContext(), R.layout.game_statistics_event_view, null);
            ImageView ivType = eventView.findViewById(R.id.iv_type);
            TextView tvCount = eventView.findViewById(R.id.tv_count);

            // Only the goal and assist icons depend on sportType; the card, penalty and leave
            // icons do not.
            if ("冰球".equals(sportType)) {
                ivType.setImageResource(R.drawable.ice_hockey_score);
            } else {
                ivType.setImageResource(R.drawable.game_icon_goal);
            }
            tvCount.setText("x"+event.getGoalCount());
            ll_layout = (LinearLayout) checkParentLayoutChildCount(layMain,ll_layout,eventView);
        }

        if(event.getAssistCount() > 0){
            View eventView = View.inflate(getContext(),R.layout.game_statistics_event_view,null);
            ImageView ivType = eventView.findViewById(R.id.iv_type);
            TextView tvCount = eventView.findViewById(R.id.tv_count);

            if ("冰球".equals(sportType)) {
                ivType.setImageResource(R.drawable.ice_hockey_assist);
            } else {
                ivType.setImageResource(R.drawable.game_icon_assist);
            }
            tvCount.setText("x"+event.getAssistCount());
            ll_layout = (LinearLayout) checkParentLayoutChildCount(layMain,ll_layout,eventView);
        }

        if(event.getYellowCardCount() > 0){
            View eventView = View.inflate(getContext(),R.layout.game_statistics_event_view,null);
            ImageView ivType = eventView.findViewById(R.id.iv_type);
            TextView tvCount = eventView.findViewById(R.id.tv_count);

            ivType.setImageResource(R.drawable.game_icon_yellow);
            tvCount.setText("x"+event.getYellowCardCount());
            ll_layout = (LinearLayout) checkParentLayoutChildCount(layMain,ll_layout,eventView);
        }

        if(event.getRedCardCount() > 0){
            View eventView = View.inflate(getContext(),R.layout.game_statistics_event_view,null);
            ImageView ivType = eventView.findViewById(R.id.iv_type);
            TextView tvCount = eventView.findViewById(R.id.tv_count);

            ivType.setImageResource(R.drawable.game_icon_red);
            tvCount.setText("x"+event.getRedCardCount());
            ll_layout = (LinearLayout) checkParentLayoutChildCount(layMain,ll_layout,eventView);
        }

        if(event.getPenaltyCount() > 0){
            View eventView = View.inflate(getContext(),R.layout.game_statistics_event_view,null);
            ImageView ivType = eventView.findViewById(R.id.iv_type);
            TextView tvCount = eventView.findViewById(R.id.tv_count);

            ivType.setImageResource(R.drawable.free_kick);
            tvCount.setText("x"+event.getPenaltyCount());
            ll_layout = (LinearLayout) checkParentLayoutChildCount(layMain,ll_layout,eventView);
        }

        if(event.getLeave2Count() > 0){
            View eventView = View.inflate(getContext(),R.layout.game_statistics_event_view,null);
            ImageView ivType = eventView.findViewById(R.id.iv_type);
            TextView tvCount = eventView.findViewById(R.id.tv_count);

            ivType.setImageResource(R.drawable.leave2);
            tvCount.setText("x"+event.getLeave2Count());
            ll_layout = (LinearLayout) checkParentLayoutChildCount(layMain,ll_layout,eventView);
        }

        if(event.getLeave5Count() > 0){
            View eventView = View.inflate(getContext(),R.layout.game_statistics_event_view,null);
            ImageView ivType = eventView.findViewById(R.id.iv_type);
            TextView tvCount = eventView.findViewById(R.id.tv_count);

            ivType.setImageResource(R.drawable.leave5);
            tvCount.setText("x"+event.getLeave5Count());
            ll_layout = (LinearLayout) checkParentLayoutChildCount(layMain,ll_layout,eventView);
        }

        if(event.getLeave10Count() > 0){
            View eventView = View.inflate(getContext(),R.layout.game_statistics_event_view,null);
            ImageView ivType = (ImageView) eventView.findViewById(R.id.iv_type);
            TextView tvCount = (TextView) eventView.findViewById(R.id.tv_count);

            ivType.setImageResource(R.drawable.leave10);
            tvCount.setText("x"+event.getLeave10Count());
            ll_layout = (LinearLayout) checkParentLayoutChildCount(layMain,ll_layout,eventView);
        }
        return convertView;
    }

    /**
     * Adds the child to the current line and, once that line holds two children, appends a fresh
     * empty line to layMain and returns it; otherwise it returns the same line. With three
     * tallies, line A takes goal and assist and fills, and line B is created for the yellow card.
     * With exactly two tallies an empty line B is still added; with none, only the initial empty
     * line exists.
     */
    private View checkParentLayoutChildCount(LinearLayout layMain,LinearLayout llLayout,View childView){
        llLayout.addView(childView);
        if (llLayout.getChildCount() >= 2) {
            llLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParametrs = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llLayout.setOrientation(LinearLayout.HORIZONTAL);
            llLayout.setLayoutParams(layoutParametrs);
            layMain.addView(llLayout);
        }
        return llLayout;
    }

    /**
     * Inflates a left or right cell for one player; the name text comes from
     * AccountManager.getRemarkName given the id and name, and the icon from getDrawByType.
     */
    public View onAddEventView(String id, String number, String name, String type, boolean isLeft) {
        View convertView = null;
        if (isLeft) {
            convertView = (RelativeLayout) View.inflate(getContext(), R.layout.game_event_left, null);
        } else {
            convertView = (RelativeLayout) View.inflate(getContext(), R.layout.game_event_right, null);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        ImageView typeView = (ImageView) convertView.findViewById(R.id.type);

        String realName = AccountManager.getInstance().getRemarkName(id, name);
        // An empty number shows the name alone; otherwise left cells read Name[7] and right cells
        // [7]Name.
        if (StringUtils.isEmpty(number)) {
            nameView.setText(realName);
        } else {
            if (isLeft) {
                nameView.setText(realName + "[" + number + "]");
            } else {
                nameView.setText("[" + number + "]" + realName);
            }
        }
        typeView.setImageResource(getDrawByType(type));
        return convertView;
    }

    /**
     * Maps an event type to its icon, with goal, assist and penalty further chosen by sportType.
     * Any type not listed falls back to the goal icon, as do several listed ones; a null type
     * throws NullPointerException, as any switch on a null String does.
     */
    private int getDrawByType(String type) {
        switch (type) {
            case "goal":
                switch (sportType) {
                    case "足球":
                        return R.drawable.game_icon_goal;
                    case "冰球":
                        return R.drawable.ice_hockey_score;
                    default:
                        return R.drawable.game_icon_goal;
                }
            case "ownGoal":
                return R.drawable.game_icon_wulong;
            case "conceded":
                return R.drawable.game_icon_goal;
            case "blockTackle":
                return R.drawable.game_icon_goal;
            case "interception":
                return R.drawable.game_icon_goal;
            case "shoot":
                return R.drawable.game_icon_goal;
            case "save":
                return R.drawable.game_icon_goal;
            case "cross":
                return R.drawable.game_icon_goal;
            case "post":
                return R.drawable.game_icon_goal;
            case "assist":
                // An assist in a sport other than the two named uses the goal icon.
                switch (sportType) {
                    case "足球":
                        return R.drawable.game_icon_assist;
                    case "冰球":
                        return R.drawable.ice_hockey_assist;
                    default:
                        return R.drawable.game_icon_goal;
                }
            case "yellow":
                return R.drawable.game_icon_yellow;
            case "red":
                return R.drawable.game_icon_red;
            case "offside":
                return R.drawable.game_icon_goal;
            case "corner":
                return R.drawable.game_icon_goal;
            case "change_down":
                return R.drawable.game_icon_down;
            case "change_up":
                return R.drawable.game_icon_up;
            case "throwIn":
                return R.drawable.game_icon_goal;
            case "penalty":
                // A penalty in a sport other than the two named uses the leave2 icon.
                switch (sportType) {
                    case "足球":
                        return R.drawable.game_icon_dian;
                    case "冰球":
                        return R.drawable.free_kick;
                    default:
                        return R.drawable.leave2;
                }
            case "leave5":
                return R.drawable.leave5;
            case "leave2":
                return R.drawable.leave2;
            case "leave10":
                return R.drawable.leave10;
        }
        return R.drawable.game_icon_goal;
    }

    /**
     * Replaces any previous listener; handlers already bound read the field at click time, so they
     * use the new one.
     */
    public void setEventListener(EventClickListener evntListener) {
        this.listener = evntListener;
    }

    /**
     * Receives the model behind a tapped column; in timeline mode this is the model after its type
     * has been rewritten.
     */
    public interface EventClickListener {
        void eventClick(BMGameEventModel event);
    }

    /**
     * Does not redraw; the value takes effect on the next setUpView, setStatisticsData or cell
     * build.
     */
    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    /**
     * Splits players into the two side lists in input order. A player goes left only when its team
     * id equals homeTeamId and its group is 0; all others go right. A null homeTeamId throws
     * NullPointerException at the first player.
     */
    public void sortPlayersList(List<BMGameEventModel> gamePlayers,String homeTeamId) {
        homeTeamPlayList.clear();
        awayTeamPlayList.clear();
        for (int i = 0; i < gamePlayers.size(); i++) {
            BMGameEventModel tempModel = gamePlayers.get(i);
            if(homeTeamId.equals(tempModel.getTeamId()) && tempModel.getGroup() == 0){
                homeTeamPlayList.add(tempModel);
            }else{
                awayTeamPlayList.add(tempModel);
            }
        }
    }
}
