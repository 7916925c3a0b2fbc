/*
 * Renders one challenge subject as a list row. The constructors inflate the row layout into this
 * LinearLayout, look up and cache each child view, and give the logo, secondary button, rank badge
 * and content area programmatic backgrounds. setupView then fills the cached views from a
 * BMPKSubject, sets the main button's look from PKStatus and the begin date, and stores row data
 * in the two buttons' tags. The two listener setters attach caller handlers at most once each, and
 * the tags let a shared handler tell which row was tapped.
 */
package cn.solnoto.banma.activity.pk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.pk.model.BMPKSubject;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import java.util.Calendar;
import java.util.Date;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public class BMPKSubjectListItemView extends LinearLayout {

	/**
	 * Bound by id once in the constructor; setupView only changes their content, so the same row
	 * can be filled again with another subject.
	 */
	TextView title;
	ImageView teamLogo;
	TextView teamName;
	TextView type;
	TextView time;
	TextView location;
	TextView costDesc;
	TextView btnSubmit;
	TextView createDate;
	TextView venueName;
    ImageView ivFightSucceed;
    View btn2;
    TextView mPlayerNum;
    TextView mActivityNum;
    TextView mTeamRank;
    TextView mPkDate;
    LinearLayout mContentLayout;

    /**
     * Passes null attributes to the two-argument constructor so rows built in code go through the
     * same inflation and styling.
     */
    public BMPKSubjectListItemView(Context context) {
		this(context, null);
	}

	public BMPKSubjectListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation must come first: the findViewById calls below only find children once the
		// layout is attached to this view.
		inflate(context, R.layout.pk_subject_list_item_view, this);

		title = (TextView) findViewById(R.id.title);
		teamLogo = (ImageView) findViewById(R.id.team_logo);
		teamName = (TextView) findViewById(R.id.team_name);
		type = (TextView) findViewById(R.id.type);
		time = (TextView) findViewById(R.id.time);
		location = (TextView) findViewById(R.id.location);
		costDesc = (TextView) findViewById(R.id.cost_desc);
		btnSubmit = (TextView) findViewById(R.id.btn_submit);
		createDate = (TextView) findViewById(R.id.date);
		venueName = (TextView) findViewById(R.id.venue_name);
        ivFightSucceed = (ImageView) findViewById(R.id.iv_fight_succeed);
        btn2 = findViewById(R.id.btn_2);
        mPlayerNum = (TextView) findViewById(R.id.player_num_tv);
        mActivityNum = (TextView) findViewById(R.id.activity_num_tv);
        mTeamRank = (TextView) findViewById(R.id.team_rank_tv);
        mPkDate = (TextView) findViewById(R.id.pk_date);
        mContentLayout = (LinearLayout)findViewById(R.id.content_layout);

        // A gray circle sized 30 by 30 dp becomes the logo view's background, separate from the
        // image the loader sets later in setupView.
        GradientDrawable drawable = new GradientDrawable();
        //设置 shape 的样式
        drawable.setShape(GradientDrawable.OVAL);
        //设置填充颜色
        drawable.setColor(getResources().getColor(R.color.bkt_gray_11));
        //设置大小
        drawable.setSize(DensityUtil.dpToPx(30), DensityUtil.dpToPx(30));

        teamLogo.setBackground(drawable);

        Drawable drawable1 = DrawableFactory.createRoundRectDrawable(DensityUtil.dpToPx(4), getResources().getColor(R.color.bkt_gray_34), 1, getResources().getColor(R.color.bkt_gray_33));
        // Bounds are set to the drawable's minimum size before it becomes the secondary button's
        // background.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        btn2.setBackground(drawable1);

        int radius = DensityUtil.dpToPx(4);
        // RoundRectShape takes eight outer radii as x,y pairs for the top-left, top-right,
        // bottom-right and bottom-left corners. With {0,0,r,r,0,0,r,r}, only the top-right and
        // bottom-left corners are rounded by 4dp, and the null inset and inner radii give a solid
        // shape.
        ShapeDrawable r = new ShapeDrawable(new RoundRectShape(new float[]{0, 0, radius, radius, 0, 0, radius, radius}, null, null));
        r.getPaint().setColor(getResources().getColor(R.color.bkt_blue_10));
        mTeamRank.setBackground(r);

        Drawable drawable2 = DrawableFactory.createRoundRectDrawable(DensityUtil.dpToPx(3), getResources().getColor(R.color.bkt_gray_35), 1, getResources().getColor(R.color.bkt_gray_35));
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        mContentLayout.setBackground(drawable2);
	}

    /**
     * Only the first listener sticks: once btnSubmit has one, later calls are ignored, so binding
     * the row again does not swap handlers. setupView stores the current BMPKSubject in the
     * button's tag, which lets that single handler tell rows apart.
     */
    public final void onSetLeftBtnClickListener(OnClickListener btnLeftListener) {
        if (!btnSubmit.hasOnClickListeners()) {
            btnSubmit.setOnClickListener(btnLeftListener);
        }
    }

    /**
     * Same attach-once rule for btn2, whose tag setupView sets to the home team id.
     */
    public final void onSetRightBtnClickListener(OnClickListener btnRightListener) {
        if (!btn2.hasOnClickListeners()) {
            btn2.setOnClickListener(btnRightListener);
        }
    }

    /**
     * Fills each cached view from the subject. getHomeTeam() is dereferenced repeatedly, so the
     * home team must be non-null. beginDate and createDate go through DateUtils2.parseIsoTime for
     * the labels and the expiry check.
     */
    public final void setupView(final BMPKSubject bmpkSubject) {
        title.setText(bmpkSubject.getTitle());

        // The badge URL goes through ServerConfig.getSizedImageUrlMode1 twice, each time with 2,
        // before it is loaded into teamLogo with R.drawable.default_team as the loader's extra
        // image argument.
        String imageUrl = bmpkSubject.getHomeTeam().getBadge();
        ImageLoader2.displayImage(
                ServerConfig.getSizedImageUrlMode1(ServerConfig
                        .getSizedImageUrlMode1(imageUrl, 2), 2), teamLogo,
                R.drawable.default_team);

        this.teamName.setText(bmpkSubject.getHomeTeam().getName());
        this.mPlayerNum.setText(" | " + bmpkSubject.getHomeTeam().getMemberCount() + " 人");
        this.mActivityNum.setText("近 90 天 · " + bmpkSubject.getHomeTeam()
                .getRecentActivityCount() + " 场活动");
        // A city rank of exactly 0 hides the badge; any other value, negative included, is shown,
        // e.g. 5 gives 同城排名 5.
        if (bmpkSubject.getHomeTeam().getCityRank() == 0) {
            this.mTeamRank.setVisibility(GONE);
        } else {
            this.mTeamRank.setText("同城排名 " + bmpkSubject.getHomeTeam().getCityRank());
            this.mTeamRank.setVisibility(VISIBLE);
        }

        this.type.setText("类型: " + bmpkSubject.getSportType() + " ("
                                  + bmpkSubject.getGameType() + ")");

        // Examples: venue A with location B gives A, a newline, then B; a null venue with location
        // B gives B; an empty location leaves the venue text alone.
        String venueName = bmpkSubject.getVenueName() == null ? "" : bmpkSubject.getVenueName();
        // Venue and location are joined with a newline only when both are non-empty. A null venue
        // is treated as empty, so only the location is shown.
        if (!StringUtils.isEmpty(bmpkSubject.getLocation())) {
            if (!StringUtils.isEmpty(venueName)) {
                venueName += "\n";
            }
            venueName += bmpkSubject.getLocation();
        }

        this.location.setText(venueName);

        this.mPkDate.setText(DateUtils2.formatWeekLabel(DateUtils2.parseIsoTime(bmpkSubject
                .getBeginDate())));

        String timeStr = setUpTimeView(bmpkSubject);

        this.time.setText(timeStr);

        this.costDesc.setText("费用: " + bmpkSubject.getCostDesc());

        // The creation time is shown relative to now through DateUtils2.formatTimeAgo.
        Date date = DateUtils2.parseIsoTime(bmpkSubject.getCreateDate());
        this.createDate.setText(DateUtils2.formatTimeAgo(date));

        // Status 0 is open. The button is enabled as 联系应战 only while beginDate is still in the
        // future, and it turns into a disabled gray 已过期 once that time is past. A positive status
        // shows the matched badge and a disabled gray 联系应战. A negative status runs neither branch,
        // so the button and badge stay as a previous setupView call left them.
        if (bmpkSubject.getPKStatus()==0) {
            if (DateUtils2.parseIsoTime(bmpkSubject.getBeginDate()).getTime() < System.currentTimeMillis()) {
                btnSubmit.setBackgroundResource(R.drawable.all_xs_radius_gray_bg);
                btnSubmit.setText("已过期");
                // Clears any left, top, right or bottom icons on the button so only the text
                // shows.
                btnSubmit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnSubmit.setTextColor(getResources().getColor(R.color.text_action_btn_disable));
                btnSubmit.setEnabled(false);
            } else {
                btnSubmit.setBackgroundResource(R.drawable.btn_bg);
                btnSubmit.setText("联系应战");
                btnSubmit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnSubmit.setTextColor(Color.WHITE);
                btnSubmit.setEnabled(true);
            }
            ivFightSucceed.setVisibility(View.GONE);

        } else if (bmpkSubject.getPKStatus() > 0) {
            ivFightSucceed.setVisibility(View.VISIBLE);
            btnSubmit.setBackgroundResource(R.drawable.all_xs_radius_gray_bg);
            btnSubmit.setText("联系应战");
            btnSubmit.setTextColor(getResources().getColor(R.color.text_action_btn_disable));
            btnSubmit.setEnabled(false);
        }

        // Tags carry the row's data to the shared click handlers: btn2 gets the home team id and
        // btnSubmit the whole subject. They are set last on every call, so they always match the
        // subject just shown.
        btn2.setTag(bmpkSubject.getHomeTeamId());
        btnSubmit.setTag(bmpkSubject);
    }

    private String setUpDateView(BMPKSubject bmpkSubject) {

        Date beginDateTime = DateUtils2.parseIsoTime(bmpkSubject.getBeginDate());
        Date endDateTime = DateUtils2.parseIsoTime(bmpkSubject.getEndDate());

        String dateStr = "";

        Calendar today = Calendar.getInstance();
        String dateFmt = " (MM/dd) HH:mm － ";

        String timeBegin = DateUtils2.formatDate(beginDateTime,
                dateFmt);
        String timeEnd = DateUtils2.formatDate(endDateTime,
                "HH:mm");

        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        int currWeek = today.get(Calendar.WEEK_OF_YEAR);
        long diff = today.getTimeInMillis();

        today.setTime(beginDateTime);
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        int dayInWeek = today.get(Calendar.DAY_OF_WEEK);
        int theWeek = today.get(Calendar.WEEK_OF_YEAR);
        diff = today.getTimeInMillis() - diff;
        // diff is in milliseconds: 1, 2, 3 and 14 days
        if (diff >= 0) {
            if (diff < 86400000L) {
                dateStr = "今天";
            } else if (diff < 172800000L) {
                dateStr = "明天";
            } else if (diff < 259200000L) {
                dateStr = "后天";
            } else if (diff < 1209600000L) {
                if ((theWeek == currWeek && dayInWeek != 1)
                        || (theWeek - currWeek == 1 && dayInWeek == 1)) {
                    dateStr = "本" + DateUtils2.weekdayName(dayInWeek);
                } else {
                    today.add(Calendar.WEEK_OF_YEAR, -1);
                    int week = today.get(Calendar.WEEK_OF_YEAR);
                    if (week != currWeek
                            && !(week - currWeek == 1 && dayInWeek == 1)) {
                        dateStr = DateUtils2.weekdayName(dayInWeek);
                    } else {
                        dateStr = "下" + DateUtils2.weekdayName(dayInWeek);
                    }
                }
            } else {
                dateStr = DateUtils2.weekdayName(dayInWeek);
            }
        } else {
            if (diff >= -86400000L) {
                dateStr = "昨天";
            } else if (diff >= -172800000L) {
                dateStr = "前天";
            } else if (diff >= -1209600000L) {
                if (theWeek == currWeek && dayInWeek != 1) {
                    dateStr = "本" + DateUtils2.weekdayName(dayInWeek);
                } else {
                    today.add(Calendar.WEEK_OF_YEAR, 1);
                    int week = today.get(Calendar.WEEK_OF_YEAR);
                    if (week != currWeek
                            && !(week - currWeek == 1 && dayInWeek == 1)) {
                        dateStr = DateUtils2.weekdayName(dayInWeek);
                    } else {
                        dateStr = "上" + DateUtils2.weekdayName(dayInWeek);

                    }
                }
            } else {
                dateStr = DateUtils2.weekdayName(dayInWeek);
            }
        }
        dateStr += timeBegin + timeEnd;

        return dateStr;
    }

    /**
     * Builds the start–end clock range and appends two spaces and DateUtils2.formatRelativeDay of
     * the begin time. For example, a 19:00 start and a 21:00 end give 19:00 － 21:00 followed by
     * two spaces and that relative-day label.
     */
    private String setUpTimeView(BMPKSubject bmpkSubject) {
        String timeStr = "";

        Date beginDateTime = DateUtils2.parseIsoTime(bmpkSubject.getBeginDate());
        Date endDateTime = DateUtils2.parseIsoTime(bmpkSubject.getEndDate());

        String dateFmt = "HH:mm － ";
        String timeBegin = DateUtils2.formatDate(beginDateTime, dateFmt);
        String timeEnd = DateUtils2.formatDate(endDateTime, "HH:mm");

        timeStr = timeBegin + timeEnd;

        timeStr += "  " + DateUtils2.formatRelativeDay(beginDateTime);

        return timeStr;
    }

}
