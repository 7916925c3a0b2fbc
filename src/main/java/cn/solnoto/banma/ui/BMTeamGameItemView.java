/*
 * A RelativeLayout row that shows one game: a date with a day label, a tag, a status pill, two
 * team rows with badges, names and scores or result marks, an action button on the right and a
 * bottom insurance bar. The constructor builds every child once in setupView and then wires the
 * click in initListener. renderData fills the row for one game and a viewing team id. It first
 * calls getDateStr, which also writes started and over flags onto the model, and then
 * getGameStatus. The numeric status code it gets back chooses the pill text and colors, whether
 * the bottom bar shows, and the action button's icon and text.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.Calendar;
import java.util.Date;

import app.norvaria.skybase.widget.SkyTextCenterImgButton;

class BMTeamGameItemView extends RelativeLayout implements View.OnClickListener {

    private TextView mDate;
    private TextView mTag;
    private TextView mState;

    private ImageView mHomeBadge;
    private ImageView mAwayBadge;
    private SkyTextCenterImgButton mAction;

    private TextView mHomeScore;
    private TextView mHomeResult;

    private TextView mAwayScore;
    private TextView mAwayResult;

    private TextView mTie;

    private TextView mHomeTeam;
    private TextView mAwayTeam;

    private LinearLayout mBottom;
    private TextView mInsurance;

    /**
     * setupView must run before initListener, because initListener reads mInsurance and that field
     * is only created in setupView.
     */
    public BMTeamGameItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    /**
     * Formats the begin date as month, day, a relative-day label and time. As a side effect it
     * stores on the game whether the begin and end times are already past. The label comes from
     * the whole-day distance between today's midnight and the game day's midnight, plus
     * week-of-year checks that handle Sunday specially.
     */
    public static String getDateStr(BMGameInfoModel game) {

        Date game_date = DateUtils2.parseIsoTime(game.getBeginDate());
        Date game_end = DateUtils2.parseIsoTime(game.getEndDate());

        Calendar calendar = Calendar.getInstance();

        // A negative difference means the moment is already past, so a game beginning exactly now
        // still counts as not started.
        game.setIsGameStart(game_date.getTime() - calendar.getTimeInMillis() < 0);
        game.setIsGameOver(game_end.getTime() - calendar.getTimeInMillis() < 0);

        // 'xx' is replaced below with a label relative to today
        String timeFormat = "MM月dd日　'xx'　HH:mm";

        // The date is formatted from the untruncated game time, so the hours and minutes are kept.
        // The placeholder is swapped for the computed label at the end.
        String dateStr = DateUtils2.formatDate(game_date, timeFormat);

        // Truncating today to midnight makes the later difference a whole number of days for
        // ordinary dates, not a count of elapsed hours.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        // The week number comes from the default Calendar, whose first day of the week depends on
        // the locale. The Sunday checks below compare against it.
        int todayWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        long todayLong = calendar.getTimeInMillis();

        calendar.setTime(game_date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        // In Calendar constants, DAY_OF_WEEK 1 is Sunday.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        // This is the difference between the two midnights. Example: today is Tuesday at 10:00 and
        // the game is Thursday at 20:00. Both are truncated, the difference is 2 days (172800000
        // ms), so it fails the first two tests and passes the third, giving 后天.
        long datetime = calendar.getTimeInMillis() - todayLong;
        String xxx = "";
        if(datetime >= 0){
            // A difference of 0 up to but not including one day is the same day.
            if(datetime < 24*60*60*1000){
                xxx = "今天　";
            }else if(datetime < 2*24*60*60*1000){
                xxx = "明天　";
            }else if(datetime < 3*24*60*60*1000){
                xxx = "后天　";
            }else if(datetime < 14*24*60*60*1000){
                // && binds tighter than ||. So this reads as: same week and not Sunday, or the
                // next week number and Sunday. The effect is to treat Sunday as the last day of
                // the current week.
                if((week == todayWeek && weekday!=1) || week - todayWeek == 1 && weekday == 1){
                    xxx = "本" + DateUtils2.weekdayName(weekday);
                }else {
                    // Shifting the game back one week and finding today's week, or the Sunday
                    // case, means the game is in the following week. Example: today is Wednesday
                    // in week 10 and the game is the Friday 9 days later in week 11. Shifted back
                    // it lands in week 10, so it gets 下 plus the weekday name.
                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                    int ww = calendar.get(Calendar.WEEK_OF_YEAR);
                    if(ww == todayWeek || ww - todayWeek == 1 && weekday == 1){
                        xxx = "下" + DateUtils2.weekdayName(weekday);
                    }else{
                        // A plain weekday name gets a trailing full-width space, like the day
                        // words above. The 本 and 下 forms get none.
                        xxx = DateUtils2.weekdayName(weekday) + "　";
                    }
                }

          }else {
                // Fourteen days or more ahead shows only the weekday name.
                xxx = DateUtils2.weekdayName(weekday) + "　";
            }
        }else {
            // Negative differences are past days. Exactly one day back, -86400000, is yesterday's
            // midnight, so it still counts as 昨天.
            if(datetime >= -24*60*60*1000){
                xxx = "昨天　";
            }else if(datetime >= -2*24*60*60*1000){
                xxx = "前天　";
            }else if(datetime >= -14*24*60*60*1000){
                // Past dates in the same week, except Sunday, get 本. Unlike the future branch,
                // there is no next-week Sunday case here.
                if(week == todayWeek && weekday != 1){
                    xxx = "本" + DateUtils2.weekdayName(weekday);
                }else {
                    // This mirrors the future branch: moving forward one week into today's week
                    // means the game was last week, so it gets 上.
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                    int ww = calendar.get(Calendar.WEEK_OF_YEAR);
                    if(ww == todayWeek || ww - todayWeek == 1 && weekday == 1){
                        xxx = "上" + DateUtils2.weekdayName(weekday);
                    }else{
                        xxx = DateUtils2.weekdayName(weekday) + "　";
                    }
                }
            }else {
                xxx = DateUtils2.weekdayName(weekday) + "　";
            }
        }
        // Replaces the placeholder left by the format pattern with the chosen label.
        dateStr = dateStr.replace("xx", xxx);

        return dateStr;
    }

    /**
     * Maps a game to the status codes listed above renderData's status line. Only type "game"
     * looks at the PK fields. Inside it, cancellation is tested first, then started, then not
     * started. Where the status depends on the side, being the home team yields 23 and otherwise
     * 24.
     */
    public static int getGameStatus(BMGameInfoModel game, String teamId){
        if ("game".equals(game.getType())) {
            if (game.isCanceled()) {
                // For a cancelled PK game with a negative PK status, -2 gives 22 and other
                // negative values go by side. Any other cancelled game gives 21.
                if (game.getIsPK() > 0 && game.getPKStatus() < 0) {
                    if(game.getPKStatus() == -2){
                        return 22;
                    }
                    if (game.isHomeTeam(teamId)) {
                        return 23;
                    }
                    return 24;
                } else {
                    return 21;
                }
            }
            if (game.isStarted()) {
                // For non-PK games, or PK games with a positive PK status, a finished game gives
                // 2. An unfinished game gives 2 if a result string is present and 1 otherwise.
                if ((game.getIsPK() > 0 && game.getPKStatus() > 0)
                        || game.getIsPK() <= 0) {
                    return game.isFinished() ? 2 : (StringUtils.isEmpty(game.getResult()) ? 1 : 2);
                } else if (game.getIsPK() > 0 && (game.getPKStatus() == 0 || game.getPKStatus() == -2)) {
                    return 22;
                } else {
                    if (game.isHomeTeam(teamId)) {
                        return 23;
                    } else {
                        return 24;
                    }
                }
            } else {

                // Before the start, a PK status of 0 gives 11 and a negative status goes by side,
                // including -2 here. Everything else gives 0.
                if (game.getIsPK() > 0 && game.getPKStatus() == 0) {
                    return 11;
                }
                if (game.getIsPK() > 0 && game.getPKStatus() < 0) {
                    if (game.isHomeTeam(teamId)) {
                        return 23;
                    } else {
                        return 24;
                    }
                }

                return 0;
            }
        }else {
            // Non-"game" types ignore the PK fields and use only the cancelled, finished and
            // started flags, in that order.
            if (game.isCanceled()) {
                return 21;
            }
            return game.isFinished() ? 2 : (game.isStarted() ? 1 : 0);
        }
    }

    /**
     * Only the insurance label gets this listener. The row itself is given only a press-state
     * background here.
     */
    private void initListener(){
        mInsurance.setOnClickListener(this);
    }

    /**
     * Builds all children in code. Each view that another view's rule refers to gets a generated
     * id before that rule is added, because addRule reads getId() at call time. For that reason
     * mDate, the badges, mAction and the score views are created before the views anchored to
     * them.
     */
    private void setupView() {
        setBackground(DrawableFactory.createTransparentPressState());

        mDate = new TextView(getContext());
        mDate.setId(View.generateViewId());
        mDate.setTextColor(0xff666666);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mDate.getPaint().setFakeBoldText(true);
        mDate.setGravity(Gravity.CENTER_VERTICAL);
        // The date line is 17dp tall with 16dp above and below, and the tag and pill align to its
        // top.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(17));
        params.topMargin = params.bottomMargin = DensityUtil.dp2px(16);
        params.leftMargin = DensityUtil.dp2px(12);
        addView(mDate, params);

        mTag = new TextView(getContext());
        mTag.setTextColor(0xffffffff);
        mTag.setBackgroundColor(0xffff3636);
        mTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTag.setGravity(Gravity.CENTER_VERTICAL);
        mTag.setPadding(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(17));
        params.addRule(RIGHT_OF, mDate.getId());
        params.leftMargin = DensityUtil.dp2px(6);
        params.addRule(ALIGN_TOP, mDate.getId());
        addView(mTag, params);

        mState = new TextView(getContext());
        mState.setTextColor(0xff999999);
        mState.setPadding(DensityUtil.dp2px(6), 0, DensityUtil.dp2px(6), 0);
        mState.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xffebebeb, 0, 0));
        mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mState.setGravity(Gravity.CENTER_VERTICAL);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(17));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = DensityUtil.dp2px(12);
        params.addRule(ALIGN_TOP, mDate.getId());
        addView(mState, params);

        mHomeBadge = new ImageView(getContext());
        mHomeBadge.setId(View.generateViewId());
        mHomeBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        params = new LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        params.addRule(BELOW, mDate.getId());
        params.addRule(ALIGN_LEFT, mDate.getId());
        addView(mHomeBadge, params);

        mAwayBadge = new ImageView(getContext());
        mAwayBadge.setId(View.generateViewId());
        mAwayBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        params = new LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        params.addRule(BELOW, mHomeBadge.getId());
        params.addRule(ALIGN_LEFT, mDate.getId());
        params.topMargin = DensityUtil.dp2px(4);
        params.bottomMargin = DensityUtil.dp2px(8);
        addView(mAwayBadge, params);

        // The action column starts with the vs icon. renderData swaps the icon and text according
        // to the status.
        mAction = new SkyTextCenterImgButton(getContext());
        mAction.setId(View.generateViewId());
        mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_vs , 0, 0);
        mAction.setTextColor(0xff666666);
        mAction.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        mAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mAction.setGravity(Gravity.CENTER_HORIZONTAL);
        // The column is 103dp wide and pinned right. Its top and bottom are tied to the home
        // badge's top and the away badge's bottom, so it spans both team rows.
        params = new LayoutParams(DensityUtil.dp2px(103), LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_TOP, mHomeBadge.getId());
        params.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(mAction, params);

        // A 1px divider sits left of the action column, inset 8dp at the top and bottom of the two
        // badge rows.
        View vv = new View(getContext());
        vv.setBackgroundColor(0xffd8d8d8);
        params = new LayoutParams(1, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_TOP, mHomeBadge.getId());
        params.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        params.topMargin = params.bottomMargin = DensityUtil.dp2px(8);
        params.addRule(LEFT_OF, mAction.getId());
        addView(vv, params);

        mHomeScore = new TextView(getContext());
        mHomeScore.setId(View.generateViewId());
        mHomeScore.setHintTextColor(0xffa2a1a1);
        // The "-" hint appears when renderData sets empty text but leaves the score visible, as in
        // the branch where a score is needed but none is known.
        mHomeScore.setHint("-");
        mHomeScore.setTextColor(0xff3d3d3d);
        mHomeScore.getPaint().setFakeBoldText(true);
        mHomeScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mHomeScore.setGravity(Gravity.CENTER);
        params = new LayoutParams(DensityUtil.dp2px(40), LayoutParams.WRAP_CONTENT);
        params.addRule(LEFT_OF, mAction.getId());
        params.addRule(ALIGN_TOP, mHomeBadge.getId());
        params.addRule(ALIGN_BOTTOM, mHomeBadge.getId());
        addView(mHomeScore, params);

        mHomeResult = new TextView(getContext());
        mHomeResult.setVisibility(GONE);
        mHomeResult.setTextColor(0xffffffff);
        mHomeResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHomeResult.setGravity(Gravity.CENTER);
        // The result mark is a 20dp square in the same area left of the action column as the
        // score. The two are shown alternately, never both for one game.
        params = new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        params.addRule(LEFT_OF, mAction.getId());
        params.addRule(ALIGN_TOP, mHomeBadge.getId());
        params.rightMargin = DensityUtil.dp2px(10);
        params.topMargin = DensityUtil.dp2px(4);
        addView(mHomeResult, params);


        mAwayScore = new TextView(getContext());
        mAwayScore.setId(View.generateViewId());
        mAwayScore.setHintTextColor(0xffa2a1a1);
        mAwayScore.setHint("-");
        mAwayScore.setTextColor(0xff3d3d3d);
        mAwayScore.getPaint().setFakeBoldText(true);
        mAwayScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mAwayScore.setGravity(Gravity.CENTER);
        params = new LayoutParams(DensityUtil.dp2px(40), LayoutParams.WRAP_CONTENT);
        params.addRule(LEFT_OF, mAction.getId());
        params.addRule(ALIGN_TOP, mAwayBadge.getId());
        params.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        addView(mAwayScore, params);

        mAwayResult = new TextView(getContext());
        mAwayResult.setVisibility(GONE);
        mAwayResult.setTextColor(0xffffffff);
        mAwayResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mAwayResult.setGravity(Gravity.CENTER);
        params = new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        params.addRule(LEFT_OF, mAction.getId());
        params.rightMargin = DensityUtil.dp2px(10);
        params.bottomMargin = DensityUtil.dp2px(6);
        params.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        addView(mAwayResult, params);


        mTie = new TextView(getContext());
        mTie.setVisibility(GONE);
        mTie.setTextColor(0xffffffff);
        mTie.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTie.setGravity(Gravity.CENTER);
        mTie.setMinWidth(DensityUtil.dp2px(20));
        mTie.setPadding(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(20));
        params.addRule(LEFT_OF, mAction.getId());
        params.rightMargin = DensityUtil.dp2px(10);
        // The negative margin drops the tie mark 12dp below the home badge's bottom B. Being 20dp
        // tall, it spans B-8 to B+12, with its center at B+2, which is the middle of the 4dp gap
        // above the away badge. So it sits between the two rows.
        params.bottomMargin = DensityUtil.dp2px(-12);
        params.addRule(ALIGN_BOTTOM, mHomeBadge.getId());
        addView(mTie, params);



        mHomeTeam = new TextView(getContext());
        mHomeTeam.setTextColor(0xff3d3d3d);
        mHomeTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHomeTeam.setSingleLine();
        mHomeTeam.setEllipsize(TextUtils.TruncateAt.END);
        mHomeTeam.setGravity(Gravity.CENTER_VERTICAL);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp2px(8);
        params.addRule(RIGHT_OF, mHomeBadge.getId());
        params.addRule(ALIGN_TOP, mHomeBadge.getId());
        params.addRule(ALIGN_BOTTOM, mHomeBadge.getId());
        // The names stretch between the badge and the score column on one line and are ellipsized
        // at the end.
        params.addRule(LEFT_OF, mHomeScore.getId());
        addView(mHomeTeam, params);

        mAwayTeam = new TextView(getContext());
        mAwayTeam.setTextColor(0xff3d3d3d);
        mAwayTeam.setGravity(Gravity.CENTER_VERTICAL);
        mAwayTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mAwayTeam.setSingleLine();
        mAwayTeam.setEllipsize(TextUtils.TruncateAt.END);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp2px(8);
        params.addRule(RIGHT_OF, mAwayBadge.getId());
        params.addRule(ALIGN_TOP, mAwayBadge.getId());
        params.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        params.addRule(LEFT_OF, mAwayScore.getId());
        addView(mAwayTeam, params);

        // The 35dp bottom bar holds a 1px separator and the insurance button on the right.
        // renderData hides the whole bar for most statuses.
        mBottom = new LinearLayout(getContext());
        mBottom.setOrientation(LinearLayout.VERTICAL);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(35));
        params.addRule(BELOW, mAwayBadge.getId());
        addView(mBottom, params);

        View line = new View(getContext());
        line.setBackgroundColor(0xfff6f6f6);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params1.leftMargin = DensityUtil.dp2px(15);
        mBottom.addView(line, params1);

        mInsurance = new TextView(getContext());
        mInsurance.setText("买保险");
        mInsurance.setTextColor(0xff666666);
        // The pressed background uses the yellow color at 15% alpha.
        mInsurance.setBackground(DrawableFactory.createRoundedPressDrawable(ColorUtil.applyAlpha(0xfff7c027, 0.15f), 1000));
        mInsurance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mInsurance.setPadding(0, 0, DensityUtil.dp2px(10), 0);
        mInsurance.setGravity(Gravity.CENTER_VERTICAL);
        mInsurance.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        mInsurance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_tgl_i, 0, 0, 0);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(20));
        params2.gravity = Gravity.RIGHT;
        params2.rightMargin = DensityUtil.dp2px(13);
        params2.topMargin = DensityUtil.dp2px(7);
        mBottom.addView(mInsurance, params2);

    }

    @Override
    public void onClick(View v) {
        // Opens a fixed insurance web page through the router's web view route, passing null for
        // the other two arguments.
        if(v == mInsurance){
            BMBaseRouter.BMWebViewDetailActivity("https://www.teamapp.example/webapp-bmb/index.html#/insure/home2", null, null);
        }
    }

    /**
     * Every result view is reset before the branches run, because each branch only turns on the
     * views it needs. Without the reset, marks from an earlier call would stay visible.
     */
    public final void renderData(BMGameInfoModel game, String teamId) {
        mHomeTeam.setText(game.getHomeTeam().getName());
        mAwayTeam.setText(game.getAwayTeam().getName());

        mHomeResult.setVisibility(GONE);
        mAwayResult.setVisibility(GONE);
        mTie.setVisibility(GONE);

        mHomeScore.setVisibility(INVISIBLE);
        mAwayScore.setVisibility(INVISIBLE);

        // A negative score on either side means there is no numeric score, so the result string,
        // or the need-score flag, decides what shows.
        if(game.getHomeScore() < 0 || game.getAwayScore() < 0){
            mHomeScore.setText("");
            mAwayScore.setText("");

            if(!StringUtils.isEmpty(game.getResult())){
                if("平".equals(game.getResult())){
                    mTie.setText("平");
                    mTie.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xff4eaec4, 0, 0));
                    mTie.setVisibility(VISIBLE);
                }else if("胜".equals(game.getResult())){
                    if(game.getHomeTeam().getId().equals(teamId)){
                        mHomeResult.setText("胜");
                        mHomeResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xffcc3232, 0, 0));
                        mHomeResult.setVisibility(VISIBLE);
                    }else{
                        mAwayResult.setText("负");
                        mAwayResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xff00a561, 0, 0));
                        mAwayResult.setVisibility(VISIBLE);
                    }
                }else if("负".equals(game.getResult())){
                    if(!game.getHomeTeam().getId().equals(teamId)){
                        mAwayResult.setText("胜");
                        mAwayResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xffcc3232, 0, 0));
                        mAwayResult.setVisibility(VISIBLE);
                    }else {
                        mHomeResult.setText("负");
                        mHomeResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xff00a561, 0, 0));
                        mHomeResult.setVisibility(VISIBLE);
                    }
                }
            }else {
                // With no result, a game that does not keep score shows 不记比分 in the tie slot.
                // Otherwise the score views show their "-" hint.
                if(game.getNeedScore() <= 0){
                    mTie.setText("不记比分");
                    mTie.setBackgroundColor(0xffafafaf);
                    mTie.setVisibility(VISIBLE);
                }else {
                    mHomeScore.setVisibility(VISIBLE);
                    mAwayScore.setVisibility(VISIBLE);
                }
            }
        }else {
            mHomeScore.setText(String.valueOf(game.getHomeScore()));
            mAwayScore.setText(String.valueOf(game.getAwayScore()));

            mHomeScore.setVisibility(VISIBLE);
            mAwayScore.setVisibility(VISIBLE);
        }



        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(game.getHomeTeam().getBadge(), 4), mHomeBadge);
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(game.getAwayTeam().getBadge(), 4), mAwayBadge);
        // getDateStr writes the start and over flags onto the model before getGameStatus runs.
        mDate.setText(getDateStr(game));

        // 0未开始 1进行中 2已结束 11待确认 21已取消 22已过期 23被拒绝 24已拒绝
        int status = getGameStatus(game, teamId);
        // The bar and pill are made visible first. Each branch then hides the bar, so only codes 0
        // and 11 keep the insurance bar, and an unknown code hides the pill.
        mBottom.setVisibility(VISIBLE);
        mState.setVisibility(VISIBLE);
        if(status == 0){
            mState.setText("未开始");
            mState.setTextColor(0xff89cce2);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xff89cce2, 0.15f));
        }else if(status == 1) {
            mBottom.setVisibility(GONE);
            mState.setText("进行中");
            mState.setTextColor(0xff45c72e);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xff89cce2, 0.1f));
        }else if(status == 2) {
            mBottom.setVisibility(GONE);
            mState.setText("已结束");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1));
        }else if(status == 11){
            mState.setText("待确认");
            mState.setTextColor(0xff89cce2);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xff89cce2, 0.15f));
        }else if(status == 21){
            mBottom.setVisibility(GONE);
            mState.setText("已取消");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1));
        }else if(status == 22){
            mBottom.setVisibility(GONE);
            mState.setText("已过期");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1));
        }else if(status == 23){
            mBottom.setVisibility(GONE);
            mState.setText("被拒绝");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1));
        }else if(status == 24){
            mBottom.setVisibility(GONE);
            mState.setText("已拒绝");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1));
        }
        else {
            mState.setVisibility(GONE);
        }

        // PK games are tagged in red and take precedence over match games, which are tagged in
        // blue. Games with neither get no tag.
        if(game.getIsPK() > 0){
            mTag.setText("约战");
            mTag.setBackgroundColor(0xffff3636);
            mTag.setVisibility(VISIBLE);
        }else{
            if(!StringUtils.isEmpty(game.getMatchId())){
                mTag.setText("赛事");
                mTag.setBackgroundColor(0xff3686ff);
                mTag.setVisibility(VISIBLE);
            }else {
                mTag.setVisibility(GONE);
            }
        }

        mAction.setVisibility(VISIBLE);
        // Codes 0 and 11 show the sign icon and codes 1 and 2 show their own icons. Other codes
        // make the button INVISIBLE rather than GONE, so the divider, scores and result marks
        // anchored LEFT_OF it keep their positions.
        if(status == 0 || status == 11){
            mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_sign , 0, 0);
            mAction.setText("去报名");
        }else if(status == 1){
            mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_nosign , 0, 0);
            mAction.setText("去报名");
        }else if(status == 2){
            mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_vs , 0, 0);
            mAction.setText("记比分");
        }else {
            mAction.setVisibility(INVISIBLE);
        }

    }

}
