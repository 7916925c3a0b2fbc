/*
 * Feeds a RecyclerView with a team section, either a short home block or a full list of teams.
 * setTeamList builds the home block (a title row, then an empty-state row or the first team plus a
 * footer row), while setAllTeamList makes every team a team row. Each model carries its row type
 * through setHomeMainType, which getItemViewType reads back and onCreateViewHolder maps to a
 * layout and holder. The title and team holders read showTeamMore and showAll in their
 * constructors, so those flags must be set before the holders are created. Click positions
 * subtract headCount, which must match the rows placed ahead of this adapter's items.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.activity.home.model.BMHomeTeamModel;
import cn.solnoto.banma.activity.home.model.BMTip;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.DateUtils;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.common.StringUtils;
import app.common.DensityUtil;

public class HomeTeamAdapter extends RecyclerView.Adapter {

    /**
     * Row types, stored on each model by the list setters and returned unchanged by
     * getItemViewType.
     */
    private static final int TITLE_VIEW = 0;
    private static final int TEAM_EMPTY = 1;
    private static final int TEAM_VIEW = 2;
    private static final int ENTER_VIEW = 3;
    private Context mContext;
    /**
     * Backing rows; the setters call setHomeMainType on the caller's own model objects before
     * adding them.
     */
    private List<BMHomeTeamModel> teamList = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Set to true by setAllTeamList and not changed by setTeamList; read only when a
     * TeamViewHolder is constructed.
     */
    private boolean showAll = false;
    /**
     * Written by setTeamList and read only in the TitleViewHolder constructor, so a title holder
     * that already exists keeps its earlier visibility.
     */
    private boolean showTeamMore;
    /**
     * Number of layout positions ahead of this adapter's first row; subtracted from
     * getLayoutPosition to get a teamList index.
     */
    private int headCount;

    public HomeTeamAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return teamList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the model rather than from the position, so each row's type is fixed
        // when the list is built.
        return teamList.get(position).getHomeMainType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only team rows need per-item binding; the other holders set up their fixed content and
        // clicks in their constructors.
        if (teamList.get(position).getHomeMainType() == TEAM_VIEW) {
            ((TeamViewHolder) holder).setTeam(teamList.get(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ENTER_VIEW reuses CreateTeamViewHolder, so the footer layout must also hold create_team
        // and search_team views for its constructor to attach listeners.
        switch (viewType) {
            case TITLE_VIEW:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.title_item_view, parent, false);
                return new TitleViewHolder(view);
            case TEAM_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_no_team_item_view, parent, false);
                return new CreateTeamViewHolder(view);
            case TEAM_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_team_view, parent, false);
                return new TeamViewHolder(view);
            case ENTER_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_list_foot_view, parent, false);
                return new CreateTeamViewHolder(view);
        }

        // Reached only when a model's type is none of the four constants.
        return null;
    }

    /**
     * Replaces the whole list with team rows and no title or footer, so three teams give exactly
     * three rows. Data changes are not notified here.
     */
    public void setAllTeamList(List<BMHomeTeamModel> all) {
        teamList.clear();
        showAll = true;
        for (int i = 0; i < all.size(); i++) {
            BMHomeTeamModel bmHomeTeamModel = all.get(i);
            bmHomeTeamModel.setHomeMainType(TEAM_VIEW);
            teamList.add(bmHomeTeamModel);
        }
    }

    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {
        TextView teamName;
        View nextGamelayout;
        TextView gameDay;
        TextView gameWeek;
        TextView gameTime;
        TextView noGameTip;
        TextView awayTeamName;
        TextView fieldName;
        TextView fieldAddress;
        ImageView teamIcon;
        private ImageView mVip;
        private ImageView ivTeamDot;
        private ImageView ivTeamCaptain;
        private TextView tvCityRank;
        private View bottmLine;
        private LinearLayout llTip;
        private String sportType;
        private String teamId = "";
        private int relation = 0;
        private String teamType = "";

        public TeamViewHolder(View itemView) {
            super(itemView);
            noGameTip = (TextView) itemView.findViewById(R.id.no_game_tip);
            teamIcon = (ImageView) itemView.findViewById(R.id.team_icon);
            teamName = (TextView) itemView.findViewById(R.id.team_name);
            nextGamelayout = itemView.findViewById(R.id.next_game_layout);

            gameDay = (TextView) itemView.findViewById(R.id.game_day);
            gameWeek = (TextView) itemView.findViewById(R.id.game_week);
            gameTime = (TextView) itemView.findViewById(R.id.game_time);
            awayTeamName = (TextView) itemView.findViewById(R.id.away_team_name);
            fieldName = (TextView) itemView.findViewById(R.id.field_name);
            ivTeamDot = (ImageView) itemView.findViewById(R.id.team_dot);
            fieldAddress = (TextView) itemView.findViewById(R.id.field_address);
            llTip = (LinearLayout) itemView.findViewById(R.id.ll_tip);
            tvCityRank = itemView.findViewById(R.id.tv_city_rank);
            ivTeamCaptain = itemView.findViewById(R.id.iv_team_captain);
            bottmLine = itemView.findViewById(R.id.bottom_line);
            mVip = itemView.findViewById(R.id.vip);
            // In the full list, the bottom divider is given a fixed height of 10dp.
            if (showAll) {
                bottmLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(10f)));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Converts the layout position to a list index: with headCount 1, layout
                        // position 3 selects teamList index 2.
                        listener.onItemClick(teamList.get(getLayoutPosition() - headCount), v, getLayoutPosition() - headCount);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(teamList.get(getLayoutPosition() - headCount), v, getLayoutPosition() - headCount);
                        return true;
                    }
                    return false;
                }
            });
        }

        public void setTeam(BMHomeTeamModel bean) {
            // Hides the divider when the next row is not a team; in the home block [title, team,
            // footer] the team at index 1 is followed by the footer, so its line is hidden. No
            // divider is checked for the last row.
            if (getLayoutPosition() - headCount + 1 < teamList.size()) {
                if (HomeTeamAdapter.this.getItemViewType(getLayoutPosition() - headCount + 1) != TEAM_VIEW) {
                    bottmLine.setVisibility(View.GONE);
                }
            }
            this.sportType = bean.getCatalog();
            BMTip tip = bean.getTip();
            // A tip forces the tip area visible and shows tip2 when it is non-empty. Without a
            // tip, the area is shown only when there is no next game with an id.
            if (tip != null) {
                llTip.setVisibility(View.VISIBLE);
                StringUtils.isEmpty(tip.getIcon());
                if (!StringUtils.isEmpty(tip.getTip2())) {
                    noGameTip.setText(tip.getTip2());
                }
            } else {
                if (bean.getNextGame() == null || StringUtils.isEmpty(bean.getNextGame().getId())) {
                    llTip.setVisibility(View.VISIBLE);
                } else {
                    llTip.setVisibility(View.GONE);
                }

            }
            this.teamId = bean.getId();
            this.teamType = bean.getCatalog();
            this.relation = bean.getRelationTeam();
            // A relation value above 90 shows the captain badge.
            if (bean.getRelationTeam() > 90) {
                ivTeamCaptain.setVisibility(View.VISIBLE);
            } else {
                ivTeamCaptain.setVisibility(View.GONE);
            }
            // Loads a resized badge image, with default_team as the placeholder.
            String sizedImageUrlMode1 = ServerConfig.getSizedImageUrlMode1(bean.getBadge(), 2);
            ImageLoader2.load(mContext, sizedImageUrlMode1, teamIcon, R.drawable.default_team, 2);

            teamName.setText(bean.getName());
            // The dot is shown for a new feed or a negative balance; it is hidden only when
            // newFeed is 0, so other values keep the holder's previous visibility.
            if (bean.getNewFeed() == 1 || bean.getOweMoney() < 0) {
                ivTeamDot.setVisibility(View.VISIBLE);
            } else {
                if (bean.getNewFeed() == 0) {
                    ivTeamDot.setVisibility(View.GONE);
                }
            }

            if (bean.getNextGame() != null && !StringUtils.isEmpty(bean.getNextGame().getId())) {

                nextGamelayout.setVisibility(View.VISIBLE);
                BMGameInfoModel next_game = bean.getNextGame();
                Date fromDate = DateUtils2.parseIsoTime(next_game.getBeginDate());
                Date endDate = DateUtils2.parseIsoTime(next_game.getEndDate());

                // The start time is formatted to minutes and parsed again, so seconds are dropped
                // before the Calendar fields are read. MONTH is zero-based, so a MONTH of 2 prints
                // as "03", and "00" pads each part to two digits.
                String s = DateUtils2.formatDate(fromDate, "yyyy-MM-dd HH:mm");
                Calendar calendar = Calendar.getInstance();
                NumberFormat nf = new DecimalFormat("00");
                calendar.setTime(DateUtils2.parseTimestamp(s));
                String month = nf.format(calendar.get(Calendar.MONTH) + 1);
                String day = nf.format(calendar.get(Calendar.DATE));
                String gameWeekDay = DateUtils2.dayLabel(calendar.get(Calendar.DAY_OF_WEEK), calendar.getTime());
                String time = nf.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + nf.format(calendar.get(Calendar.MINUTE));
                gameDay.setText(month + "-" + day);
                gameWeek.setText(gameWeekDay);
                gameTime.setText(time);
                // For a match, the opponent is whichever side does not carry this team's name: if
                // the away team's name equals this team's name, the home side is shown, with its
                // alias preferred over its name.
                if (next_game.getType().equals("game")) {
                    if (next_game.getAwayTeam().getName().equals(bean.getName())) {
                        awayTeamName.setText("VS　" + (StringUtils.isEmpty(next_game.getHomeTeamAlias()) ? next_game.getHomeTeam().getName() : next_game.getHomeTeamAlias()));
                    } else {
                        awayTeamName.setText("VS　" + (StringUtils.isEmpty(next_game.getAwayTeamAlias()) ? next_game.getAwayTeam().getName() : next_game.getAwayTeamAlias()));
                    }
                    if ((next_game.getIsPK() == 0 || (next_game.getIsPK() == 1 && next_game.getPKStatus() == 1))
                            && fromDate.getTime() - System.currentTimeMillis() < 3600 * 1000
                            && endDate.getTime() - System.currentTimeMillis() > -3600 * 1000
                            && fromDate.getTime() <= System.currentTimeMillis() && next_game.getIsPK() == 1) {
                        next_game.getPKStatus();
                    }
                } else if (next_game.getType().equals("training")) {
                    // Training sessions have no opponent, so a fixed label is shown instead.
                    awayTeamName.setText("队内训练");
                    if (fromDate.getTime() - System.currentTimeMillis() < 3600 * 1000) {
                        endDate.getTime();
                        System.currentTimeMillis();
                    }

                } else {
                    // Any other event type shows the event's own name.
                    awayTeamName.setText(next_game.getName());
                }

                if (StringUtils.isEmpty(next_game.getVenueName())) {
                    fieldName.setVisibility(View.GONE);
                } else {
                    fieldName.setVisibility(View.VISIBLE);
                    fieldName.setText(next_game.getVenueName());
                }
                // The address line stays hidden in every next-game case.
                fieldAddress.setVisibility(View.GONE);

            } else {
                // INVISIBLE rather than GONE keeps the block's space, so team rows keep a steady
                // height.
                nextGamelayout.setVisibility(View.INVISIBLE);
            }

            //显示同城排名
            if (bean.getCityRank() > 0) {
                tvCityRank.setVisibility(View.VISIBLE);
                tvCityRank.setText("同城排名 " + bean.getCityRank());
            } else {
                tvCityRank.setVisibility(View.GONE);
            }

            String vipId = bean.getVipId();
            // Reset to hidden first so a recycled holder does not keep the badge. It is shown only
            // for vipId "1" or "2" when millisUntilNow of the parsed end date is positive.
            mVip.setVisibility(View.GONE);
            if (("1".equals(vipId) || "2".equals(vipId)) && DateUtils.millisUntilNow(DateUtils.parseDate(bean.getVipEndDate())) > 0) {
                mVip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Header row with a fixed title; the "more" link shows when showTeamMore was true at
     * construction.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {


        public TitleViewHolder(View itemView) {
            super(itemView);
            TextView title = itemView.findViewById(R.id.title);
            title.setText("我的球队");
            itemView.findViewById(R.id.gray_line).setVisibility(View.GONE);
            TextView check_more = (TextView) itemView.findViewById(R.id.top_line_check_more);
            if (showTeamMore) {
                check_more.setVisibility(View.VISIBLE);
            } else {
                check_more.setVisibility(View.GONE);
            }
            check_more.setOnClickListener(v -> {
                // Opening the team list requires a non-null user value; otherwise a login prompt
                // toast is shown.
                if (AccountManager.getInstance().getUserValue() != null) {
                    BMBaseRouter.MyTeamListActivity();
                    TalkingDataSDK.onEvent(mContext, "profile_team", null, null);
                } else {
                    ToastUtil.show("请先登入!");
                }
            });
        }
    }

    /**
     * Shared by the empty-state row and the footer row; both need create_team and search_team
     * views.
     */
    public class CreateTeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CreateTeamViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.create_team).setOnClickListener(this);
            itemView.findViewById(R.id.search_team).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.create_team) {
                // When the user is not logged in, mContext is cast to BMHomeMainActivity, so this
                // adapter must be built with that activity for the create button to work.
                if (AccountManager.getInstance().isLoggedIn()) {
                    BMBaseRouter.CreateTeamActivity();
                    TalkingDataSDK.onEvent(mContext, "teamlist_create", null);
                    AnalyticsTracker.trackEvent("team_create");
                } else {
                    ((BMHomeMainActivity) mContext).gotoLogin();

                }
            } else if (id == R.id.search_team) {
                // Search opens without a login check, unlike create.
                BMBaseRouter.BMSearchTeamActivity(null);
                TalkingDataSDK.onEvent(mContext, "teamlist_search", null);
                AnalyticsTracker.trackEvent("team_search");
            }
        }
    }

    /**
     * Builds the home block: zero teams gives [title, empty]; one or more gives [title, first
     * team, footer], since the loop stops at i < 1. The "more" link needs more than two teams, so
     * two teams give the same three rows with the link hidden, while three show it.
     */
    public void setTeamList(List<BMHomeTeamModel> type) {

        teamList.clear();

        BMHomeTeamModel bmHomeTeamModel = new BMHomeTeamModel();
        bmHomeTeamModel.setHomeMainType(TITLE_VIEW);
        teamList.add(bmHomeTeamModel);
        if (type.size() == 0) {
            BMHomeTeamModel m = new BMHomeTeamModel();
            m.setHomeMainType(TEAM_EMPTY);
            teamList.add(m);
        } else {
            for (int i = 0; i < type.size() && i < 1; i++) {
                BMHomeTeamModel bmHomeTeamModel1 = type.get(i);
                bmHomeTeamModel1.setHomeMainType(TEAM_VIEW);
                teamList.add(bmHomeTeamModel1);
            }
            BMHomeTeamModel bmHomeTeamModel1 = new BMHomeTeamModel();
            bmHomeTeamModel1.setHomeMainType(ENTER_VIEW);
            teamList.add(bmHomeTeamModel1);
        }

        if (type.size() > 2) {
            showTeamMore = true;
        } else {
            showTeamMore = false;
        }

    }

    /**
     * The listener may be null, in which case taps are ignored and long presses are not consumed.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the teamList model and its index after subtracting headCount, not the raw layout
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(Object data, View view, int position);

        void onItemLongClick(Object data, View view, int position);
    }

}
