package cn.solnoto.banma.activity.game.activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.util.DateUtils2;
import app.norvaria.skybase.widget.SkyItemDescEditView2;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMGameDetailInfoView;
import cn.solnoto.banma.activity.game.view.BMGameDetailLiveEntranceView;
import cn.solnoto.banma.activity.game.view.BMGameMVPView;
import cn.solnoto.banma.activity.game.view.BMGameNormalInfoView;
import cn.solnoto.banma.activity.game.view.BMGameUsersLayout;
import cn.solnoto.banma.activity.game.view.BMHeightChangeableInfoView;
import cn.solnoto.banma.activity.match.view.BMMatchEventStepView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmtraininggroup.widget.BMTrainingGroupDetailView;
import java.util.Date;

public class BMGameDetailActivity extends BMBaseActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {

    private BMGameNormalInfoView mSportType;
    private BMGameDetailInfoView mDetailInfoView;
    private TextView mAddScore;
    private BMHeightChangeableInfoView mRemark;
    private BMGameNormalInfoView mTags;
    private BMGameUsersLayout mGameUsersLayout;
    private TextView mAbsentBtn;
    private TextView mUndeterminedBtn;
    private TextView mAttendBtn;
    private ViewGroup mRegBeginDate;
    private TextView mTagValidBtn;
    private TextView mAttendanceBtn;
    private View mRegEndDateFlag;
    private TextView mSignSeq;
    private View mGameInfoView;
    private View mInviteLayout;
    private View mAttendLayout;
    private View mOtherInfo;
    private BMTrainingGroupDetailView mTrainingGroupDetail;
    private TextView mOtherTheme;
    private ImageView mTeamLogo;
    private TextView mFieldName;
    private TextView mFieldAddress;
    private TextView mFieldTitle;
    private TextView mAwayTeamBtn;
    private View mScrollLayout;
    private BMGameNormalInfoView mCostDesc;
    private View mExpiredLayout;
    private TextView mActivityState;
    private BMGameMVPView mMvpView;
    private BMGameNormalInfoView mBeginDate;
    private BMGameNormalInfoView mAvgPrice;
    private BMGameNormalInfoView mRegEndDate;
    private TextView mWeather;
    private TextView mWind;
    private TextView mTemperature;
    private View mMatchTag;
    private BMMatchEventStepView mEventLayout;
    private View mSmsLayout;
    private RelativeLayout mLocation;
    private View mWeatherLayout;
    private ImageView mWindImage;
    private LinearLayout mWeatherImage;
    private String mTeamId;
    private LinearLayout mTechnicalDataLayout;
    private TextView mTechStatistics;
    private LinearLayout mBasketballLayout;
    private RecyclerView mSoccerTechRecyclerView;
    private ViewGroup mJdlAd;
    private LinearLayout mJumptowx;
    private RelativeLayout mRollCall;
    private SkyItemDescEditView2 mRollCallRet;
    private BMGameDetailLiveEntranceView mLiveEntranceLayout;
    private ImageView mInsuranceArrow;
    private TextView mInsuranceLabel;
    private TextView mInsuranceDesc;
    private LinearLayout mInsurance;
    private View insuranceTipLayout;
    private TextView tvInsuranceStatusTitle;
    private TextView tvInsuranceTipContent;
    private TextView tvViewPolicy;

