/*
 * Binds a team list into RecyclerView rows: one row per BMHomeTeamModel, or a single placeholder
 * row when the list is empty. setAllTeamList fills the shared allTeamList and stores headCount.
 * The adapter's count, type and bind methods all read that list, and TeamViewHolder reads it again
 * when a row is clicked. Each bound row shows the badge, the name and role mark, then either a
 * status text or the next game, training or event with its date, opponent and venue, plus city
 * rank and a VIP mark. Clicks go to the listener from setItemClickListener, with the index shifted
 * by headCount.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.home.model.BMHomeTeamModel;
import cn.solnoto.banma.activity.home.model.BMTip;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeTeamAdapterV2 extends RecyclerView.Adapter {
    public static final int TEAM_VIEW = 1002;
    public static final int TEAM_EMPTY_VIEW = 1001;
    private OnItemClickListener listener;

    /**
     * Shared by the adapter and its inner holders; holders index into it with their layout
     * position minus headCount.
     */
    private List<BMHomeTeamModel> allTeamList = new ArrayList<>();
    private Context mContext;

    /**
     * Number of rows placed before this adapter's items in the same list, subtracted from layout
     * positions; with headCount 1, the row at layout position 3 maps to index 2 of allTeamList.
     */
    private int headCount;

    public HomeTeamAdapterV2(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the placeholder can be shown; otherwise there is
        // one row per team.
        return allTeamList.size() == 0 ? 1 : allTeamList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (allTeamList.size() == 0) {
            return TEAM_EMPTY_VIEW;
        } else {
            return TEAM_VIEW;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder row carries no data, so binding is skipped while the list is empty.
        if (allTeamList.size() != 0) {
            TeamViewHolder holder = (TeamViewHolder) viewHolder;
            holder.setTeam(allTeamList.get(position));
        }
    }


    /**
     * Any type other than the two constants leaves holder null; getItemViewType only returns those
     * two.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case TEAM_VIEW:
                View teamView;
                teamView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_team_view_personal, viewGroup, false);
                holder = new TeamViewHolder(teamView);
                break;
            case TEAM_EMPTY_VIEW:
                View emptyView;
                emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.personal_empty_view, viewGroup, false);
                holder = new EmptyViewHolder(emptyView);
                break;
        }
        return holder;
    }

    /**
     * With isTeam true the list is replaced; otherwise the new teams are appended after the
     * existing ones. headCount is updated in both cases. No notify call is made here, so the
     * RecyclerView shows the change only once the caller notifies the adapter.
     */
    public void setAllTeamList(List<BMHomeTeamModel> list, boolean isTeam, int headCount) {
        this.headCount = headCount;
        if (isTeam) {
            allTeamList.clear();
        }
        allTeamList.addAll(list);
    }

    /**
     * Placeholder row whose icon, text and colour are set once at creation, since it never binds
     * data.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView content;

        public EmptyViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.icon);
            content = (TextView) v.findViewById(R.id.content);
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.personal_empty));
            // The text reads "No team yet? Go look at the team ranking".
            content.setText("还没有球队？去看看球队排行吧");
            content.setTextColor(mContext.getResources().getColor(R.color.match_record_blue));
            // Tapping the text routes to the hot team screen for the current market area, passing
            // the user's sport type when logged in and null otherwise.
            content.setOnClickListener(v1 -> {
                String catalog = AccountManager.getInstance().isLoggedIn() ?
                        AccountManager.getInstance().getUserValue().getSportType() : null;
                BMBaseRouter.BMHotTeamActivity2(BMAreaDataManager.getInstance().getMarketArea().getId(), catalog);
            });
        }
    }


    /**
     * Holds one team row; sportType, teamId, teamType and relation keep the values of the last
     * team bound into it.
     */
    public class TeamViewHolder extends RecyclerView.ViewHolder {
        private String sportType;
        private String teamId = "";
        private int relation = 0;
        private String teamType = "";
        ImageView teamIcon;
        TextView teamName;
        View bottmLine;
        View nextGamelayout;
        private LinearLayout teamInfoLayout;
        TextView gameDay;
        TextView gameWeek;
        TextView gameTime;
        TextView awayTeamName;
        TextView fieldName;
        TextView fieldAddress;
        private TextView tvCityRank;
        private FrameLayout gameLayout;
        private ImageView teamLogo;

        private ImageView ivTeamDot;
        private ImageView ivGameTeamDot;
        private ImageView mVip;
        private TextView mNoGame;
        private TextView mOutStatus;

        public TeamViewHolder(View itemView) {
            super(itemView);
            teamIcon = (ImageView) itemView.findViewById(R.id.team_icon);
            teamName = (TextView) itemView.findViewById(R.id.team_name);
            nextGamelayout = itemView.findViewById(R.id.next_game_layout);
            gameDay = (TextView) itemView.findViewById(R.id.game_day);
            gameWeek = (TextView) itemView.findViewById(R.id.game_week);
            gameTime = (TextView) itemView.findViewById(R.id.game_time);
            awayTeamName = (TextView) itemView.findViewById(R.id.away_team_name);
            fieldName = (TextView) itemView.findViewById(R.id.field_name);
            fieldAddress = (TextView) itemView.findViewById(R.id.field_address);
            tvCityRank = itemView.findViewById(R.id.tv_city_rank);
            bottmLine = itemView.findViewById(R.id.bottom_line);
            teamInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_team_info);
            gameLayout = (FrameLayout) itemView.findViewById(R.id.fl_team);
            teamLogo = (ImageView) itemView.findViewById(R.id.team_logo);
            ivTeamDot = (ImageView) itemView.findViewById(R.id.team_dot);
            ivGameTeamDot = (ImageView) itemView.findViewById(R.id.game_team_dot);

            mVip = (ImageView) itemView.findViewById(R.id.vip);
            mNoGame = (TextView) itemView.findViewById(R.id.noGame);
            mOutStatus = (TextView) itemView.findViewById(R.id.outStatus);

            // The status label gets its rounded light-red background once, at creation rather than
            // on every bind.
            mOutStatus.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xfffddada, 0, 0));
            // The listener is read at click time, so one set after the holder exists still gets
            // clicks; the item is taken from allTeamList at the layout position minus headCount.
            itemView.setOnClickListener((v) -> {
                        if (listener != null) {
                            listener.onItemClick(allTeamList.get(getLayoutPosition() - headCount), v, getLayoutPosition() - headCount);
                        }
                    }
            );
        }

        public void setTeam(BMHomeTeamModel model) {
            if (getLayoutPosition() - headCount + 1 < allTeamList.size()) {
                if (HomeTeamAdapterV2.this.getItemViewType(getLayoutPosition() - headCount + 1) != TEAM_VIEW) {
                    bottmLine.setVisibility(View.GONE);
                }
            }
            sportType = model.getCatalog();
            BMTip tip = model.getTip();
            if (tip != null) {
                StringUtils.isEmpty(tip.getIcon());
            }
            teamId = model.getId();
            teamType = model.getCatalog();
            relation = model.getRelationTeam();
            // One badge URL, sized with mode 2, feeds both the header icon and the logo in the
            // game block, with default_team as placeholder.
            String badgeUrl = ServerConfig.getSizedImageUrlMode1(model.getBadge(), 2);
            ImageLoader2.load(HomeTeamAdapterV2.this.mContext, badgeUrl, teamIcon, R.drawable.default_team, 2);
            ImageLoader2.load(HomeTeamAdapterV2.this.mContext, badgeUrl, teamLogo, R.drawable.default_team, 2);
            teamName.setText(model.getName());

            // A relation above 90 adds the captain drawable to the right of the name; any lower
            // value clears it so a recycled row loses it.
            if (relation > 90) {
                teamName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.teamhome_team_captain, 0);
            } else {
                teamName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Dots show for newFeed 1 or a negative oweMoney, and hide for newFeed 0; any other
            // newFeed with non-negative oweMoney leaves them as they were.
            if (model.getNewFeed() == 1 || model.getOweMoney() < 0) {
                ivTeamDot.setVisibility(View.VISIBLE);
                ivGameTeamDot.setVisibility(View.VISIBLE);
            } else if (model.getNewFeed() == 0) {
                ivTeamDot.setVisibility(View.GONE);
                ivGameTeamDot.setVisibility(View.GONE);
            }
            // No next game, or one with an empty id, shows the team info block in place of the
            // game block.
            if (model.getNextGame() == null || StringUtils.isEmpty(model.getNextGame().getId())) {
                nextGamelayout.setVisibility(View.INVISIBLE);
                teamInfoLayout.setVisibility(View.VISIBLE);
                gameLayout.setVisibility(View.GONE);
                // Relations 1 and 21 both show the pending-invitation label ("The team invited you
                // to join, awaiting confirmation") instead of the no-game text; every other
                // relation shows the no-game text.
                if (model.getRelationTeam() == 1) {
                    mOutStatus.setText("   球队邀请你加入，待确认   ");
                    mOutStatus.setVisibility(View.VISIBLE);
                    mNoGame.setVisibility(View.GONE);

                } else if (model.getRelationTeam() == 21) {
                    mOutStatus.setText("   球队邀请你加入，待确认   ");
                    mOutStatus.setVisibility(View.VISIBLE);
                    mNoGame.setVisibility(View.GONE);

                } else {
                    mOutStatus.setVisibility(View.GONE);
                    mNoGame.setVisibility(View.VISIBLE);
                }
            } else {
                teamInfoLayout.setVisibility(View.GONE);
                nextGamelayout.setVisibility(View.VISIBLE);
                gameLayout.setVisibility(View.VISIBLE);
                BMGameInfoModel nextGame = model.getNextGame();
                Date startDate = DateUtils2.parseIsoTime(nextGame.getBeginDate());
                Date endDate = DateUtils2.parseIsoTime(nextGame.getEndDate());

                // The start time is formatted to minutes and parsed back, so the calendar holds it
                // without seconds.
                String dateStr = DateUtils2.formatDate(startDate, "yyyy-MM-dd HH:mm");

                Calendar calendar = Calendar.getInstance();
                DecimalFormat df = new DecimalFormat("00");
                calendar.setTime(DateUtils2.parseTimestamp(dateStr));
                // Calendar.MONTH counts from 0, hence the +1, and the "00" format pads single
                // digits, so 1 May 19:05 gives "05-01" and "19:05".
                String month = df.format(calendar.get(Calendar.MONTH) + 1);
                String day = df.format(calendar.get(Calendar.DAY_OF_MONTH));
                String week = DateUtils2.dayLabel(calendar.get(Calendar.DAY_OF_WEEK), calendar.getTime());
                String time = df.format(calendar
                        .get(Calendar.HOUR_OF_DAY)) + ":" + df.format(calendar
                        .get(Calendar.MINUTE));
                gameDay.setText(month + "-" + day);
                gameWeek.setText(week);
                gameTime.setText(time);

                // For a game, the opponent is the side not carrying this team's name: if the away
                // team's name equals it, the home team is shown, with its alias preferred when not
                // empty. The full-width space separates "VS" from the name.
                if (nextGame.getType().equals("game")) {
                    if (nextGame.getAwayTeam().getName().equals(model.getName())) {
                        String homeName = StringUtils.isEmpty(nextGame.getHomeTeamAlias()) ? nextGame.getHomeTeam().getName() : nextGame.getHomeTeamAlias();
                        awayTeamName.setText("VS\u3000" + homeName);
                    } else {
                        String awayName = StringUtils.isEmpty(nextGame.getAwayTeamAlias()) ? nextGame.getAwayTeam().getName() : nextGame.getAwayTeamAlias();
                        awayTeamName.setText("VS\u3000" + awayName);
                    }
                    if (nextGame.getIsPK() == 0 || (nextGame.getIsPK() == 1 && nextGame.getPKStatus() == 1)) {

                        if (startDate.getTime() - System.currentTimeMillis() < 1 * 60 * 60 * 1000L
                                && endDate.getTime() - System.currentTimeMillis() > -1 * 60 * 60 * 1000L) {
                            if (startDate.getTime() <= System.currentTimeMillis()) {
                                if (nextGame.getIsPK() == 1) {
                                    nextGame.getPKStatus();
                                }
                            }
                        }
                    }

                } else if (nextGame.getType().equals("training")) {
                    // Label reads "Team training".
                    awayTeamName.setText("队内训练");
                    if (startDate.getTime() - System.currentTimeMillis() < 1 * 60 * 60 * 1000L) {
                        endDate.getTime();
                        System.currentTimeMillis();
                    }
                } else {
                    // Any other type shows the event's own name.
                    awayTeamName.setText(nextGame.getName());
                }

                if (StringUtils.isEmpty(nextGame.getVenueName())) {
                    fieldName.setVisibility(View.GONE);
                } else {
                    fieldName.setVisibility(View.VISIBLE);
                    fieldName.setText(nextGame.getVenueName());
                }
                // The address line is always hidden in the game block; only the venue name is
                // shown, and only when present.
                fieldAddress.setVisibility(View.GONE);
            }

            // A city rank of 0 or below hides the label.
            if (model.getCityRank() > 0) {
                tvCityRank.setVisibility(View.VISIBLE);
                tvCityRank.setText("同城排名 " + model.getCityRank());
            } else {
                tvCityRank.setVisibility(View.GONE);
            }

            // Hidden first so a recycled row loses it; shown only for VIP id "1" or "2" whose end
            // date still lies ahead, meaning the remaining millis are above 0.
            mVip.setVisibility(View.GONE);
            String vipId = model.getVipId();
            if (("1".equals(vipId) || "2".equals(vipId))) {
                long l = DateUtils.remainingMillis(DateUtils.parseDate(model.getVipEndDate()));
                if (l > 0) {
                    mVip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Generic in the object passed back; the adapter stores it raw and passes a BMHomeTeamModel.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T object, View view, int pos);
    }

}
