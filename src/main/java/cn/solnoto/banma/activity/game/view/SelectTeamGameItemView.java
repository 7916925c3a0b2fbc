/*
 * Binds one schedule row to a BMGameInfoModel in one of three layouts: a plain activity with an
 * icon picked from its catalog, a team training session, or a two-team game with names, a match or
 * PK badge, team badges and a score or win/lose label. Each public setup method first calls
 * setUpDateView, which computes whether the game has begun, stores that flag on the model, sets
 * the row background and returns the two-line date label. The score logic that follows reads that
 * flag, so the date step has to run first. Child views are looked up once in the constructor and
 * reused by every later setup call.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.Calendar;
import java.util.Date;

/**
 * Each setup method toggles the visibility of the layout groups it uses, so the same instance can
 * be bound again with a model of a different kind.
 */
public class SelectTeamGameItemView extends RelativeLayout {


    /**
     * In game mode holds either the numeric home score or a short result label. setUpActiveView
     * clears it.
     */
    TextView homeScore;
    TextView awayScore;
    ImageView homeTeamLogo;
    ImageView awayTeamLogo;
    TextView homeTeamName;
    TextView awayTeamName;
    TextView homeAlias;
    TextView awayAlias;
    ImageView pkTip;
    View gameLayout;
    TextView date;

    View awayTeamLayout;
    View homeTeamLayout;
    /**
     * Shown only when a text result is a draw. Every other outcome hides it.
     */
    View resultView;

    /**
     * Training-only group. The game and activity setups hide it, and setupTrainingView shows it in
     * place of the two team layouts.
     */
    View trainingLayout;
    TextView trainingType;
    ImageView trainingTeamLogo;
    View trainingALayout;
    View trainingBLayout;
    TextView trainingAScore;
    TextView trainingBScore;

