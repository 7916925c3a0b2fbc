/*
 * Renders one list row for a scheduled event, in one of three layouts: a general activity with a
 * catalog icon, a two-team game with logos and scores, or a team training session. Each public
 * setUp method first calls setUpDateView. That call builds the date line and also stores the
 * started and over flags on the model, and the rest of the method reads those flags. It then shows
 * or hides the layout blocks and picks the action label and its color from the event's status,
 * sign-up relation and score fields. The score helpers share resultView, so whichever helper runs
 * last decides whether it is shown.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.EmptyUtil;
import app.net.ServerConfig;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.Calendar;
import java.util.Date;

public class NewTeamGameItemView extends RelativeLayout {
    private TextView trainingType;
    private TextView tvTrainTitle;
    private View lineView;
    private View trainingLayout;
    private ImageView trainingTeamLogo;
    private View trainingALayout;
    private View trainingBLayout;
    private TextView trainingAScore;
    private TextView trainingBScore;
    private View resultView;
    private TextView date;
    private View awayTeamLayout;
    private ImageView homeTeamLogo;
    private ImageView awayTeamLogo;
    private TextView homeTeamName;
    private TextView awayTeamName;
    private TextView homeAlias;
    private TextView awayAlias;
    private ImageView pkTip;
    private View homeTeamLayout;
    private int grayBackground = getResources().getColor(R.color.background_gray);
    private Calendar current = Calendar.getInstance();
    private View gameLayout;
    private TextView homeScore;
    private TextView awayScore;
    private TextView submitBtn;

    public NewTeamGameItemView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated straight into this RelativeLayout, so findViews must run after the
     * inflate; called earlier, every findViewById would return null.
     */
    public NewTeamGameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.new_team_game_item_view, this);
        findViews();
    }

    private void findViews() {
        submitBtn = (TextView) findViewById(R.id.submit_btn);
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
        tvTrainTitle = (TextView) findViewById(R.id.tv_train_title);
        trainingTeamLogo = (ImageView) findViewById(R.id.training_team_logo);
        trainingALayout = findViewById(R.id.training_a_layout);
        trainingBLayout = findViewById(R.id.training_b_layout);
        trainingAScore = (TextView) findViewById(R.id.training_a_score);
        trainingBScore = (TextView) findViewById(R.id.training_b_score);
        resultView = findViewById(R.id.result);
        lineView = findViewById(R.id.line_view);
    }

    /**
     * Clears the text and background of both game score cells and hides the draw marker, but
     * leaves text size and color unchanged; the next setGameScore call sets them again.
     */
    private void hideGameScore() {
        homeScore.setText("");
        awayScore.setText("");
        homeScore.setBackgroundDrawable(null);
        awayScore.setBackgroundDrawable(null);
        resultView.setVisibility(GONE);
    }

    /**
     * Shows numeric scores at 18 size in the dark text color. Size, color and background are reset
     * here because the same cells may still carry the white 13-size badge style from the string
     * overload.
     */
    private void setGameScore(int homeScoreVal, int awayScoreVal) {
        homeScore.setText(String.valueOf(homeScoreVal));
        awayScore.setText(String.valueOf(awayScoreVal));
        homeScore.setTextSize(18);
        awayScore.setTextSize(18);
        homeScore.setBackgroundDrawable(null);
        awayScore.setBackgroundDrawable(null);
        homeScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        awayScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        resultView.setVisibility(GONE);
    }

    /**
     * Turns a text result into one colored badge on a single side. The home cases are checked
     * first, then a draw, then the away cases. A draw puts no badge on either side and shows
     * resultView instead. Any other string, including empty, clears both cells.
     */
    private void setGameScore(String result, boolean isHome) {
        if (isHome && "胜".equals(result)) {
            homeScore.setText(result);
            homeScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
            homeScore.setTextColor(Color.WHITE);
            homeScore.setTextSize(13);
            awayScore.setText("");
            awayScore.setBackgroundDrawable(null);
            resultView.setVisibility(GONE);
        } else if (isHome && "负".equals(result)) {
            homeScore.setText(result);
            homeScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
            homeScore.setTextColor(Color.WHITE);
            homeScore.setTextSize(13);
            awayScore.setText("");
            awayScore.setBackgroundDrawable(null);
            resultView.setVisibility(GONE);
        } else if ("平".equals(result)) {
            homeScore.setText("");
            awayScore.setText("");
            homeScore.setBackgroundDrawable(null);
            awayScore.setBackgroundDrawable(null);
            resultView.setVisibility(VISIBLE);
        } else if (!isHome && "胜".equals(result)) {
            awayScore.setText("负");
            awayScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
            awayScore.setTextColor(Color.WHITE);
            awayScore.setTextSize(13);
            homeScore.setText("");
            homeScore.setBackgroundDrawable(null);
            resultView.setVisibility(GONE);
        } else if (!isHome && "负".equals(result)) {
            awayScore.setText("胜");
            awayScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
            awayScore.setTextColor(Color.WHITE);
            awayScore.setTextSize(13);
            homeScore.setText("");
            homeScore.setBackgroundDrawable(null);
            resultView.setVisibility(GONE);
        } else {
            hideGameScore();
        }
    }

    /**
     * colorID is a color resource id, not a color value; it is resolved through getResources here.
     */
    private void setSubmitView(String str, int colorID) {
        submitBtn.setText(str);
        submitBtn.setTextColor(getResources().getColor(colorID));
    }

    /**
     * Same as setGameScore(int, int), but for the two training group cells. It also makes both
     * cells visible, because the other training paths may have set them to GONE.
     */
    private void setTrainingScore(int homeScoreVal, int awayScoreVal) {
        trainingAScore.setText(String.valueOf(homeScoreVal));
        trainingBScore.setText(String.valueOf(awayScoreVal));
        trainingAScore.setBackgroundDrawable(null);
        trainingBScore.setBackgroundDrawable(null);
        trainingAScore.setVisibility(VISIBLE);
        trainingBScore.setVisibility(VISIBLE);
        trainingAScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        trainingBScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        resultView.setVisibility(GONE);
    }

    /**
     * Win and loss badges are only ever put on the A cell, with the B cell left empty. A draw
     * shows resultView. An unknown or empty result hides both cells and resultView.
     */
    private void setTrainingScore(String result) {
        if ("胜".equals(result)) {
            trainingAScore.setText(result);
            trainingAScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
            trainingAScore.setVisibility(VISIBLE);
            trainingAScore.setTextSize(13);
            trainingAScore.setTextColor(Color.WHITE);
            trainingBScore.setText("");
            resultView.setVisibility(GONE);
        } else if ("负".equals(result)) {
            trainingAScore.setText(result);
            trainingAScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
            trainingAScore.setVisibility(VISIBLE);
            trainingAScore.setTextSize(13);
            trainingAScore.setTextColor(Color.WHITE);
            trainingBScore.setText("");
            resultView.setVisibility(GONE);
        } else if ("平".equals(result)) {
            trainingAScore.setText("");
            trainingBScore.setText("");
            trainingAScore.setBackgroundDrawable(null);
            trainingBScore.setBackgroundDrawable(null);
            resultView.setVisibility(VISIBLE);
        } else {
            trainingAScore.setVisibility(GONE);
            trainingBScore.setVisibility(GONE);
            resultView.setVisibility(GONE);
        }
    }

    /**
     * Builds the date line as start date, relative day label, start time and end time. As a side
     * effect it stores isGameStart and isGameOver on the model by comparing the parsed begin and
     * end instants with now. The row background is also picked here: gray for a started event,
     * white otherwise.
     */
    private String setUpDateView(BMGameInfoModel game) {
        String timeLabel;
        Date beginDate = DateUtils2.parseIsoTime(game.getBeginDate());
        Date endDate = DateUtils2.parseIsoTime(game.getEndDate());
        Calendar current = Calendar.getInstance();
        // A start time equal to now gives a difference of zero, which is not below zero, so the
        // event still counts as not started.
        game.setIsGameStart((beginDate.getTime() - current.getTimeInMillis()) < 0 ? true : false);
        game.setIsGameOver((endDate.getTime() - current.getTimeInMillis()) < 0 ? true : false);
        // The quoted xx in the pattern is meant to come out as literal text. The final replace
        // swaps it for weekLabel, so the relative-day label sits between the date and the start
        // time.
        timeLabel = DateUtils2.formatDate(beginDate, "MM月dd日　'xx'　HH:mm - ");
        String dateLabel = DateUtils2.formatDate(endDate, "HH:mm");
        String weekLabel = null;
        //日历设置为当前日期的凌晨。
        current.set(Calendar.MILLISECOND, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.HOUR_OF_DAY, 0);

        // The week number is read from today's midnight before current is reused for the start
        // date below.
        int currentWeek = current.get(Calendar.WEEK_OF_YEAR);
        long currentMillis = current.getTimeInMillis();

        //日历设置为gameDate当前日期的凌晨。
        current.setTime(beginDate);
        current.set(Calendar.MILLISECOND, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.HOUR_OF_DAY, 0);

        int chosenWeekday = current.get(Calendar.DAY_OF_WEEK);
        int chosenWeek = current.get(Calendar.WEEK_OF_YEAR);
        long chosenDateMillis = current.getTimeInMillis();

        //开始判断选择日期距离今天相差的天数。
        long diff = chosenDateMillis - currentMillis;
        // Future thresholds are 1, 2, 3 and 14 days in milliseconds (86400000 is 24*60*60*1000).
        // So diff 0 is today, 86400000 is tomorrow, 172800000 is the day after tomorrow, and
        // anything from 3 up to 13 days uses the week-based labels.
        if (diff >= 0) {
            if (diff < 86400000L) {
                weekLabel = "今天　";
            } else if (diff < 172800000L) {
                weekLabel = "明天　";
            } else if (diff < 259200000L) {
                weekLabel = "后天　";
            } else if (diff < 1209600000L) {
                // Sunday is counted as the last day of the current week. A Sunday whose week
                // number is one higher than today's still counts as "本", which covers calendars
                // where Sunday starts a new week number.
                if ((chosenWeek == currentWeek && chosenWeekday != Calendar.SUNDAY) ||
                        (((chosenWeek - currentWeek) == 1) && chosenWeekday == Calendar.SUNDAY)) {
                    weekLabel = "本" + DateUtils2.weekdayName(chosenWeekday);
                } else {
                    // Moving the start date back one week and landing in today's week means the
                    // event falls in the following week, which gives the "下" prefix. For example,
                    // today Wednesday and a start five days later on Monday: the week number is
                    // one higher, so it is not "本"; one week back equals today's week, so the
                    // label is "下" plus the weekday name.
                    current.add(Calendar.WEEK_OF_YEAR, -1);
                    if (current.get(Calendar.WEEK_OF_YEAR) == currentWeek ||
                            ((current.get(Calendar.WEEK_OF_YEAR) - currentWeek) == 1 && chosenWeekday == Calendar.SUNDAY)) {
                        weekLabel = "下" + DateUtils2.weekdayName(chosenWeekday);
                    } else {
                        // Dates more than one week ahead but under 14 days fall through to the
                        // bare weekday name followed by a full-width space.
                        weekLabel = "" + DateUtils2.weekdayName(chosenWeekday) + "　";
                    }
                }
            } else {
                weekLabel = "" + DateUtils2.weekdayName(chosenWeekday) + "　";
            }
        } else if (diff >= -86400000L) {
            weekLabel = "昨天　";
        } else if (diff >= -172800000L) {
            weekLabel = "前天　";
        } else if (diff >= -1209600000L) {

            // Unlike the future branch, a past Sunday is never labelled "本". It is tested by
            // moving forward one week instead.
            if ((chosenWeek == currentWeek && chosenWeekday != Calendar.SUNDAY)) {
                weekLabel = "本" + DateUtils2.weekdayName(chosenWeekday);
            } else {
                // Moving the past date forward one week and landing in today's week means it was
                // in the previous week, which gives the "上" prefix.
                current.add(Calendar.WEEK_OF_YEAR, 1);
                if (current.get(Calendar.WEEK_OF_YEAR) == currentWeek ||
                        ((current.get(Calendar.WEEK_OF_YEAR) - currentWeek) == 1 && chosenWeekday == Calendar.SUNDAY)) {
                    weekLabel = "上" + DateUtils2.weekdayName(chosenWeekday);
                } else {
                    weekLabel = "" + DateUtils2.weekdayName(chosenWeekday) + "　";
                }
            }
        } else {
            weekLabel = "" + DateUtils2.weekdayName(chosenWeekday) + "　";
        }
        // isGameStart was just set above, so it always reflects the current call.
        if (game.isGameStart()) {
            setBackgroundResource(R.drawable.gray_gray_press_background);
        } else {
            setBackgroundResource(R.drawable.white_gray_press_background);
        }
        return timeLabel.replace("xx", weekLabel) + dateLabel;
    }

    /**
     * The home block is reused as a single column: the name is the event name, the logo is a
     * catalog icon, and the away block, alias, score, PK tip and training block are hidden. The
     * status decides the action text only after setUpDateView has set the started and over flags.
     */
    public final void setUpActiveView(BMGameInfoModel game, boolean isMineView) {
        date.setText(setUpDateView(game));
        awayTeamLayout.setVisibility(GONE);
        homeAlias.setVisibility(GONE);
        homeTeamLayout.setVisibility(VISIBLE);
        resultView.setVisibility(GONE);
        trainingLayout.setVisibility(GONE);
        homeScore.setText("");
        homeScore.setBackgroundDrawable(null);
        homeTeamName.setText(game.getName());
        pkTip.setVisibility(GONE);
        // An empty catalog is replaced on the model with "", so the string switch below never gets
        // null, which would throw. Unknown values fall to the default icon.
        if (EmptyUtil.isEmpty(game.getCatalog())) {
            game.setCatalog("");
        }
        switch (game.getCatalog()) {
            case "打牌":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "周边游":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "K歌":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "足疗按摩":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_zlam);
                break;
            case "聚餐":
                homeTeamLogo.setImageResource(R.drawable.icon_hd_jc);
                break;
            default:
                homeTeamLogo.setImageResource(R.drawable.icon_hd_def);
        }
        // A negative status means the event was cancelled and wins over every other state.
        // Otherwise a started event shows ended or started, and a future event shows its sign-up
        // state.
        if (game.getStatus() >= 0) {
            if (game.isGameStart()) {
                //比赛开始
                if (game.isGameOver()) {
                    setSubmitView("已结束", R.color.text_color_gray);
                } else {
                    setSubmitView("已开始", R.color.text_color_gray);
                }
            } else {
                //比赛未开始
                if (game.getRelationGame() == -100) {//上当前活动还未报名
                    // A limit of zero or below means no cap. For example, a limit of 10 with 10
                    // attendees shows the full label, while a limit of 0 with 50 attendees still
                    // offers sign-up.
                    if (game.getLimitAttendCount() > 0 && game.getLimitAttendCount() <= game.getAttendCount()) {
                        setSubmitView("已报满", R.color.text_color_gray);
                    } else {
                        setSubmitView("立刻报名", R.color.text_color_red);
                    }
                } else if (game.getRelationGame() == 0) {
                    setSubmitView("已请假", R.color.text_color_gray);
                } else if (game.getRelationGame() == 1) {
                    setSubmitView("已报名", R.color.text_color_gray);
                } else {
                    setSubmitView("已待定", R.color.text_color_gray);
                }
            }
        } else {
            //活动被取消
            setSubmitView("已取消", R.color.text_color_gray);
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout, so rows look the same
        // whether or not the viewer owns them.
        submitBtn.setVisibility(isMineView ? View.VISIBLE : View.INVISIBLE);
    }


    public final void setActionClickListener(final OnClickListener listener, final BMGameInfoModel game) {
    }

    /**
     * 非分组对抗比赛设置布局
     */
    public final void setUpGameView(BMGameInfoModel game, String teamId, boolean isMineView) {
        // The date line must be set first, because the branches below read the started and over
        // flags it writes onto the model.
        date.setText(setUpDateView(game));
        awayTeamLayout.setVisibility(VISIBLE);
        homeTeamLayout.setVisibility(VISIBLE);
        trainingLayout.setVisibility(GONE);
        // When an alias is set it becomes the main name and the real team name moves to the
        // smaller alias line. Without an alias the alias line is hidden.
        if (!EmptyUtil.isEmpty(game.getHomeTeamAlias())) {
            homeTeamName.setText(game.getHomeTeamAlias());
            homeAlias.setText(game.getHomeTeam().getName());
            homeAlias.setVisibility(VISIBLE);
        } else {
            homeTeamName.setText(game.getHomeTeam().getName());
            homeAlias.setVisibility(GONE);
        }
        if (!EmptyUtil.isEmpty(game.getAwayTeamAlias())) {
            awayTeamName.setText(game.getAwayTeamAlias());
            awayAlias.setText(game.getAwayTeam().getName());
            awayAlias.setVisibility(VISIBLE);
        } else {
            awayTeamName.setText(game.getAwayTeam().getName());
            awayAlias.setVisibility(GONE);
        }
        // Only one tip image is shown, picked in this priority order: an additional-game record,
        // then a named match, then a PK game.
        if (game.getRecord() == 1) {
            pkTip.setImageResource(R.drawable.additional_game_tip);
            pkTip.setVisibility(VISIBLE);
        } else if (!EmptyUtil.isEmpty(game.getMatchName())) {
            pkTip.setImageResource(R.drawable.gamelist_tips_match);
            pkTip.setVisibility(VISIBLE);
        } else if (game.getIsPK() > 0) {
            pkTip.setImageResource(R.drawable.yz_tips);
            pkTip.setVisibility(VISIBLE);
        } else {
            pkTip.setVisibility(GONE);
        }
        if (game.getStatus() >= 0) {
            // A PK game with PKStatus -1 shows the rejected label before any time-based state is
            // checked. It applies even to games that have already started.
            if (game.getIsPK() > 0 && game.getPKStatus() == -1) {
                setSubmitView("被拒绝", R.color.text_color_gray);
                hideGameScore();
            } else {
                if (game.isGameStart()) {
                    // A started PK game whose PKStatus is anything but 1 shows as expired with no
                    // score.
                    if (game.getIsPK() > 0 && game.getPKStatus() != 1) {
                        hideGameScore();
                        setSubmitView("已过期", R.color.text_color_gray);
                    } else {
                        // Numeric scores take priority, and a negative score on either side means
                        // none has been entered. A text result is only used when there are no
                        // numeric scores. When it is used, the side is chosen by comparing teamId
                        // with the home team id, so teamId must not be null.
                        if (game.getHomeScore() >= 0 && game.getAwayScore() >= 0) {
                            setGameScore(game.getHomeScore(), game.getAwayScore());
                            // Games with a match id get the same label in gray instead of blue.
                            if (EmptyUtil.isEmpty(game.getMatchId())) {
                                //非赛事比赛
                                setSubmitView("修改比分", R.color.text_color_blue);
                            } else {
                                //赛事比赛
                                setSubmitView("修改比分", R.color.text_color_gray);
                            }
                        } else if (!EmptyUtil.isEmpty(game.getResult())) {
                            setGameScore(game.getResult(), teamId.equals(game.getHomeTeamId()));
                            if (EmptyUtil.isEmpty(game.getMatchId())) {
                                //非赛事比赛
                                setSubmitView("修改比分", R.color.text_color_blue);
                            } else {
                                //赛事比赛
                                setSubmitView("修改比分", R.color.text_color_gray);
                            }
                        } else {
                            hideGameScore();
                            if (EmptyUtil.isEmpty(game.getMatchId())) {
                                //非赛事比赛
                                setSubmitView("录入比分", R.color.text_color_blue);
                            } else {
                                //赛事比赛
                                setSubmitView("录入比分", R.color.text_color_gray);
                            }
                        }
                    }
                } else {
                    if (game.getRelationGame() == -100) {//上当前活动还未报名
                        if (game.getLimitAttendCount() > 0 && game.getLimitAttendCount() <= game.getAttendCount()) {
                            setSubmitView("已报满", R.color.text_color_gray);
                        } else {
                            setSubmitView("立刻报名", R.color.text_color_red);
                        }
                    } else if (game.getRelationGame() == 0) {
                        setSubmitView("已请假", R.color.text_color_gray);
                    } else if (game.getRelationGame() == 1) {
                        setSubmitView("已报名", R.color.text_color_gray);
                    } else {
                        if (game.getLimitAttendCount() > 0 && game.getLimitAttendCount() <= game.getAttendCount()) {
                            setSubmitView("已报满", R.color.text_color_gray);
                        } else {
                            setSubmitView("立刻报名", R.color.text_color_red);
                        }
                    }
                    hideGameScore();
                }
            }
        } else {
            // For cancelled games, only a PK with isPK exactly 1 and PKStatus -1 is labelled
            // rejected; every other case is labelled cancelled.
            if (game.getIsPK() == 1 && game.getPKStatus() == -1) {
                setSubmitView("被拒绝", R.color.text_color_gray);
            } else {
                setSubmitView("已取消", R.color.text_color_gray);
            }
            hideGameScore();
        }
        // Both badges are loaded whatever the status, so getHomeTeam and getAwayTeam must be
        // non-null. The default team drawable is passed alongside each request.
        String homeTeamLogoUrl = ServerConfig.getSizedImageUrlMode1(game.getHomeTeam().getBadge(), 2);
        ImageLoader2.loadImage(getContext(), homeTeamLogoUrl, homeTeamLogo, R.drawable.default_team, 2);
        String awayTeamLogoUrl = ServerConfig.getSizedImageUrlMode1(game.getAwayTeam().getBadge(), 2);
        ImageLoader2.loadImage(getContext(), awayTeamLogoUrl, awayTeamLogo, R.drawable.default_team, 2);
        gameLayout.setVisibility(VISIBLE);
        submitBtn.setVisibility(isMineView ? View.VISIBLE : View.INVISIBLE);
        lineView.setVisibility(isMineView ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setupTrainingView(BMGameInfoModel game, boolean isMineView) {
        // Hides both team blocks and shows the training block with the home team's badge. The
        // sport type is used both as a label and as the switch for the two group score cells.
        date.setText(setUpDateView(game));
        pkTip.setVisibility(GONE);
        awayTeamLayout.setVisibility(GONE);
        homeTeamLayout.setVisibility(GONE);
        trainingLayout.setVisibility(VISIBLE);
        String homeTeamLogoUrl = ServerConfig.getSizedImageUrlMode1(game.getHomeTeam().getBadge(), 2);
        ImageLoader2.loadImage(getContext(), homeTeamLogoUrl, trainingTeamLogo, R.drawable.default_team, 2);
        trainingType.setText(game.getSportType());
        // With a catalog, it becomes the title and the sport type drops to gray. Without one, the
        // title is hidden and the sport type is shown dark as the main text.
        if (EmptyUtil.isEmpty(game.getCatalog())) {
            tvTrainTitle.setVisibility(View.GONE);
            trainingType.setTextColor(getResources().getColor(R.color.text_color_dark));
        } else {
            tvTrainTitle.setVisibility(View.VISIBLE);
            tvTrainTitle.setText(game.getCatalog());
            trainingType.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
        // Only the sport type "分组对抗" shows the A and B score groups. getSportType must be
        // non-null, since equals is called on it here and again below.
        if (game.getSportType().equals("分组对抗")) {
            trainingALayout.setVisibility(VISIBLE);
            trainingBLayout.setVisibility(VISIBLE);
        } else {
            trainingALayout.setVisibility(GONE);
            trainingBLayout.setVisibility(GONE);
        }
        if (game.getStatus() >= 0) {
            if (game.isGameStart()) {
                // Group training follows the same order as games, with numeric scores before the
                // text result and an empty score asking for entry. Other training types only show
                // started or ended.
                if (game.getSportType().equals("分组对抗")) {
                    if (game.getHomeScore() >= 0 && game.getAwayScore() >= 0) {
                        setTrainingScore(game.getHomeScore(), game.getAwayScore());
                        setSubmitView("修改比分", R.color.text_color_blue);
                    } else if (!EmptyUtil.isEmpty(game.getResult())) {
                        setTrainingScore(game.getResult());
                        setSubmitView("修改比分", R.color.text_color_blue);
                    } else {
                        trainingAScore.setText("");
                        trainingBScore.setText("");
                        trainingAScore.setVisibility(GONE);
                        trainingBScore.setVisibility(GONE);
                        resultView.setVisibility(GONE);
                        setSubmitView("录入比分", R.color.text_color_blue);
                    }
                } else {
                    if (game.isGameOver()) {
                        setSubmitView("已结束", R.color.text_color_gray);
                    } else {
                        setSubmitView("已开始", R.color.text_color_gray);
                    }
                }
            } else {
                // Scores are hidden for events that have not started. Here any relation other than
                // -100 and 0 counts as signed up.
                trainingAScore.setVisibility(GONE);
                trainingBScore.setVisibility(GONE);
                resultView.setVisibility(GONE);
                if (game.getRelationGame() == -100) {//上当前活动还未报名
                    if (game.getLimitAttendCount() > 0 && game.getLimitAttendCount() <= game.getAttendCount()) {
                        setSubmitView("已报满", R.color.text_color_gray);
                    } else {
                        setSubmitView("立刻报名", R.color.text_color_red);
                    }
                } else if (game.getRelationGame() == 0) {
                    setSubmitView("已请假", R.color.text_color_gray);
                } else {
                    setSubmitView("已报名", R.color.text_color_gray);
                }
            }
        } else {
            trainingAScore.setVisibility(GONE);
            trainingBScore.setVisibility(GONE);
            resultView.setVisibility(GONE);
            setSubmitView("已取消", R.color.text_color_gray);
        }
        // The tip is checked again after the status branches and only shows the additional-game
        // image. The PK and match tips used by the game layout never appear for training.
        if (game.getRecord() == 1) {
            pkTip.setImageResource(R.drawable.additional_game_tip);
            pkTip.setVisibility(VISIBLE);
        } else {
            pkTip.setVisibility(GONE);
        }
        submitBtn.setVisibility(isMineView ? VISIBLE : INVISIBLE);
    }

}