    private void findViews() {
        mInsuranceArrow = (ImageView) findViewById(R.id.insuranceArrow);
        mInsuranceLabel = (TextView) findViewById(R.id.insuranceLabel);
        mInsuranceDesc = (TextView) findViewById(R.id.insuranceDesc);
        mInsurance = (LinearLayout) findViewById(R.id.insurance);

        insuranceTipLayout = findViewById(R.id.insurance_tip_layout);
        tvInsuranceStatusTitle = (TextView) findViewById(R.id.tv_insurance_status);
        tvInsuranceTipContent = (TextView) findViewById(R.id.tv_insurance_tip);
        tvViewPolicy = (TextView) findViewById(R.id.tv_view_policy);


        mJumptowx = (LinearLayout) findViewById(R.id.bm_game_detail_jumptowx);
        mBeginDate = (BMGameNormalInfoView) findViewById(R.id.begin_date);
        mAvgPrice = (BMGameNormalInfoView) findViewById(R.id.avgPrice);
        mRegEndDate = (BMGameNormalInfoView) findViewById(R.id.reg_end_date);
        mRemark = (BMHeightChangeableInfoView) findViewById(R.id.remark);
        mDetailInfoView = (BMGameDetailInfoView) findViewById(R.id.detail_info);
        mTags = (BMGameNormalInfoView) findViewById(R.id.restrict_tags);
        mAddScore = (TextView) findViewById(R.id.action_btn_2);
        mGameInfoView = findViewById(R.id.game_info);
        mMvpView = (BMGameMVPView) findViewById(R.id.mvp_view);
        mAbsentBtn = (TextView) findViewById(R.id.absent_btn);
        mUndeterminedBtn = (TextView) findViewById(R.id.undetermined_btn);
        mAttendBtn = (TextView) findViewById(R.id.attend_btn);
        mSignSeq = (TextView) findViewById(R.id.signSeq);
        mRegBeginDate = (ViewGroup) findViewById(R.id.regBeginDate);
        mAttendanceBtn = (TextView) findViewById(R.id.attendance_btn);
        mTagValidBtn = (TextView) findViewById(R.id.tagValid);
        mRegEndDateFlag = findViewById(R.id.reg_end_date_flag);
        mGameUsersLayout = (BMGameUsersLayout) findViewById(R.id.gameUsersLayout);
        mInviteLayout = findViewById(R.id.invite_layout);
        mAttendLayout = findViewById(R.id.attend_layout);
        mOtherInfo = findViewById(R.id.other_info);
        mTrainingGroupDetail = (BMTrainingGroupDetailView) findViewById(R.id.trainingGroupDetail);
        mExpiredLayout = findViewById(R.id.layout_expired);
        mOtherTheme = (TextView) findViewById(R.id.other_theme);
        mTeamLogo = (ImageView) findViewById(R.id.team_logo);
        mFieldName = (TextView) findViewById(R.id.field_name);
        mFieldAddress = (TextView) findViewById(R.id.field_address);
        mScrollLayout = findViewById(R.id.game_detail_scroll_view_layout);
        mSportType = (BMGameNormalInfoView) findViewById(R.id.sport_type);
        mCostDesc = (BMGameNormalInfoView) findViewById(R.id.cost_desc);
        mWeather = (TextView) findViewById(R.id.weather);
        mWind = (TextView) findViewById(R.id.wind);
        mTemperature = (TextView) findViewById(R.id.temperature);
        mWeatherLayout = findViewById(R.id.weather_layout);
        mWeatherImage = (LinearLayout) findViewById(R.id.weather_image);
        mWindImage = (ImageView) findViewById(R.id.wind_image);
        mEventLayout = (BMMatchEventStepView) findViewById(R.id.event_layout);
        mMatchTag = findViewById(R.id.match_tag);
        mActivityState = (TextView) findViewById(R.id.activity_state);
        mFieldTitle = (TextView) findViewById(R.id.field_title);
        mAwayTeamBtn = (TextView) findViewById(R.id.away_team_btn);
        mSmsLayout = findViewById(R.id.sms_layout);
        mLocation = (RelativeLayout) findViewById(R.id.location);
        mTechnicalDataLayout = (LinearLayout) findViewById(R.id.technical_data);
        mSoccerTechRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTechStatistics = (TextView) findViewById(R.id.tv_tech_statistics);
        mBasketballLayout = findViewById(R.id.basketball_tech_statistics);
        mJdlAd = (ViewGroup) findViewById(R.id.jdlAd);
        mRollCall = (RelativeLayout) findViewById(R.id.rollCall);
        // Gives the roll-call row a visible pressed state while keeping its normal background
        // transparent.
        mRollCall.setBackground(DrawableFactory.createTransparentPressState());
        mRollCallRet = (SkyItemDescEditView2) findViewById(R.id.rollCallRet);
        mLiveEntranceLayout = (BMGameDetailLiveEntranceView) findViewById(R.id.live_entrance_info);

        mAttendLayout.setBackground(DrawableFactory.createInsetColorLayer(0, 2, 0, 0, getResources().getColor(R.color.background_gray), Color.WHITE));
        // 有球队时才响应报名、点名等操作
        if (!StringUtils.isEmpty(mTeamId)) {
            mAttendBtn.setOnClickListener(this);
            mAbsentBtn.setOnClickListener(this);
            mUndeterminedBtn.setOnClickListener(this);
            mAttendanceBtn.setOnClickListener(this);
            mTagValidBtn.setOnClickListener(this);
            findViewById(R.id.btn_accept).setOnClickListener(this);
            findViewById(R.id.btn_reject).setOnClickListener(this);
            mMvpView.setOnClickListener(this);
        }
        // These listeners are attached whether or not there is a team.
        mMatchTag.setOnClickListener(this);
        mAwayTeamBtn.setOnClickListener(this);
        mDetailInfoView.setOnClickListener(this);
        mAddScore.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mJumptowx.setOnClickListener(this);
        mRollCall.setOnClickListener(this);
        mRollCallRet.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_fc).setOnClickListener(this);
        findViewById(R.id.btn_hb).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        mInsurance.setOnClickListener(this);
    }

        /**
         * Fills the given layout with the "活动已安排" share badge: the catalog icon, the name, and a
         * rounded box holding the sign-up open time, the attendee limit and the time range. It
         * then sizes the layout to 424x338 px. The caller owns the layout and should pass it
         * empty, because views are only appended.
         */
        private static void getActShareBage2(Context ctx, BMGameDetailModel gameModel, LinearLayout layout) {
        layout.setGravity(Gravity.CENTER);

        TextView t1 = new TextView(ctx);
        t1.setText("活动已安排");
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        t1.setTextColor(0xfffff5d4);
        t1.getPaint().setFakeBoldText(true);
        t1.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams t1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(t1, t1Params);

        ImageView i1 = new ImageView(ctx);
        i1.setId(View.generateViewId());
        RelativeLayout.LayoutParams i1Params = new RelativeLayout.LayoutParams(32, 32);
        i1Params.topMargin = 24;
        layout.addView(i1, i1Params);

        //根据catalog 更换icon
        switch (gameModel.getGame().getCatalog()) {
            case "打牌":
                i1.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "K歌":
                i1.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "聚餐":
                i1.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "周边游":
                i1.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                i1.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                i1.setImageResource(R.drawable.icon_hd_def);
                break;
        }

        TextView t2 = new TextView(ctx);
        t2.setText(gameModel.getGame().getName());
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        t2.setTextColor(0xffffffff);
        // At most two lines are shown, and a long name is cut with an ellipsis at the end so it
        // cannot push the box below past the fixed 338 px height.
        t2.setMaxLines(2);
        t2.setEllipsize(TextUtils.TruncateAt.END);
        t2.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams t2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        t2Params.topMargin = 6;
        layout.addView(t2, t2Params);

        LinearLayout v1 = new LinearLayout(ctx);
        v1.setOrientation(LinearLayout.VERTICAL);
        // An 8 px rounded dark fill with no stroke, used as the box behind the detail lines.
        v1.setBackground(DrawableFactory.createRoundedSolidDrawable(8, 0xff4f4e4e, 0, Color.TRANSPARENT));
        v1.setPadding(8, 12, 8, 12);
        LinearLayout.LayoutParams v1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v1Params.rightMargin= 24;
        v1Params.leftMargin = 24;
        v1Params.topMargin= 14;
        layout.addView(v1, v1Params);

        Date strBeginTimeBegin = DateUtil.parseDate(gameModel.getGame().getRegBeginDate(), null);
        // The sign-up open time is shown as month/day and hour:minute only, for example "03/01
        // 09:00".
        String strBeginTime = DateUtil.formatDate(strBeginTimeBegin, "MM/dd HH:mm");
        // 报名开启时间
        TextView day4JoinLabel = new TextView(ctx);
        // Html.fromHtml renders the value in white while the label keeps the grey text colour set
        // below.
        day4JoinLabel.setText(Html.fromHtml(String.format("报名开启　<font color='#FFFFFF'>%s</font>", strBeginTime)));
        day4JoinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        day4JoinLabel.setTextColor(0xffc1c1c1);
        v1.addView(day4JoinLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        TextView day4JoinValue = new TextView(ctx);
        //0 不限
        if (gameModel.getGame().getLimitAttendCount() > 0) {
            day4JoinValue.setText(Html.fromHtml(String.format("活动名额　<font color='#FFFFFF'>%s</font>", +gameModel.getGame().getLimitAttendCount())));
        } else {
            day4JoinValue.setText(Html.fromHtml("活动名额　<font color='#FFFFFF'>不限</font>"));
        }
        day4JoinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        day4JoinValue.setTextColor(0xffc1c1c1);
        LinearLayout.LayoutParams day4JoinValueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        day4JoinValueParams.topMargin = 10;
        v1.addView(day4JoinValue, day4JoinValueParams);

        //活动时段
        Date beginDate = DateUtil.parseDate(gameModel.getGame().getBeginDate(), null);
        Date endDate = DateUtil.parseDate(gameModel.getGame().getEndDate(), null);
        String strDateRangeEndDate = DateUtil.formatDate(endDate, "HH:mm");
        // The quoted '%s' tokens pass through the date pattern as literal text. String.format then
        // fills them with the day name and the end time. For a 19:00 to 21:00 event on 03/04, the
        // result is "<day name> 03/04 19:00-21:00". The end date only contributes its time of day,
        // so an event that runs past midnight still shows a single date.
        String strDateRange = String.format(DateUtil.formatDate(beginDate, "'%s' MM/dd HH:mm-'%s'"), DateUtil.getDayName(beginDate), strDateRangeEndDate);


        TextView day4JoinValue2 = new TextView(ctx);
        day4JoinValue2.setText(Html.fromHtml(String.format("活动时段　<font color='#FFFFFF'>%s</font>", strDateRange)));
        day4JoinValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        day4JoinValue2.setTextColor(0xffc1c1c1);
        LinearLayout.LayoutParams day4JoinValue2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        day4JoinValue2Params.topMargin = 10;


        v1.addView(day4JoinValue2, day4JoinValue2Params);


        // The badge tree is never attached to a window, so nothing lays it out on its own. It is
        // measured and laid out here by hand at exactly 424x338 px, which gives every child a size
        // and position before the tree is drawn. All sizes and margins in this method are raw
        // pixels for the same reason.
        layout.layout(0, 0, 424, 338);
        // EXACTLY forces the root to 424x338 whatever its children ask for. Children that overflow
        // are clipped rather than growing the badge.
        layout.measure(View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY));
        // Runs layout again after measure, so the children get positions from the sizes just
        // measured.
        layout.layout(0, 0, 424, 338);
    }

    /**
     * A variant of getActShareBage2 with a two-line heading, a larger 48 px icon and only the
     * centred time range inside the box. It takes a drawable argument that this method does not
     * read.
     */
    private static void getActShareBage3(Context ctx, BMGameDetailModel gameModel, LinearLayout layout, Drawable drawable) {
        layout.setGravity(Gravity.CENTER);

        TextView t1 = new TextView(ctx);
        t1.setText("活动已安排\n快来报名");
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        t1.setTextColor(0xfffff5d4);
        t1.getPaint().setFakeBoldText(true);
        t1.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams t1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(t1, t1Params);

        ImageView i1 = new ImageView(ctx);
        i1.setId(View.generateViewId());
        RelativeLayout.LayoutParams i1Params = new RelativeLayout.LayoutParams(48, 48);
        i1Params.topMargin = 24;
        layout.addView(i1, i1Params);

        //根据catalog 更换icon
        switch (gameModel.getGame().getCatalog()) {
            case "打牌":
                i1.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "K歌":
                i1.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "聚餐":
                i1.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "周边游":
                i1.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                i1.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                i1.setImageResource(R.drawable.icon_hd_def);
                break;
        }

        TextView t2 = new TextView(ctx);
        t2.setText(gameModel.getGame().getName());
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        t2.setTextColor(0xffffffff);
        t2.setMaxLines(2);
        t2.setEllipsize(TextUtils.TruncateAt.END);
        t2.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams t2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        t2Params.topMargin = 10;
        layout.addView(t2, t2Params);

        LinearLayout v1 = new LinearLayout(ctx);
        v1.setOrientation(LinearLayout.VERTICAL);
        v1.setBackground(DrawableFactory.createRoundedSolidDrawable(8, 0xff4f4e4e, 0, Color.TRANSPARENT));
        v1.setPadding(0, 16, 0, 16);
        LinearLayout.LayoutParams v1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v1Params.rightMargin= 24;
        v1Params.leftMargin = 24;
        v1Params.topMargin= 26;
        layout.addView(v1, v1Params);

        //活动时段
         Date  beginDate = DateUtil.parseDate(gameModel.getGame().getBeginDate(), null);
        Date endDate = DateUtil.parseDate(gameModel.getGame().getEndDate(), null);
        String strDateRangeEndDate = DateUtil.formatDate(endDate, "HH:mm");
         // This builds the same date range string as in getActShareBage2, for example "<day name>
         // 03/04 19:00-21:00".
         String strDateRange = String.format(DateUtil.formatDate(beginDate, "'%s' MM/dd HH:mm-'%s'"), DateUtil.getDayName(beginDate), strDateRangeEndDate);

        TextView day4JoinValue2 = new TextView(ctx);
        day4JoinValue2.setText(strDateRange);
        day4JoinValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        day4JoinValue2.setTextColor(0xffffffff);
        day4JoinValue2.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams day4JoinValue2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        v1.addView(day4JoinValue2, day4JoinValue2Params);


        // This is the same manual measure-and-layout pass as in getActShareBage2, using the same
        // fixed 424x338 px canvas.
        layout.layout(0, 0, 424, 338);
        layout.measure(View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 424, 338);
    }

    /**
     * Builds a new vertical strip with the catalog icon, the home team name and the time range.
     * Unlike the badge methods it does not measure or lay itself out, so the caller must size it.
     */
    private static ViewGroup getActShareBageBottom(Context ctx, BMGameDetailModel gameModel) {
        LinearLayout layout = new LinearLayout(ctx);
        // 设置 LinearLayout 垂直方向
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView t1 = new ImageView(ctx);
        switch (gameModel.getGame().getCatalog()) {
            case "打牌":
                t1.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "K歌":
                 t1.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "聚餐":
                t1.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "周边游":
                t1.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                t1.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                t1.setImageResource(R.drawable.icon_hd_def);
                break;
        }
        // The icon box is fixed at 60x60 px. CENTER_INSIDE only scales the image down when it is
        // larger, so smaller icons keep their own size.
        LinearLayout.LayoutParams t1Params = new LinearLayout.LayoutParams(60, 60);
        t1Params.bottomMargin = 12;
        t1Params.topMargin = 12;
        t1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layout.addView(t1, t1Params);

        TextView t2 = new TextView(ctx);
        // The id is required because t4's RIGHT_OF and ALIGN_BOTTOM rules refer to this view. Here
        // that is t3, which gets its own generated id below.
        t2.setId(View.generateViewId());
        t2.setText(gameModel.getGame().getHomeTeam().getName());
        t2.setTextColor(Color.WHITE);
        t2.setGravity(Gravity.CENTER_HORIZONTAL);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        // No max line count is set, so this ellipsis only applies if the width becomes
        // constrained.
        t2.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams t2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(t2, t2Params);

        // 创建相对布局
        ViewGroup relativeLayout = new RelativeLayout(ctx);
        // 设置LinearLayout.LayoutParams布局参数
        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relParams.gravity = Gravity.CENTER_HORIZONTAL;
        relParams.topMargin = 18;
        layout.addView(relativeLayout, relParams);

        // The end date contributes only its hour and minute, appended after the dash.
        String strTmp = DateUtils2.formatIsoTime(gameModel.getGame().getEndDate(), "HH:mm");
        String joinDateTimeEnd = strTmp;
        // 前两个字符为 "XX"，单独用大号字显示
        String day4JoinValueStr = DateUtils2.formatIsoTime(gameModel.getGame().getBeginDate(), "'XX'MM/dd HH:mm-");
        day4JoinValueStr += joinDateTimeEnd;


        TextView t3 = new TextView(ctx);
        t3.setId(View.generateViewId());
        t3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        // Characters 0 and 1 are always the literal prefix, so this split is valid for any parsed
        // date. The prefix is shown at 28 px and the rest at 20 px.
        t3.setText(day4JoinValueStr.substring(0, 2));
        t3.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams t3Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        t3Params.rightMargin = 3;
        relativeLayout.addView(t3, t3Params);

        TextView t4 = new TextView(ctx);
        t4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        // Gets the remainder after the two-character prefix, for example "03/04 19:00-21:00".
        t4.setText(day4JoinValueStr.substring(2));
        t4.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams t4Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the smaller text to the right of the prefix and aligns their bottoms, so both
        // sizes share a baseline-like edge. The 1 px bottom margin nudges it slightly up.
        t4Params.addRule(RelativeLayout.RIGHT_OF, t3.getId());
        t4Params.addRule(RelativeLayout.ALIGN_BOTTOM, t3.getId());

        t4Params.bottomMargin = 1;
        relativeLayout.addView(t4, t4Params);
        return layout;
    }


}
