/*
 * Shows a team's next event (a game, a training or another event type) as a card. Members can sign
 * up, ask for leave or mark themselves undecided from it. renderData stores a BMTeamDetailModel,
 * fills the date, title and place, and chooses between the event card and the create-event panel.
 * It then calls switchAttendBtn, which sets the sign-up button from the attendance limit, the
 * registration window, the start time and the user's relation to the event. When registration
 * opens within the hour, switchAttendBtnPart1 stores the opening time on the button and starts a
 * one-second countdown chain in checkRegBeginDate. That chain is stopped through
 * mRegBeginDateCheckVersion, which onPause raises.
 */
package cn.solnoto.banma.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.NonNull;

import broadcast.LocalBroadcastHelper;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.Logger;
import app.common.StringUtils;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.DeepLinkRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.GetBMTeamNotice2Model;
import cn.solnoto.banma.activity.team.model.NewCount;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.UpdateBMGameUserStatusModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.ui.TeamColorHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*package*/ class BMTeamNextGame extends FrameLayout implements View.OnClickListener {
    /**
     * Live badge for the next event; setTeamLiveStatus picks its image or hides it.
     */
    private ImageView                     mLiveStatusTeamDetail;
    /**
     * Model from the last renderData call. It is null before the first render, and onClick and
     * checkRegBeginDate return at once while it is null.
     */
    private BMTeamDetailModel             teamDetail;

    private View                          dateLayout;
    private TextView                      date;
    private TextView                      week;
    private TextView                      time;
    /**
     * Bound to R.id.div_0; only the game branch of renderData makes it visible.
     */
    private View                          vsLabel;
    private TextView                      teamName;
    private TextView                      venueName;
    private TextView                      location;
    private TextView                      attendCount;
    private RelativeLayout                gameLayout;
    private View                          gameActionLayout;
    private View                          attendBtn;
    private TextView                      attendBtnLabel;
    private TextView                      undeterminedBtn;
    private TextView                      absentBtn;
    private View                          calendarBtn;
    /**
     * Shown in place of the action row when the event's gameTagValid flag is false; it gets no
     * click listener.
     */
    private View                          tagInvalidBtn;
    private View                          createLayout;
    private TextView                      createGame;
    private TextView                      mCreateNotice;
    private TextView                      absentCountView;
    private ImageView                     ivUniformIcon;

    /**
     * Version gate for the countdown chain. A tick runs only if its version is greater than this
     * value, and a running tick stores its own version. Its successor carries version + 1, so only
     * one chain stays alive. Raising the value ends any pending tick.
     */
    private int mRegBeginDateCheckVersion;

    /**
     * The order matters: findView must run before setupView and initListener, because both of
     * those use the fields it assigns.
     */
    public BMTeamNextGame(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.bm_team_nextgame, this);
        findView();
        setupView();
        initListener();
    }

    /**
     * Each cast must match the view type declared in bm_team_nextgame; a mismatch throws
     * ClassCastException when the view is built.
     */
    private void findView() {
        dateLayout = findViewById(R.id.date_layout);
        date = (TextView) findViewById(R.id.date);
        week = (TextView) findViewById(R.id.week);
        time = (TextView) findViewById(R.id.time);
        vsLabel = findViewById(R.id.div_0);
        teamName = (TextView) findViewById(R.id.team_name);
        venueName = (TextView) findViewById(R.id.venue_name);
        location = (TextView) findViewById(R.id.location);
        createLayout = findViewById(R.id.create_layout);
        createGame = (TextView) findViewById(R.id.create_game);
        mCreateNotice = (TextView) findViewById(R.id.tv_create_notice);
        attendCount = (TextView) findViewById(R.id.attend_count);
        ivUniformIcon = (ImageView) findViewById(R.id.iv_uniform_icon);
        gameLayout = (RelativeLayout) findViewById(R.id.game_layout);
        gameActionLayout = findViewById(R.id.game_action_layout);
        attendBtn = findViewById(R.id.attend_btn);
        attendBtnLabel = (TextView) findViewById(R.id.attend_btn_label);
        absentBtn = (TextView) findViewById(R.id.absent_btn);
        undeterminedBtn = (TextView) findViewById(R.id.undetermined_btn);
        tagInvalidBtn = findViewById(R.id.tag_invalid_btn);
        absentCountView = (TextView)findViewById(R.id.absent_count);
        calendarBtn = findViewById(R.id.calendar_btn);
        mLiveStatusTeamDetail = (ImageView)findViewById(R.id.iv_live_status_team_detail);
    }

    /**
     * The calendar button gets a state drawable: a white rounded rectangle normally, and the
     * shared translucent colour while pressed. Both use 4dp values for two of the corner
     * arguments.
     */
    private void setupView() {
        calendarBtn.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0, 0, DensityUtil.dp2px(4), DensityUtil.dp2px(4), Color.WHITE, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, DensityUtil.dp2px(4), DensityUtil.dp2px(4), DrawableFactory.translucentDrawable.getColor(), 0, 0)));
    }

    /**
     * Six views share this listener; onClick tells them apart by reference. absentCountView and
     * tagInvalidBtn stay unclickable.
     */
    private void initListener() {
        attendBtn.setOnClickListener(this);
        absentBtn.setOnClickListener(this);
        undeterminedBtn.setOnClickListener(this);
        calendarBtn.setOnClickListener(this);
        gameLayout.setOnClickListener(this);
        createGame.setOnClickListener(this);
    }

    /**
     * The count line is hidden for a null model, a null newCount, or a count of zero or less. With
     * a count of 3 the text becomes "(还有3场活动未报名)".
     */
    public final void renderAbsentGameCount(GetBMTeamNotice2Model model) {
        if(model != null && model.newCount != null) {
            if(model.newCount.getAbsentGameCount() > 0) {
                absentCountView.setText("(还有" + model.newCount.getAbsentGameCount() + "场活动未报名)");
                absentCountView.setVisibility(VISIBLE);
            } else {
                absentCountView.setVisibility(GONE);
            }
        }else {
            absentCountView.setVisibility(GONE);
        }
    }

    /**
     * One tick of the registration countdown. It returns without change for a stale version, a
     * missing model or next event, or a finishing or destroyed activity. Otherwise it reads the
     * opening time that switchAttendBtnPart1 stored as the button tag. If that time has passed, it
     * enables sign-up. If the time is under an hour away, it shows mm:ss and posts the next tick.
     * If there is no tag, or the time is an hour or more away, nothing is posted and the chain
     * ends.
     */
    private void checkRegBeginDate(final int ver) {
        if(mRegBeginDateCheckVersion >= ver) {
            return;
        }
        if(teamDetail == null) {
            return;
        }
        BMGameInfoModel nextGame = teamDetail.getNextGame();
        if(nextGame == null) {
            return;
        }
        // The view must be built with an Activity context; any other context makes this cast
        // throw.
        Activity activity = (Activity)getContext();
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Logger.logError("版本", "" + ver);
        // No registration start means sign-up is not gated, so the button is enabled and the count
        // text restored.
        if(StringUtils.isEmpty(nextGame.getRegBeginDate())) {
            onSetBtnStyle("报名", getContext().getResources().getColor(R.color.text_color_blue), true, attendBtnLabel);
            attendCount.setText(String.format("(已报%d人)", nextGame.getAttendCount()));
            attendBtn.setEnabled(true);
        } else {
            Date tag = (Date)attendBtn.getTag();
            if(tag != null) {
                long delta = tag.getTime() - System.currentTimeMillis();
                // Registration has opened, so sign-up is enabled and the count text replaces the
                // timer. No further tick is posted.
                if(delta <= 0) {
                    onSetBtnStyle("报名", getContext().getResources().getColor(R.color.text_color_blue), true, attendBtnLabel);
                    attendCount.setText(String.format("(已报%d人)", nextGame.getAttendCount()));
                    attendBtn.setEnabled(true);
                } else if (delta < 60 * 60 * 1000) {
                    attendBtn.setEnabled(false);
                    // For example, delta = 125,400 ms gives minutes 2 and seconds 5, shown as
                    // "02:05". Because delta is under 3,600,000 ms, minutes stays between 0 and
                    // 59.
                    int minutes = (int) (delta / 60000);
                    int seconds = (int) (delta / 1000 % 60);
                    attendCount.setText(String.format("%02d:%02d", minutes, seconds));
                    onSetBtnStyle("距报名开启", 0xFFFF7C35, false, attendBtnLabel);
                    // Storing ver here makes older ticks no-ops. The posted tick (ver + 1) still
                    // passes unless onPause has raised the counter first.
                    mRegBeginDateCheckVersion = ver;
                    // Tick again in a second; a newer version (e.g. from onPause) stops this chain
                    attendBtn.postDelayed(() -> {
                        checkRegBeginDate(ver + 1);
                    }, 1000);
                }
            }
        }
    }

    /**
     * This changes only the given TextView. Callers enable or disable the attendBtn container
     * separately, so a label can look enabled while the container still ignores taps.
     */
    private void onSetBtnStyle(String content, int color, boolean clickable, TextView textView) {
        textView.setEnabled(clickable);
        textView.setText(content);
        textView.setTextColor(color);
    }

    /**
     * A relation value of 50 or more shows the card; anything lower hides it. setTeamLiveStatus
     * runs in both cases, and neither getCurrentTeamInfo nor getNextGame is null-checked here.
     */
    public final void renderData(final BMTeamDetailModel teamDetail) {
        this.teamDetail = teamDetail;
        if(teamDetail.getCurrentTeamInfo().getRelationTeam() >= 50) {
            BMGameInfoModel nextGame = teamDetail.getNextGame();
            // A non-empty event id means an upcoming event exists. An empty id switches the card
            // to the create-event panel.
            if(!StringUtils.isEmpty(nextGame.getId())) {
                String beginTime = nextGame.getBeginDate();
                Date beginDate = DateUtils2.parseIsoTime(beginTime);
                Date endDate = DateUtils2.parseIsoTime(nextGame.getEndDate());
                String dateStr = DateUtils2.formatIsoTimeDefault(beginTime);
                // The formatted start is split at its first two spaces into date, weekday and
                // time. The format must yield at least three parts, or the index reads below
                // throw.
                String[] dateTime = dateStr.split(" ", 3);

                date.setText(dateTime[0]);
            // Parentheses are stripped from the weekday part before it is displayed.
            week.setText(dateTime[1].replace("(", "").replace(")", ""));
            time.setText(dateTime[2]);

            if("game".equals(nextGame.getType())) {
                // The card is drawn from the current team's side: the uniform uses that side's
                // clothes colour, and the title names the other team.
                boolean homeTeam = teamDetail.getCurrentTeamInfo().getId().equals(nextGame.getHomeTeamId());
                TeamColorHelper.onSetTeamColor(homeTeam ? nextGame.getHomeClothesColor() : nextGame.getAwayClothesColor(), ivUniformIcon, teamDetail.getNextGame().getSportType());

                if(homeTeam) {
                    // The opponent name is chosen in order: its alias if non-empty, otherwise the
                    // name of the embedded team object, otherwise the plain team-name field.
                    teamName.setText(StringUtils.isEmpty(nextGame.getAwayTeamAlias()) ? (nextGame.getAwayTeam() == null ? nextGame.getAwayTeamName() : nextGame.getAwayTeam().getName()) : nextGame.getAwayTeamAlias());
                } else {
                    teamName.setText(StringUtils.isEmpty(nextGame.getHomeTeamAlias()) ? (nextGame.getHomeTeam() == null ? nextGame.getHomeTeamName() : nextGame.getHomeTeam().getName()) : nextGame.getHomeTeamAlias());
                }
                // Games get a rounded background built in code; training and other types use the
                // orange left-radius drawable resource.
                dateLayout.setBackground(DrawableFactory.createRoundedRectDrawable(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0, 0xFFA9D9E2, 0, 0));
                vsLabel.setVisibility(View.VISIBLE);
                if(StringUtils.isEmpty(nextGame.getVenueName())) {
                    venueName.setVisibility(GONE);
                } else {
                    venueName.setText(nextGame.getVenueName());
                    venueName.setVisibility(VISIBLE);
                }
                location.setText(nextGame.getLocation());

                if(nextGame.getIsPK() != 0 && (nextGame.getIsPK() != 1 || nextGame.getPKStatus() != 1)
                        || beginDate.getTime() - System.currentTimeMillis() >= 60 * 60 * 1000
                        || endDate.getTime() - System.currentTimeMillis() <= -60 * 60 * 1000
                        || beginDate.getTime() <= System.currentTimeMillis()
                                && nextGame.getIsPK() == 1 && nextGame.getPKStatus() != 1) {
                    TeamColorHelper.onSetTeamColor(homeTeam ? nextGame.getHomeClothesColor() : nextGame.getAwayClothesColor(), ivUniformIcon, teamDetail.getNextGame().getSportType());
                }
            } else if ("training".equals(nextGame.getType())){
                // For training, the title is the catalog, with the sport type as fallback. The
                // second line shows the sport type only when the catalog took the title, so it is
                // not repeated. The location prefers the venue name.
                teamName.setText(StringUtils.isEmpty(nextGame.getCatalog()) ? nextGame.getSportType() : nextGame.getCatalog());
                dateLayout.setBackgroundResource(R.drawable.left_xs_radius_orange_bg);
                vsLabel.setVisibility(View.GONE);
                if(StringUtils.isEmpty(nextGame.getCatalog())) {
                    venueName.setVisibility(GONE);
                } else {
                    venueName.setText(nextGame.getSportType());
                    venueName.setVisibility(VISIBLE);
                }
                location.setText(StringUtils.isEmpty(nextGame.getVenueName())
                        ? nextGame.getLocation() : nextGame.getVenueName());

                if(!((nextGame.getIsPK() == 0) || (nextGame.getIsPK() == 1 && nextGame.getPKStatus() == 1))) {
                } else if (beginDate.getTime() - System.currentTimeMillis() < 60 * 60 * 1000 &&
                        endDate.getTime() - System.currentTimeMillis() > -60 * 60 * 1000 &&
                        (beginDate.getTime() > System.currentTimeMillis()
                                || nextGame.getIsPK() == 1 && nextGame.getPKStatus() != 1)){
                }
            }else {
                // For other event types the uniform icon is hidden and the event name becomes the
                // title.
                ivUniformIcon.setVisibility(GONE);
                teamName.setText(nextGame.getName());
                dateLayout.setBackgroundResource(R.drawable.left_xs_radius_orange_bg);
                vsLabel.setVisibility(View.GONE);
                if(StringUtils.isEmpty(nextGame.getVenueName())) {
                    venueName.setVisibility(GONE);
                } else {
                    venueName.setText(nextGame.getVenueName());
                    venueName.setVisibility(VISIBLE);
                }
                location.setText(nextGame.getLocation());
            }

                // An event exists, so the card and action row are shown and the create panel is
                // hidden before the buttons are set up.
                gameLayout.setVisibility(View.VISIBLE);
                gameActionLayout.setVisibility(View.VISIBLE);
                createLayout.setVisibility(View.GONE);

                // relationGame is the current user's status for this event, and it drives every
                // button label below.
                switchAttendBtn(nextGame.getRelationGame());
            } else {
                gameLayout.setVisibility(View.GONE);
                createLayout.setVisibility(View.VISIBLE);
                // The extra notice appears only when the team's created-game counter is positive.
                mCreateNotice.setVisibility(teamDetail.getCurrentTeamInfo().getCreateGameEver() > 0 ? VISIBLE : GONE);
                gameActionLayout.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        setTeamLiveStatus();
    }

    /**
     * A live status of 0 or -3 shows the "soon" icon and 1 shows the live icon. Any other status,
     * or no live status object, hides the badge.
     */
    private void setTeamLiveStatus(){
        if(teamDetail.getNextGame() != null && teamDetail.getNextGame().getLiveStatus() != null){
            if(teamDetail.getNextGame().getLiveStatus().getStatus() == 0 || teamDetail.getNextGame().getLiveStatus().getStatus() == -3){
                mLiveStatusTeamDetail.setVisibility(VISIBLE);
                mLiveStatusTeamDetail.setImageDrawable(getResources().getDrawable(R.drawable.icon_myteam_teampage_soon));
            }else if (teamDetail.getNextGame().getLiveStatus().getStatus() == 1){
                mLiveStatusTeamDetail.setVisibility(VISIBLE);
                mLiveStatusTeamDetail.setImageDrawable(getResources().getDrawable(R.drawable.icon_myteam_teampage));
            }else {
                mLiveStatusTeamDetail.setVisibility(GONE);
            }
        }else {
            mLiveStatusTeamDetail.setVisibility(GONE);
        }
    }

    /**
     * Adding 10 lifts the counter above the version of any pending tick (the stored value + 1), so
     * that tick returns and posts nothing. A later switchAttendBtnPart1 starts a fresh chain at
     * the new counter + 1.
     */
    public final void onPause() {
        mRegBeginDateCheckVersion += 10;
    }

    private void switchAttendBtn(int relationGame) {
        BMGameInfoModel nextGame = teamDetail.getNextGame();

        // The count is reset on every render, which also replaces any countdown text left from an
        // earlier chain.
        attendCount.setText(String.format("(已报%d人)", nextGame.getAttendCount()));

        // The event is full only when a positive limit has been reached. For example, a limit of
        // 20 with 20 attending is full, while a limit of 0 never is.
        boolean unlimit = !(nextGame.getLimitAttendCount() > 0 && nextGame.getLimitAttendCount() <= nextGame.getAttendCount());
        boolean tagValid = nextGame.gameTagValid;

        boolean beginDateExpired = false;
        String beginDateStr = nextGame.getBeginDate();
        // beginDateExpired becomes true once the current time is past the event start. An empty
        // start leaves it false.
        if (!StringUtils.isEmpty(beginDateStr)) {
            Calendar begin = Calendar.getInstance();
            begin.setTime(DateUtils2.parseIsoTime(beginDateStr));
            beginDateExpired = Calendar.getInstance().after(begin);
        }

        String regEndDate;
        // Without a registration end date, registration closes at the event start.
        if(StringUtils.isEmpty(nextGame.getRegEndDate())) {
            regEndDate = nextGame.getBeginDate();
        } else {
            regEndDate = nextGame.getRegEndDate();
        }
        // Registration is still open while the current time is at or before the end date. If both
        // dates are empty this is false, which keeps sign-up disabled.
        boolean notReached = !StringUtils.isEmpty(regEndDate)
                && System.currentTimeMillis() <= DateUtil.parseDate(regEndDate, null).getTime();
        boolean regBeginDateExpired = false;
        String regBeginDate = nextGame.getRegBeginDate();
        // An empty registration start counts as already open.
        if (!StringUtils.isEmpty(regBeginDate)) {
            Date regBeginDateValue = DateUtil.parseDate(regBeginDate, null);
            regBeginDateExpired = System.currentTimeMillis() > regBeginDateValue.getTime();
        } else {
            regBeginDateExpired = true;
        }

        // Sign-up needs all four conditions: registration not closed, event not started,
        // registration opened, and a valid tag.
        boolean enableAttend = notReached && !beginDateExpired && regBeginDateExpired && tagValid;

        // The invalid-tag view is hidden by default; only the !tagValid branch shows it.
        tagInvalidBtn.setVisibility(GONE);
        // Open with room left. A user already signed up (relation 1) sees a grey, disabled "已报名".
        // Everyone else gets an immediate button or the time-based states. Since enableAttend
        // already requires the opening time to have passed, switchAttendBtnPart1 normally takes
        // its enable branch here.
        if (unlimit && enableAttend) {

            if(relationGame == 1) {
                onSetBtnStyle("已报名", getContext().getResources().getColor(R.color.text_color_gray), false, attendBtnLabel);
                attendBtn.setEnabled(false);
            } else {
                boolean isEmptyRegBeginDate = StringUtils.isEmpty(regBeginDate);
                if (isEmptyRegBeginDate) {
                    onSetBtnStyle("报名", getContext().getResources().getColor(R.color.text_color_blue), true, attendBtnLabel);
                    attendBtn.setEnabled(true);
                } else {
                    switchAttendBtnPart1(regBeginDate);
                }
            }

        } else if (!tagValid) {
            // An invalid tag replaces the whole action row with tagInvalidBtn.
            gameActionLayout.setVisibility(GONE);
            tagInvalidBtn.setVisibility(VISIBLE);
        } else {

            // Registration is closed, not yet open, or the event is full; an existing sign-up
            // still shows as "已报名".
            if(relationGame == 1) {
                onSetBtnStyle("已报名", getContext().getResources().getColor(R.color.text_color_gray), false, attendBtnLabel);
                attendBtn.setEnabled(false);
            } else if(!unlimit){
                // Relation -100 with a positive sequence means the user is already queued. The
                // label shows the queue position, and the count line shows both the attendee and
                // queue counts.
                if(relationGame == -100 && nextGame.getSignSeq() > 0) {
                    onSetBtnStyle(String.format("排队中#%d", nextGame.getSignSeq()), getContext().getResources().getColor(R.color.text_color_gray), false, attendBtnLabel);
                    attendCount.setText(String.format("已报%d人,排队%d人", nextGame.getAttendCount(), nextGame.getSignSeqCount()));
                    attendBtn.setEnabled(false);
                } else {
                    if (regBeginDateExpired) {
                        // The event is full but registration is open, so the button offers the
                        // waiting list. updateGameUserStatus detects "排队" in this label and sends
                        // the queue flag.
                        onSetBtnStyle("排队候补", getContext().getResources().getColor(R.color.text_color_blue), true, attendBtnLabel);
                        attendBtn.setEnabled(true);
                    } else {
                        switchAttendBtnPart1(regBeginDate);
                    }
                }
            } else if (regBeginDateExpired) {
                onSetBtnStyle("报名", getContext().getResources().getColor(R.color.text_color_gray), false, attendBtnLabel);
                attendBtn.setEnabled(false);
            } else {
                switchAttendBtnPart1(regBeginDate);
            }
        }

        // The undecided button is reset to active on every render, and relation 2 overrides it
        // below.
        onSetBtnStyle("待定", getContext().getResources().getColor(R.color.text_color_blue), true, undeterminedBtn);

        // Leave can be requested until the event starts. Relation 0 (already on leave) shows a
        // disabled "已请假" in both cases. Relation 2 also marks the undecided button as chosen.
        if(relationGame == 1) {
            if(beginDateExpired) {
                onSetBtnStyle("请假", getContext().getResources().getColor(R.color.text_color_gray), false, absentBtn);
            } else {
                onSetBtnStyle("请假", getContext().getResources().getColor(R.color.text_color_blue), true, absentBtn);
            }
        } else if(relationGame == 0) {
            if(beginDateExpired) {
                onSetBtnStyle("已请假", getContext().getResources().getColor(R.color.text_color_gray), false, absentBtn);
            } else {
                onSetBtnStyle("已请假", getContext().getResources().getColor(R.color.text_color_gray), false, absentBtn);
            }
        } else if(relationGame == 2) {
            onSetBtnStyle("已待定", getContext().getResources().getColor(R.color.text_color_gray), false, undeterminedBtn);
            if(beginDateExpired) {
                onSetBtnStyle("请假", getContext().getResources().getColor(R.color.text_color_gray), false, absentBtn);
            } else {
                onSetBtnStyle("请假", getContext().getResources().getColor(R.color.text_color_blue), true, absentBtn);
            }
        } else {
            if(beginDateExpired) {
                onSetBtnStyle("请假", getContext().getResources().getColor(R.color.text_color_gray), false, absentBtn);
            } else {
                onSetBtnStyle("请假", getContext().getResources().getColor(R.color.text_color_blue), true, absentBtn);
            }
        }


        // A positive pending value hides the undecided option entirely.
        if(nextGame.getPending() > 0) {
                undeterminedBtn.setVisibility(View.GONE);
        } else {
                undeterminedBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The state depends on the time until registration opens. If that time has passed, sign-up is
     * enabled. Under one hour, it starts the mm:ss countdown. Under 24 hours and on the same day
     * of the month, it shows "今天 HH:mm". Otherwise it shows the weekday and MM/dd HH:mm. For
     * example, at 13:00 an opening at 23:00 the same day gives delta = 10 h, with equal
     * day-of-month values, so it shows "今天 23:00".
     */
    private void switchAttendBtnPart1(String regBeginDateStr) {
        Date regDate = DateUtil.parseDate(regBeginDateStr, null);
        Date currentDate = new Date();
        long delta = regDate.getTime() - currentDate.getTime();
        // Only the day of the month is compared. Together with the under-24-hour check, a match
        // means the same calendar day, since the next day always has a different day of the month.
        boolean isToday =  (regDate.getDate() == currentDate.getDate());
        if (delta <= 0) {
            onSetBtnStyle("报名", getContext().getResources().getColor(R.color.text_color_blue), true, attendBtnLabel);
            attendBtn.setEnabled(true);
        } else if (delta < 60 * 60 * 1000) {
            attendBtn.setEnabled(false);
            int minutes = (int) (delta / 60000);
            int seconds = (int) (delta / 1000 % 60);

            attendCount.setText(String.format("%02d:%02d", minutes, seconds));

            onSetBtnStyle("距报名开启", 0xFFFF7C35, false, attendBtnLabel);
            // The tag is the opening time that each checkRegBeginDate tick measures against.
            attendBtn.setTag(regDate);
            // Starting at the counter + 1 passes the version check. The first tick redraws at once
            // and schedules the rest.
            checkRegBeginDate(mRegBeginDateCheckVersion + 1);
        } else if (isToday && delta < 24 * 60 * 60 * 1000) {
            attendBtn.setEnabled(false);
            onSetBtnStyle("即将开启报名", 0xFFFF7C35, false, attendBtnLabel);
            String dateStr = DateUtil.formatDate(regDate, "今天 HH:mm");
            attendCount.setText(dateStr);
        } else {
            attendBtn.setEnabled(false);

            onSetBtnStyle("报名开启", 0xFFFF7C35, false, attendBtnLabel);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(regDate);
            String weekDay = DateUtil.getWeekName(calendar);
            // 'xx' is a quoted literal in the pattern, so the formatter leaves it as-is. It is
            // then replaced with DateUtil's weekday name, because the weekday does not come from
            // the pattern.
            String dateStr = DateUtil.formatDate(regDate, "'xx' MM/dd HH:mm 开启");
            attendCount.setText(dateStr.replace("xx", weekDay));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first renderData are ignored.
        if (teamDetail == null)
            return;
        if (v == attendBtn) {
            // Status 1 requests sign-up. The analytics events below are sent even when inTeam
            // refuses the action.
            if (inTeam()) {
                updateGameUserStatus(1,"");

            }
            TalkingDataSDK.onEvent(getContext(), "teamdetail_nextgame_enroll", null);
            AnalyticsTracker.trackEvent("team_signup");
            AnalyticsTracker.trackClick("page_team_home_click","game_signup_signup");
        } else if (v == absentBtn) {
            if (inTeam()) {
                // The leave dialog opens only when the host is a FragmentActivity; with any other
                // host the tap only sends the analytics events.
                if(getContext() instanceof FragmentActivity) {
                    new AskLeaveDialogFragment.Builder().build().show(((FragmentActivity)getContext()).getSupportFragmentManager(), AskLeaveDialogFragment.class.getSimpleName());
                }
            }
            TalkingDataSDK.onEvent(getContext(), "teamdetail_nextgame_absent", null);
            AnalyticsTracker.trackEvent("team_absent");
            AnalyticsTracker.trackClick("page_team_home_click","game_signup_absent");
        } else if (v == undeterminedBtn) {
            if (inTeam()) {
                // Status 2 marks the user as undecided.
                updateGameUserStatus(2,"");
            }
            TalkingDataSDK.onEvent(getContext(), "teamdetail_nextgame_undetermined", null);
            AnalyticsTracker.trackEvent("team_undetermined");
            AnalyticsTracker.trackClick("page_team_home_click","game_signup_undetermined");
        }else if(v == calendarBtn) {
            if (inTeam()) {
                BMBaseRouter.BMTeamGameListActivity2(teamDetail.getCurrentTeamInfo().getId(), 0);
            }

            AnalyticsTracker.trackPageClick("Page-team-Click", "cp-Teamschedule");
        }else if (v == gameLayout) {
            if (inTeam()) {
                // The detail screen receives the event id, the team id and the event type.
                BMRouter.BMGameDetailActivity2(
                        teamDetail.getNextGame().getId(),
                        teamDetail.getCurrentTeamInfo().getId(),
                        teamDetail.getNextGame().getType());
            }

            TalkingDataSDK.onEvent(getContext(), "teamdetail_nextgame", null);
        } else if (v == createGame) {
            if(inTeam()) {
                // The create action works only while the team has no upcoming event, matching the
                // panel renderData shows.
                if(StringUtils.isEmpty(teamDetail.getNextGame().getId())) {
                    BMUser bmUser = AccountManager.getInstance().getUserValue();
                    // A contact number is needed before creating. If both the contact number and
                    // the mobile are empty, the user is sent to the contact-number screen with the
                    // create link. If a mobile exists, it is copied into the contact number and
                    // the profile saved, and the create link opens only on success; failure does
                    // nothing. If a contact number already exists, the link opens directly.
                    if (StringUtils.isEmpty(bmUser.getContactNumber())) {
                        if (StringUtils.isEmpty(bmUser.getMobile())) {
                            BMBaseRouter.BMUserContactNumberActivity(teamDetail.getCurrentTeamInfo().getId(), "banmabang://creategame");
                        } else {
                            bmUser.setContactNumber(bmUser.getMobile());
                            AccountManager.getInstance().updateProfile(bmUser, new AccountManager.UpdateCallback() {
                                @Override
                                public void onUpdateFailure(String error) {

                                }

                                @Override
                                public void onUpdateSuccess() {
                                    DeepLinkRouter.open(getContext(), "banmabang://creategame?teamId=" + teamDetail.getCurrentTeamInfo().getId());
                                }
                            });
                        }
                    } else {
                        DeepLinkRouter.open(getContext(), "banmabang://creategame?teamId=" + teamDetail.getCurrentTeamInfo().getId());
                    }
                    AnalyticsTracker.trackEvent("team_activity_edit");
                }
            }
        }
    }

    /**
     * Membership requires a relation above 50. For a non-member, a logged-in user gets a toast and
     * a logged-out user is sent to login. The login path requires the context to be a
     * BMNavigationActivity. The method returns false in both cases.
     */
    private boolean inTeam() {
        if(teamDetail != null && teamDetail.getCurrentTeamInfo() != null && teamDetail.getCurrentTeamInfo().getRelationTeam() > 50) {
            return true;
        } else {
            if(AccountManager.getInstance().isLoggedIn()) {
                ToastUtil.show("亲, 还没加入该队");
            } else {
                ((BMNavigationActivity)getContext()).gotoLogin();
            }
        }
        return false;
    }

    /**
     * Posts the user's status for the next event. The passport, team id and event id are read at
     * call time, so a session and a rendered model must exist.
     */
    public void updateGameUserStatus(final int status, String reason) {
        final String url = ServerConfig.getInstance().getContentUrl() + "UpdateBMGameUserStatus.json";

        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamDetail.getCurrentTeamInfo().getId());
        params.put("gameId", teamDetail.getNextGame().getId());
        params.put("status", "" + status);
        params.put("absentReason", reason);
        params.put("adVersion", "v5");

        // Signing up while the label shows a queue joins the waiting list instead
        final int signSeq;
        int finalStatus;
        // Queue mode is chosen from the label text that switchAttendBtn set. A sign-up (status 1)
        // while the label contains "排队" sends signSeq 1 and reports status -100, the value
        // switchAttendBtn treats as queued.
        String attendStr = attendBtnLabel.getText().toString();
        if(attendStr.contains("排队") && status == 1) {
            signSeq = 1;
            params.put("signSeq", "1");
            finalStatus = -100;
        } else {
            signSeq = 0;
            finalStatus = status;
        }

        // On success, the result screen opens with the reported status, the queue flag and the
        // response's ad. Both success and error then broadcast TEAM_DETAIL_UPDATE, so listeners
        // can reload the team detail after the attempt; on error the message is also shown as a
        // toast.
        RequestManager.getInstance().request(url, params, UpdateBMGameUserStatusModel.class, new Response.Listener<UpdateBMGameUserStatusModel>() {
            @Override
            public void onResponse(UpdateBMGameUserStatusModel response) {
                BMBaseRouter.BMGameSignupResultActivity(teamDetail.getNextGame().getId(), teamDetail.getCurrentTeamInfo().getId(), finalStatus, signSeq, response.ad);
                LocalBroadcastHelper.getInstance(BMTeamNextGame.this.getContext()).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
                LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
            }
        });
    }
}
