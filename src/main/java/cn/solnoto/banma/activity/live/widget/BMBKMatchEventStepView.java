/*
 * Fills a two-column timeline of match events, with the home side in layout_1 and the away side in
 * layout_2, using the eventView container and listener inherited from BMMatchEventStepView.
 * findViews must run first, because it inflates the layout and binds eventView and mTitle, which
 * both fill methods use. setUpView builds one inflated row per event, or per pair of events when
 * the next event is the other team's at the same minute. It sizes each column and divider from the
 * inherited height. setStatisticsData reuses the same container for per-player rows taken from the
 * two team lists, with each row fixed at 100dp.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.view.BMMatchEventStepView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.common.DensityUtil;
import app.common.JsonUtil;
import app.common.StringUtils;

public class BMBKMatchEventStepView extends BMMatchEventStepView {
    public BMBKMatchEventStepView(Context context) {
        this(context, null);
    }

    public BMBKMatchEventStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Heading above the list, set to the timeline title or the player-statistics title by
     * whichever fill method ran last.
     */
    private TextView mTitle;

    @Override
    public void findViews(Context context) {
        // Inflates into this view itself, so the ids below resolve inside the inflated layout.
        // eventView is the inherited container that both fill methods clear and refill.
        View.inflate(context, R.layout.bm_bk_match_event_view, this);
        this.eventView = this.findViewById(R.id.event_view);
        mTitle = this.findViewById(R.id.title);
    }

    @Override
    public final void setUpView(BMGameInfoModel gameInfoModel) {
        mTitle.setText("时间轴");
        // eventList is parsed from a JSON string of the game's events rather than taken directly,
        // and the loop below rewrites types on those parsed elements with setType.
        String json = JsonUtil.toJson(gameInfoModel.getGameEvent());
        eventList = JsonUtil.fromJsonToken(json, new TypeToken<List<BMGameEventModel>>() {
        });
        int size = eventList.size();
        // Clearing first lets setUpView be called again with new data without stacking old rows
        // under the new ones.
        eventView.removeAllViews();
        // i can also advance inside the body when the next event is merged into the same row, so
        // one row may consume one or two events.
        for (int i = 0; i < size; i++) {
            RelativeLayout v = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.match_event_step_view, null);
            LinearLayout layout_1 = v.findViewById(R.id.layout_1);
            LinearLayout layout_2 = v.findViewById(R.id.layout_2);
            View div_0 = v.findViewById(R.id.div_0);

            View iv_date_dot = v.findViewById(R.id.iv_date_dot);
            TextView date = v.findViewById(R.id.date);
            final BMGameEventModel event = eventList.get(i);
            // A positive minute shows as text, so 67 becomes 67'. Zero or less hides the text and
            // shows only the dot marker.
            if (event.getTime() > 0) {
                iv_date_dot.setVisibility(View.GONE);
                date.setVisibility(View.VISIBLE);
                date.setText(event.getTime() + "'");
            } else {
                iv_date_dot.setVisibility(View.VISIBLE);
                date.setVisibility(View.GONE);
            }
            // layout_1 is the home column and layout_2 the away column. This flag chooses between
            // them for every event except own goals, which go to the opposite column.
            boolean isHome = gameInfoModel.getHomeTeam().getId().equals(event.getTeamId());
            // two records whether a column of this row holds two stacked entries. It picks between
            // the full inherited height and half of it: with a height of 120 px that is 120
            // against 60.
            boolean two = false;
            // A substitution becomes two entries in the team's column: the user as change_down,
            // then the other user as change_up. The column then gets the full height.
            if (event.getType().equals("changes")) {
                two = true;
                event.setType("change_down");
                if (isHome) {
                    layout_1.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), true));
                    event.setType("change_up");
                    layout_1.addView(onAddEventView(event.getOtherUserId(), event.getOtherNumber(), event.getOtherName(), event.getType(), true));

                    ViewGroup.LayoutParams layoutParams = layout_1.getLayoutParams();
                    layoutParams.height = height;
                    layout_1.setLayoutParams(layoutParams);
                } else {
                    layout_2.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), false));
                    event.setType("change_up");
                    layout_2.addView(onAddEventView(event.getOtherUserId(), event.getOtherNumber(), event.getOtherName(), event.getType(), false));

                    ViewGroup.LayoutParams layoutParams = layout_2.getLayoutParams();
                    layoutParams.height = height;
                    layout_2.setLayoutParams(layoutParams);
                }
            } else if ("assist".equals(event.getType()) || ("goal".equals(event.getType()) && !StringUtils.isEmpty(event.getOtherName()))) {
                two = true;
                event.setType("goal");
                if (isHome) {
                    if (!StringUtils.isEmpty(event.getUserName())) {
                        layout_1.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), true));
                    } else {
                        two = false;
                    }

                    event.setType("assist");
                    layout_1.addView(onAddEventView(event.getOtherUserId(), event.getOtherNumber(), event.getOtherName(), event.getType(), true));
                    ViewGroup.LayoutParams layoutParams = layout_1.getLayoutParams();
                    layoutParams.height = two ? height : height >> 1;
                    layout_1.setLayoutParams(layoutParams);
                } else {
                    if (!StringUtils.isEmpty(event.getUserName())) {
                        layout_2.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), false));
                    } else {
                        two = false;
                    }
                    event.setType("assist");
                    layout_2.addView(onAddEventView(event.getOtherUserId(), event.getOtherNumber(), event.getOtherName(), event.getType(), false));

                    ViewGroup.LayoutParams layoutParams = layout_2.getLayoutParams();
                    layoutParams.height = two ? height : height >> 1;
                    layout_2.setLayoutParams(layoutParams);
                }
            } else if ("ownGoal".equals(event.getType())) {
                if (!isHome) {
                    layout_1.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), true), ViewGroup.LayoutParams.MATCH_PARENT, height >> 1);
                } else {
                    layout_2.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), false), ViewGroup.LayoutParams.MATCH_PARENT, height >> 1);
                }
            } else {
                if (isHome) {
                    layout_1.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), true), ViewGroup.LayoutParams.MATCH_PARENT, height >> 1);
                } else {
                    layout_2.addView(onAddEventView(event.getUserId(), event.getUserNumber(), event.getUserName(), event.getType(), false), ViewGroup.LayoutParams.MATCH_PARENT, height >> 1);
                }
            }
            // The click target follows where the entry was placed. The type rewrites above never
            // produce ownGoal, so only an original own goal takes the flipped branch.
            if (!"ownGoal".equals(event.getType())) {
                if (isHome) {
                    layout_1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.eventClick(event);
                            }
                        }
                    });
                } else {
                    layout_2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.eventClick(event);
                            }
                        }
                    });
                }
            } else {
                if (!isHome) {
                    layout_1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.eventClick(event);
                            }
                        }
                    });
                } else {
                    layout_2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.eventClick(event);
                            }
                        }
                    });
                }
            }

            // The next event, or null for the last one. It is used both to merge same-minute
            // events and to detect the final row.
            final BMGameEventModel finalEvent;
            if (i + 1 < size) {
                finalEvent = eventList.get(i + 1);
            } else {
                finalEvent = null;
            }

            if (finalEvent != null) {
                // an event of the other team at the same minute shares this row
                if (!event.getTeamId().equals(finalEvent.getTeamId()) && event.getTime() == finalEvent.getTime()) {
                    // Skips the merged event so the loop does not draw it again as a row of its
                    // own.
                    i += 1;

                    // The merged event belongs to the other team, so each placement below mirrors
                    // the one above. When the current event is home, the merged one goes to
                    // layout_2.
                    if (finalEvent.getType().equals("changes")) {
                        two = true;
                        finalEvent.setType("change_down");
                        if (isHome) {
                            layout_2.addView(onAddEventView(finalEvent.getUserId(), finalEvent.getUserNumber(), finalEvent.getUserName(), finalEvent.getType(), false));
                            finalEvent.setType("change_up");
                            layout_2.addView(onAddEventView(finalEvent.getOtherUserId(), finalEvent.getOtherNumber(), finalEvent.getOtherName(), finalEvent.getType(), false));

                            ViewGroup.LayoutParams layoutParams = layout_2.getLayoutParams();
                            layoutParams.height = height;
                            layout_2.setLayoutParams(layoutParams);
                        } else {
                            layout_1.addView(onAddEventView(finalEvent.getUserId(), finalEvent.getUserNumber(), finalEvent.getUserName(), finalEvent.getType(), true));
                            finalEvent.setType("change_up");
                            layout_1.addView(onAddEventView(finalEvent.getOtherUserId(), finalEvent.getOtherNumber(), finalEvent.getOtherName(), finalEvent.getType(), true));

                            ViewGroup.LayoutParams layoutParams = layout_1.getLayoutParams();
                            layoutParams.height = height;
                            layout_1.setLayoutParams(layoutParams);
                        }
                    } else if ("assist".equals(finalEvent.getType()) || ("goal".equals(finalEvent.getType()) && !StringUtils.isEmpty(finalEvent.getOtherName()))) {
                        // Here two is only ever raised, so the row keeps the full height if either
                        // event needed two entries. A merged assist without a scorer name leaves
                        // two as it was.
                        finalEvent.setType("goal");
                        if (isHome) {
                            if (!StringUtils.isEmpty(finalEvent.getUserName())) {
                                layout_2.addView(onAddEventView(finalEvent.getUserId(), finalEvent.getUserNumber(), finalEvent.getUserName(), finalEvent.getType(), false));
                                two = true;
                            }

                            finalEvent.setType("assist");
                            layout_2.addView(onAddEventView(finalEvent.getOtherUserId(), finalEvent.getOtherNumber(), finalEvent.getOtherName(), finalEvent.getType(), false));
                            ViewGroup.LayoutParams layoutParams = layout_2.getLayoutParams();
                            layoutParams.height = two ? height : height >> 1;
                            layout_2.setLayoutParams(layoutParams);
                        } else {
                            if (!StringUtils.isEmpty(finalEvent.getUserName())) {
                                layout_1.addView(onAddEventView(finalEvent.getUserId(), finalEvent.getUserNumber(), finalEvent.getUserName(), finalEvent.getType(), true));
                                two = true;
                            }
                            finalEvent.setType("assist");
                            layout_1.addView(onAddEventView(finalEvent.getOtherUserId(), finalEvent.getOtherNumber(), finalEvent.getOtherName(), finalEvent.getType(), true));
                            ViewGroup.LayoutParams layoutParams = layout_1.getLayoutParams();
                            layoutParams.height = two ? height : height >> 1;
                            layout_1.setLayoutParams(layoutParams);
                        }
                    } else if ("ownGoal".equals(finalEvent.getType())) {
                        if (isHome) {
                            layout_1.addView(onAddEventView(finalEvent.getUserId(), finalEvent.getUserNumber(), finalEvent.getUserName(), finalEvent.getType(), true), ViewGroup.LayoutParams.MATCH_PARENT, height >> 1);
                        } else {
                            layout_2.addView(onAddEventView(finalEvent.getUserId(), finalEvent.getUserNumber(), finalEvent.getUserName(), finalEvent.getType(), false), ViewGroup.LayoutParams.MATCH_PARENT, height >> 1);
                        }
                    } else {
                        // Other types are single entries on the merged event's own side. They are
                        // added without explicit size, so the column keeps its current layout
                        // height.
                        if (!isHome) {
                            layout_1.addView(onAddEventView(finalEvent.getUserId(), finalEvent.getUserNumber(), finalEvent.getUserName(), finalEvent.getType(), true));
                        } else {
                            layout_2.addView(onAddEventView(finalEvent.getUserId(), finalEvent.getUserNumber(), finalEvent.getUserName(), finalEvent.getType(), false));
                        }
                    }

                    // setOnClickListener replaces any listener already set on that column. If both
                    // events end up in the same column, clicks there report the merged event.
                    if (!"ownGoal".equals(finalEvent.getType())) {
                        if (!isHome) {
                            layout_1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.eventClick(finalEvent);
                                    }
                                }
                            });
                        } else {
                            layout_2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.eventClick(finalEvent);
                                    }
                                }
                            });
                        }
                    } else {
                        if (!isHome) {
                            layout_2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.eventClick(finalEvent);
                                    }
                                }
                            });
                        } else {
                            layout_1.setOnClickListener(new OnClickListener() {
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
            }

            // Last row: size the divider, add the row and stop, since there is no next event to
            // pair with.
            if (finalEvent == null) {
                ViewGroup.LayoutParams layoutParams = div_0.getLayoutParams();
                layoutParams.height = two ? height : height >> 1;
                div_0.setLayoutParams(layoutParams);
                eventView.addView(v);
                break;
            }

            // The divider between the columns follows the same full-or-half height rule as the
            // taller column of the row.
            ViewGroup.LayoutParams layoutParams = div_0.getLayoutParams();
            layoutParams.height = two ? height : height >> 1;
            div_0.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = div_0.getLayoutParams();
            layoutParams1.height = two ? height : height >> 1;
            div_0.setLayoutParams(layoutParams1);

            eventView.addView(v);
        }
    }

    @Override
    public void setStatisticsData(BMGameInfoModel gameInfoModel) {
        // The shared eventView is emptied below, so this replaces any timeline drawn by setUpView.
        mTitle.setText("球员统计");
        this.playerStatisticSList.clear();
        // sortPlayersList receives the players and the home team id. The loop then reads
        // homeTeamPlayList and awayTeamPlayList straight after this call.
        this.sortPlayersList(gameInfoModel.getGamePlayers(), gameInfoModel.getHomeTeam().getId());
        playerStatisticSList.addAll(gameInfoModel.getGamePlayers());
        // Rows follow the longer team list. With 12 home and 10 away players there are 12 rows,
        // and the last two leave layout_2 empty.
        int size = Math.max(homeTeamPlayList.size(), awayTeamPlayList.size());
        eventView.removeAllViews();
        for (int i = 0; i < size; i++) {
            RelativeLayout v = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.match_statistics_step_view, null);
            LinearLayout layout_1 = v.findViewById(R.id.layout_1);
            LinearLayout layout_2 = v.findViewById(R.id.layout_2);
            View div_0 = v.findViewById(R.id.div_0);

            // Each side is filled only while its list has an entry at index i. Only a filled side
            // gets a click listener, which reports that player's model.
            if (i < homeTeamPlayList.size()) {
                final BMGameEventModel event = homeTeamPlayList.get(i);
                layout_1.addView(onAddStatisticsView2(event, true));
                ViewGroup.LayoutParams layoutParams = layout_1.getLayoutParams();
                // Statistic rows use a fixed 100dp height instead of the inherited height used by
                // the timeline.
                layoutParams.height = DensityUtil.dp2px(100.0F);
                layout_1.setLayoutParams(layoutParams);
                layout_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.eventClick(event);
                        }
                    }
                });
            }
            if (i < awayTeamPlayList.size()) {
                final BMGameEventModel event = awayTeamPlayList.get(i);
                layout_2.addView(onAddStatisticsView2(event, false));
                ViewGroup.LayoutParams layoutParams = layout_2.getLayoutParams();
                layoutParams.height = DensityUtil.dp2px(100.0F);
                layout_2.setLayoutParams(layoutParams);
                layout_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.eventClick(event);
                        }
                    }
                });
            }
            // The divider keeps the fixed 100dp row height even when one side of the row is empty.
            ViewGroup.LayoutParams layoutParams = div_0.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(100.0F);
            div_0.setLayoutParams(layoutParams);
            eventView.addView(v);
        }
    }
}