    public SelectTeamGameItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the row layout into this view and caches its children. The one-argument constructor
     * passes null attributes.
     */
    public SelectTeamGameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.select_team_game_item_view, this);
        findViews();
    }

    private void findViews() {
        homeScore = (TextView) findViewById(R.id.home_score);
        awayScore = (TextView) findViewById(R.id.away_score);
        homeTeamLogo = (ImageView) findViewById(R.id.home_team_logo);
        awayTeamLogo = (ImageView) findViewById(R.id.away_team_logo);
        homeTeamName = (TextView) findViewById(R.id.home_team_name);
        awayTeamName = (TextView) findViewById(R.id.away_team_name);
        homeAlias = (TextView) findViewById(R.id.home_alias);
        awayAlias = (TextView) findViewById(R.id.away_alias);
        gameLayout = findViewById(R.id.game_layout);
        date = (TextView) findViewById(R.id.date);
        awayTeamLayout = findViewById(R.id.away_team_layout);
        homeTeamLayout = findViewById(R.id.home_team_layout);
        pkTip = (ImageView) findViewById(R.id.pk_tip);
        trainingLayout = findViewById(R.id.training_layout);
        trainingType = (TextView) findViewById(R.id.training_type);
        trainingTeamLogo = (ImageView) findViewById(R.id.training_team_logo);
        trainingALayout = findViewById(R.id.training_a_layout);
        trainingBLayout = findViewById(R.id.training_b_layout);
        trainingAScore = (TextView) findViewById(R.id.training_a_score);
        trainingBScore = (TextView) findViewById(R.id.training_b_score);
        resultView = findViewById(R.id.result);

    }

    /**
     * Runs the date step first so the start flag and background are current. It then hides the
     * away side, alias, result and training group, and clears any score text or badge drawable
     * left on the home slot by an earlier game binding.
     */
    public final void setUpActiveView(final BMGameInfoModel gameInfoModel) {
        date.setText(setUpDateView(gameInfoModel));
        awayTeamLayout.setVisibility(View.GONE);
        homeAlias.setVisibility(View.GONE);
        homeTeamLayout.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        trainingLayout.setVisibility(View.GONE);
        homeScore.setText("");
        homeScore.setBackgroundDrawable(null);
        homeTeamName.setText(gameInfoModel.getName());
        //不需要计分的活动，隐藏pk标签
        pkTip.setVisibility(View.GONE);
        // Java's switch on a String throws NullPointerException for null, so an empty catalog is
        // replaced with "" before the switch. This writes back into the model.
        if(StringUtils.isEmpty(gameInfoModel.getCatalog())){
            gameInfoModel.setCatalog("");
        }

        // Five known catalog labels map to their own icons. Any other value, including the "" set
        // above, falls to the default icon.
        switch (gameInfoModel.getCatalog()) {
            case "聚餐":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "周边游":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "打牌":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "K歌":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "足疗按摩":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                homeTeamLogo.setImageResource(R.drawable.icon_hd_def);
                break;
        }

    }

    /**
     * Shows only the training group with the home team's badge and sport type. The A/B score slots
     * appear only for the group-match sport type.
     */
    public final void setupTrainingView(final BMGameInfoModel gameInfoModel) {
        //处理日期
        date.setText(setUpDateView(gameInfoModel));
        //不需要计分的活动，隐藏pk标签
        pkTip.setVisibility(View.GONE);
        awayTeamLayout.setVisibility(View.GONE);
        homeTeamLayout.setVisibility(View.GONE);
        trainingLayout.setVisibility(View.VISIBLE);
        //设置队徽
        ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(gameInfoModel.getHomeTeam().getBadge(), 2), trainingTeamLogo, 2);
        //设置训练类型
        trainingType.setText(gameInfoModel.getSportType());
        //如果是分组对抗
        if (gameInfoModel.getSportType().equals("分组对抗")) {
            trainingALayout.setVisibility(View.VISIBLE);
            trainingBLayout.setVisibility(View.VISIBLE);
        } else {
            trainingALayout.setVisibility(View.GONE);
            trainingBLayout.setVisibility(View.GONE);
        }
        //设置比分以及结果
        if (gameInfoModel.getStatus() >= 0) {
            // isGameStart was set by setUpDateView at the top of this method, from the begin time
            // against the current clock.
            if (gameInfoModel.isGameStart()) {
                if (gameInfoModel.getSportType().equals("分组对抗")) {
                    // A negative score means no numeric score is available. For example, home 3
                    // and away -1 falls through to the text result.
                    if (gameInfoModel.getHomeScore() >= 0 && gameInfoModel.getAwayScore() >= 0) {
                        setTrainingScore(gameInfoModel.getHomeScore(), gameInfoModel.getAwayScore());
                    } else {
                        if (!StringUtils.isEmpty(gameInfoModel.getResult())) {
                            setTrainingScore(gameInfoModel.getResult());
                        } else {
                            trainingAScore.setText("");
                            trainingBScore.setText("");
                            trainingAScore.setVisibility(View.GONE);
                            trainingBScore.setVisibility(View.GONE);
                            resultView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Training that is not a group match has no result view.
                    resultView.setVisibility(View.GONE);
                }
            } else {
                //未开始不显示结果
                trainingAScore.setVisibility(View.GONE);
                trainingBScore.setVisibility(View.GONE);
                resultView.setVisibility(View.GONE);
            }
        } else {
            //取消的活动不显示结果
            trainingAScore.setVisibility(View.GONE);
            trainingBScore.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
        }
    }

    /**
     * teamId decides which side a text result is shown on. It is compared with the home team id,
     * so it must be non-null when a text result is reached.
     */
    public final void setUpGameView(final BMGameInfoModel gameInfoModel, String teamId) {
        //设置日期
        date.setText(setUpDateView(gameInfoModel));
        awayTeamLayout.setVisibility(View.VISIBLE);
        homeTeamLayout.setVisibility(View.VISIBLE);
        trainingLayout.setVisibility(View.GONE);
        //设置球队名字
        if (!StringUtils.isEmpty(gameInfoModel.getHomeTeamAlias())) {
            homeTeamName.setText(gameInfoModel.getHomeTeamAlias());
            homeAlias.setText(gameInfoModel.getHomeTeam().getName());
            homeAlias.setVisibility(View.VISIBLE);
        } else {
            homeTeamName.setText(gameInfoModel.getHomeTeam().getName());
            homeAlias.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(gameInfoModel.getAwayTeamAlias())) {
            awayTeamName.setText(gameInfoModel.getAwayTeamAlias());
            awayAlias.setText(gameInfoModel.getAwayTeam().getName());
            awayAlias.setVisibility(View.VISIBLE);
        } else {
            awayTeamName.setText(gameInfoModel.getAwayTeam().getName());
            awayAlias.setVisibility(View.GONE);

        }

        // A non-empty match id takes precedence. A game that has a match id and is also a PK shows
        // only the match badge.
        if(!StringUtils.isEmpty(gameInfoModel.getMatchId())) {
           pkTip.setImageResource(R.drawable.gamelist_tips_match);
            pkTip.setVisibility(View.VISIBLE);
        } else if (gameInfoModel.getIsPK() > 0) {
            pkTip.setImageResource(R.drawable.yz_tips);
            pkTip.setVisibility(View.VISIBLE);
        }
        else {
            pkTip.setVisibility(View.GONE);
        }

        //设置比分以及结果
        if (gameInfoModel.getStatus() >= 0) {
            // A PK game with PKStatus -1 never shows a score, even after it starts. A started PK
            // game shows one only when PKStatus is exactly 1.
            if(gameInfoModel.getIsPK()>0&&gameInfoModel.getPKStatus()==-1){
                hideGameScore();
            }
            else if (gameInfoModel.isGameStart()) {
                if(gameInfoModel.getIsPK()>0&&gameInfoModel.getPKStatus()!=1){
                    hideGameScore();
                }
                else {
                    if (gameInfoModel.getHomeScore() >= 0 && gameInfoModel.getAwayScore() >= 0) {
                        setGameScore(gameInfoModel.getHomeScore(), gameInfoModel.getAwayScore());
                    } else {
                        if (!StringUtils.isEmpty(gameInfoModel.getResult())) {
                            // The boolean is true only when teamId equals the home team id, and it
                            // picks which slot gets the label in setGameScore.
                            setGameScore(gameInfoModel.getResult(), teamId.equals(gameInfoModel.getHomeTeamId()));
                        }
                        else {
                            hideGameScore();
                        }
                    }
                }
            } else {
                hideGameScore();
            }
        } else {
            hideGameScore();
        }

        //设置队徽图标
        String url = ServerConfig.getSizedImageUrlMode1(gameInfoModel.getHomeTeam().getBadge(), 2);
        ImageLoader2.loadImage(getContext(), url, homeTeamLogo, 2);
        url = ServerConfig.getSizedImageUrlMode1(gameInfoModel.getAwayTeam().getBadge(), 2);
        ImageLoader2.loadImage(getContext(), url, awayTeamLogo, 2);
        // gameLayout is only ever made visible here. The other setups leave it as they find it.
        gameLayout.setVisibility(VISIBLE);
    }


    /**
     * Besides returning the label, this sets the model's start flag and this view's background, so
     * callers rely on its side effects.
     */
    private SpannableString setUpDateView(final BMGameInfoModel gameInfoModel) {
        final Date gameDate = DateUtils2.parseIsoTime(gameInfoModel.getBeginDate());
        Calendar nowCal = Calendar.getInstance();
        // Compared against the untruncated current time, so a game that began a minute ago counts
        // as started. The truncation below comes after this check.
        gameInfoModel.setIsGameStart(gameDate.getTime() - nowCal.getTimeInMillis() < 0);

        final String gameDateTime = DateUtils2.formatDate(gameDate, "MM-dd");
        String gameWeek;

        // Truncating both dates to midnight makes diff a whole number of days, ignoring time of
        // day.
        nowCal.set(Calendar.MILLISECOND, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        // On a Sunday the week number is lowered by one, grouping Sunday with the six days before
        // it. This gives Monday-to-Sunday weeks when the calendar's own weeks start on Sunday.
        int nowDayWeekYear = nowCal.get(Calendar.WEEK_OF_YEAR);
        if (nowCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            nowDayWeekYear--;
        }
        long nowThisDayStart = nowCal.getTimeInMillis();

        // The same Calendar is reused for the game date. nowCal now holds the game day at
        // midnight, which the week shifts below rely on.
        nowCal.setTime(gameDate);
        nowCal.set(Calendar.MILLISECOND, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        int gameDayOfWeek = nowCal.get(Calendar.DAY_OF_WEEK);
        int gameDayWeekYear = nowCal.get(Calendar.WEEK_OF_YEAR);
        long gameThisDayStart = nowCal.getTimeInMillis();

        // Milliseconds between the two midnights. For a game tomorrow at 20:00, diff is
        // 86,400,000.
        long diff = gameThisDayStart - nowThisDayStart;
        if (diff >= 0) {
            // With diff 86,400,000, the first test fails because the value is not below one day.
            // The second test passes because it is below two days, so the label is tomorrow. Up to
            // three days gives named relative days; beyond fourteen days only the weekday name is
            // shown.
            if (diff < 60 * 60 * 24 * 1000) {
                gameWeek = "今天";
            } else if (diff < 60 * 60 * 24 * 1000 * 2) {
                gameWeek = "明天";
            } else if (diff < 60 * 60 * 24 * 1000 * 3) {
                gameWeek = "后天";
            } else if (diff < 60 * 60 * 24 * 1000 * 14) {
                // "This" prefix for a game in the same adjusted week. A Sunday game keeps its
                // unadjusted week number, so that case is matched by a difference of exactly one.
                if ((gameDayWeekYear == nowDayWeekYear && gameDayOfWeek != Calendar.SUNDAY) || gameDayWeekYear - nowDayWeekYear == 1 && gameDayOfWeek == Calendar.SUNDAY) {
                    gameWeek = "本" + DateUtils2.weekdayName(gameDayOfWeek);
                } else {
                    // The game day is moved back one week. If that lands in the current week, the
                    // game is in the following week and gets the "next" prefix; otherwise only the
                    // weekday name is shown.
                    nowCal.add(Calendar.WEEK_OF_YEAR, -1);
                    if (nowCal.get(Calendar.WEEK_OF_YEAR) == nowDayWeekYear || nowCal.get(Calendar.WEEK_OF_YEAR) - nowDayWeekYear == 1 && gameDayOfWeek == Calendar.SUNDAY) {
                        gameWeek = "下" + DateUtils2.weekdayName(gameDayOfWeek);
                    } else {
                        gameWeek = DateUtils2.weekdayName(gameDayOfWeek);
                    }
                }
            } else {

                gameWeek = DateUtils2.weekdayName(gameDayOfWeek);
            }
        } else if (diff >= -60 * 60 * 24 * 1000) {
            gameWeek = "昨天";
        } else if (diff >= -60 * 60 * 24 * 1000 * 2) {
            gameWeek = "前天";
        } else if (diff >= -60 * 60 * 24 * 1000 * 14) {
            // Same-week past games get the "this" prefix. Unlike the future branch, this check has
            // no Sunday alternative.
            if (gameDayWeekYear == nowDayWeekYear && gameDayOfWeek != Calendar.SUNDAY) {
                gameWeek = "本" + DateUtils2.weekdayName(gameDayOfWeek);
            } else {
                // The game day is moved forward one week. A match with the current week means the
                // game was in the previous week, giving the "last" prefix.
                nowCal.add(Calendar.WEEK_OF_YEAR, 1);
                if (nowCal.get(Calendar.WEEK_OF_YEAR) == nowDayWeekYear || nowCal.get(Calendar.WEEK_OF_YEAR) - nowDayWeekYear == 1 && gameDayOfWeek == Calendar.SUNDAY) {
                    gameWeek = "上" + DateUtils2.weekdayName(gameDayOfWeek);
                } else {
                    gameWeek = DateUtils2.weekdayName(gameDayOfWeek);
                }
            }
        } else {
            gameWeek = DateUtils2.weekdayName(gameDayOfWeek);
        }

        // The label is the weekday text, a newline, then MM-dd. The 18 dip span covers only the
        // weekday text, so the date line keeps the default size.
        SpannableString dateWeekString = new SpannableString(gameWeek + "\n" + gameDateTime);
        dateWeekString.setSpan(new AbsoluteSizeSpan(18, true), 0, gameWeek.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Started games get the gray pressable background and upcoming ones the white one.
        if(gameInfoModel.isGameStart()){
            setBackgroundResource(R.drawable.gray_gray_press_background);
        }
        else {
            setBackgroundResource(R.drawable.white_gray_press_background);
        }
        return dateWeekString;
    }

    /**
     * A win or loss label goes in slot A with a red or dark-green rounded background, and slot B
     * is cleared. A draw shows only the result view, and any other text hides both slots.
     */
    private void setTrainingScore(String result) {
        if ("胜".equals(result)) {
            trainingAScore.setText(result);
            trainingAScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
            trainingAScore.setVisibility(View.VISIBLE);
            trainingAScore.setTextSize(13f);
            trainingAScore.setTextColor(Color.WHITE);
            trainingBScore.setText("");
            resultView.setVisibility(View.GONE);
        } else if ("负".equals(result)) {
            trainingAScore.setText(result);
            trainingAScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
            trainingAScore.setVisibility(View.VISIBLE);
            trainingAScore.setTextSize(13f);
            trainingAScore.setTextColor(Color.WHITE);
            trainingBScore.setText("");
            resultView.setVisibility(View.GONE);
        } else if ("平".equals(result)) {
            trainingAScore.setText("");
            trainingBScore.setText("");
            trainingAScore.setBackgroundDrawable(null);
            trainingBScore.setBackgroundDrawable(null);
            resultView.setVisibility(View.VISIBLE);

        } else {
            trainingAScore.setVisibility(View.GONE);
            trainingBScore.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows plain numbers. The background and color are reset because an earlier label binding may
     * have left a colored badge with white text in slot A.
     */
    private void setTrainingScore(int homeScore, int awayScore) {
        trainingAScore.setText(String.valueOf(homeScore));
        trainingBScore.setText(String.valueOf(awayScore));
        trainingAScore.setBackgroundDrawable(null);
        trainingBScore.setBackgroundDrawable(null);
        trainingAScore.setVisibility(View.VISIBLE);
        trainingBScore.setVisibility(View.VISIBLE);
        trainingAScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        trainingBScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        resultView.setVisibility(View.GONE);
    }

    /**
     * Clears text and backgrounds but leaves slot visibility unchanged. Text size and color keep
     * whatever the last binding set.
     */
    private void hideGameScore() {
        homeScore.setText("");
        awayScore.setText("");
        homeScore.setBackgroundDrawable(null);
        awayScore.setBackgroundDrawable(null);
        resultView.setVisibility(View.GONE);

    }

    /**
     * For the home team, the label appears unchanged on the home slot. Otherwise the opposite
     * label appears on the away slot: "胜" gives away "负" and "负" gives away "胜". A draw is handled
     * the same for both sides, and unknown text clears the score.
     */
    private void setGameScore(String result, boolean homeTeam) {
        if(homeTeam&&"胜".equals(result)){
            homeScore.setText(result);
            homeScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
            homeScore.setTextColor(Color.WHITE);
            homeScore.setTextSize(13f);
            awayScore.setText("");
            awayScore.setBackgroundDrawable(null);
            resultView.setVisibility(View.GONE);
        }
        else if(homeTeam&&"负".equals(result)){
            homeScore.setText(result);
            homeScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
            homeScore.setTextColor(Color.WHITE);
            homeScore.setTextSize(13f);
            awayScore.setText("");
            awayScore.setBackgroundDrawable(null);
            resultView.setVisibility(View.GONE);

        } else if ("平".equals(result)) {
            homeScore.setText("");
            awayScore.setText("");
            homeScore.setBackgroundDrawable(null);
            awayScore.setBackgroundDrawable(null);
            resultView.setVisibility(View.VISIBLE);

        } else if(!homeTeam&&"胜".equals(result)){
            awayScore.setText("负");
            awayScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
            awayScore.setTextColor(Color.WHITE);
            awayScore.setTextSize(13f);
            homeScore.setText("");
            homeScore.setBackgroundDrawable(null);
            resultView.setVisibility(View.GONE);
        }
        else if(!homeTeam&&"负".equals(result)){
            awayScore.setText("胜");
            awayScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
            awayScore.setTextColor(Color.WHITE);
            awayScore.setTextSize(13f);
            homeScore.setText("");
            homeScore.setBackgroundDrawable(null);
            resultView.setVisibility(View.GONE);
        }
        else {
            hideGameScore();
        }
    }

    /**
     * Resets the text size to 18 because the label branches shrink it to 13. It also restores the
     * dark text color and drops the badge backgrounds those branches set.
     */
    private void setGameScore(int homeScore, int awayScore) {
        this.homeScore.setText(String.valueOf(homeScore));
        this.awayScore.setText(String.valueOf(awayScore));
        this.homeScore.setTextSize(18f);
        this.awayScore.setTextSize(18f);
        this.homeScore.setBackgroundDrawable(null);
        this.awayScore.setBackgroundDrawable(null);
        this.homeScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        this.awayScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        resultView.setVisibility(View.GONE);

    }
}
