/*
 * Fills a home-screen card from one BMHomeTeamModel. The card shows the team's badge, name,
 * captain mark, notice dot and city rank, plus a tip row and a block for the next scheduled event.
 * setTeam is the only entry point. It copies the team's id, catalog and relation into fields, then
 * sets each widget's text and visibility. A null team returns early and leaves whatever the card
 * showed before.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.home.model.BMHomeTeamModel;
import cn.solnoto.banma.activity.home.model.BMTip;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class BMHomeTeamView extends LinearLayout {
    TextView noGameTip;
    ImageView teamIcon;
    TextView teamName;
    View nextGamelayout;
    TextView gameDay;
    TextView gameWeek;
    TextView gameTime;
    TextView awayTeamName;
    TextView fieldName;
    TextView fieldAddress;
    private LinearLayout llTip;
    private ImageView ivTeamDot;
    /**
     * teamId, relation and teamType are overwritten from the model on every setTeam call.
     */
    private String teamId = "";

    private int relation = 0;
    private String teamType = "";
    private TextView tvCityRank;
    private ImageView ivTeamCaptain;
    public BMHomeTeamView(Context context) {
        this(context, null);
    }

    public BMHomeTeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_team_view, this);
        findViews();
    }

    private void findViews() {
        noGameTip = (TextView) findViewById(R.id.no_game_tip);
        teamIcon = (ImageView) findViewById(R.id.team_icon);
        teamName = (TextView) findViewById(R.id.team_name);
        nextGamelayout = findViewById(R.id.next_game_layout);
        gameDay = (TextView) findViewById(R.id.game_day);
        gameWeek = (TextView) findViewById(R.id.game_week);
        gameTime = (TextView) findViewById(R.id.game_time);
        awayTeamName = (TextView) findViewById(R.id.away_team_name);
        fieldName = (TextView) findViewById(R.id.field_name);
        ivTeamDot = (ImageView) findViewById(R.id.team_dot);
        fieldAddress = (TextView) findViewById(R.id.field_address);
        llTip = (LinearLayout) findViewById(R.id.ll_tip);
        tvCityRank = (TextView) findViewById(R.id.tv_city_rank);
        ivTeamCaptain = (ImageView) findViewById(R.id.iv_team_captain);
    }

    public void setTeam(BMHomeTeamModel team) {
        if (team == null) {
            return;
        }
        BMTip tip = team.getTip();
        // When a tip exists, the row is always shown. Its text is replaced only by a non-empty
        // tip2, so otherwise the earlier text stays.
        if (tip != null) {
            llTip.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(tip.getIcon())) {
            }
            if (!StringUtils.isEmpty(tip.getTip2())) {
                noGameTip.setText(tip.getTip2());
            }
        } else {
            // With no tip, the row hides only when a next game with a non-empty id exists.
            if (team.getNextGame() != null && !StringUtils.isEmpty(team.getNextGame().getId())) {
                llTip.setVisibility(View.GONE);
            } else {
                llTip.setVisibility(View.VISIBLE);
            }
        }

        this.teamId = team.getId();
        this.teamType = team.getCatalog();
        this.relation = team.getRelationTeam();
        // Only a relation strictly above 90 shows the captain icon, so a value of exactly 90 hides
        // it.
        if (team.getRelationTeam() > 90) {
            ivTeamCaptain.setVisibility(View.VISIBLE);
        }else {
            ivTeamCaptain.setVisibility(View.GONE);
        }

        String iconUrl = ServerConfig.getSizedImageUrlMode1(team.getBadge(), 2);
        ImageLoader2.displayImage(getContext(), iconUrl, teamIcon, 2);
        teamName.setText(team.getName());
        // The dot shows for newFeed 1 or a negative oweMoney. It hides only when newFeed is 0 and
        // oweMoney is not negative. Any other newFeed value with non-negative oweMoney leaves the
        // dot as it was.
        if(team.getNewFeed() == 1 || team.getOweMoney()<0) {
            ivTeamDot.setVisibility(View.VISIBLE);
        } else if(team.getNewFeed() == 0) {
            ivTeamDot.setVisibility(View.GONE);
        }
        if (team.getNextGame() != null && !StringUtils.isEmpty(team.getNextGame().getId())) {
            nextGamelayout.setVisibility(View.VISIBLE);
            BMGameInfoModel nextGame = team.getNextGame();
            Date beginDate = DateUtils2.parseIsoTime(nextGame.getBeginDate());
            Date endDate = DateUtils2.parseIsoTime(nextGame.getEndDate());


            // The begin date is formatted to the minute and parsed back, so the calendar holds no
            // seconds.
            String gameBeginTime = DateUtils2.formatDate(beginDate, "yyyy-MM-dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            DecimalFormat df = new DecimalFormat("00");

            calendar.setTime(DateUtils2.parseTimestamp(gameBeginTime));
            // Calendar months count from 0, hence the +1. The "00" pattern pads single digits, so
            // month index 2 becomes "03", and hour 9 with minute 5 becomes "09:05".
            String month = df.format(calendar.get(Calendar.MONTH) + 1);
            String day = df.format(calendar.get(Calendar.DAY_OF_MONTH));
            String week = DateUtils2.dayLabel(calendar.get(Calendar.DAY_OF_WEEK), calendar.getTime());
            String time = df.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + df.format(calendar.get(Calendar.MINUTE));

            gameDay.setText(month + "/" + day);
            gameWeek.setText(week);
            gameTime.setText(time);

            // The opponent is the side whose name differs from this team's. If this team is the
            // away side, the home side is shown, and otherwise the away side. A non-empty alias
            // wins over the team name, and an ideographic space follows "VS".
            if (nextGame.getType().equals("game")) {
                if (nextGame.getAwayTeam().getName().equals(team.getName())) {
                    awayTeamName.setText("VS\u3000" + (StringUtils.isEmpty(nextGame.getHomeTeamAlias()) ? nextGame.getHomeTeam().getName() : nextGame.getHomeTeamAlias()));
                } else {
                    awayTeamName.setText("VS\u3000" + (StringUtils.isEmpty(nextGame.getAwayTeamAlias()) ? nextGame.getAwayTeam().getName() : nextGame.getAwayTeamAlias()));

                }
                if (nextGame.getIsPK() == 0 || (nextGame.getIsPK() == 1 && nextGame.getPKStatus() == 1)) {
                    if (beginDate.getTime() - System.currentTimeMillis() < 60 * 60 * 1000
                            && endDate.getTime() - System.currentTimeMillis() > -60 * 60 * 1000) {
                        if (beginDate.getTime() <= System.currentTimeMillis()){
                            if (nextGame.getIsPK() == 1) {
                                if (nextGame.getPKStatus() == 1) {
                                }
                            }
                        }
                    }
                }
            } else if (nextGame.getType().equals("training")) {
                // Training sessions show a fixed label instead of an opponent.
                awayTeamName.setText("队内训练");
                if (beginDate.getTime() - System.currentTimeMillis() < 60 * 60 * 1000) {
                    if (endDate.getTime() > System.currentTimeMillis()){
                    }
                }
            } else {
                // Any type other than game or training shows the event's own name.
                awayTeamName.setText(nextGame.getName());
            }
            // The venue line shows only for a non-empty venue name, while the address line is
            // hidden in every case.
            if (StringUtils.isEmpty(nextGame.getVenueName())) {
                fieldName.setVisibility(View.GONE);
            } else {
                fieldName.setVisibility(View.VISIBLE);
                fieldName.setText(nextGame.getVenueName());
            }
            fieldAddress.setVisibility(View.GONE);
        } else {
            // INVISIBLE instead of GONE keeps the card's height the same whether or not an event
            // is scheduled.
            nextGamelayout.setVisibility(View.INVISIBLE);
        }

        // Only a rank above zero is shown, after a fixed prefix. A rank of zero or less removes
        // the label from the layout.
        if(team.getCityRank()>0){
            tvCityRank.setVisibility(View.VISIBLE);
            tvCityRank.setText("同城排名 "+team.getCityRank());
        }else {
            tvCityRank.setVisibility(View.GONE);
        }
    }
}
