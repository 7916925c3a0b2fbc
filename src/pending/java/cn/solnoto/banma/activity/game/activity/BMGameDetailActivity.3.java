package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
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
import app.common.DateUtil;
import app.common.DrawableFactory;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.ImageLoader2;
import util.ToastUtil;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.match.view.BMMatchEventStepView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.GetUserGameInsurantModel;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMVolleryError;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Date;

public class BMGameDetailActivity extends BMBaseActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {
    private static final int ACTIVITY_SHARE_IMAGE_HEIGHT = 338;
    private static final int ACTIVITY_SHARE_IMAGE_WIDTH = 424;
    private static final int SHARE_LOGO_SIZE = 60;

    private BMMatchEventStepView mEventLayout;
    private String mType;
    private LinearLayout mInsurance;
    private TextView mInsuranceDesc;
    private TextView mInsuranceLabel;
    private ImageView mInsuranceArrow;
    private View mExpiredLayout;
    private View mAttendLayout;
    private BMGameDetailModel mGameDetail;
    private String mGameId;
    private View mScrollLayout;
    private String mTeamId;


    /**
     * The passport is appended only for a logged-in user. Without it the request is still sent, so
     * the response may lack user-specific state.
     */
    private void getGameDetail() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());

        sb.append("GetBMGameDetail.json?");
        sb.append("teamId=")
                .append(mTeamId);
        sb.append("&gameId=").append(mGameId);

        if (isUserLogin())
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());

        RequestManager.getInstance().request(sb.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel entity) {
                dismissDialog();

                mGameDetail = entity;
                // The sport type is set before renderData, so the event steps view can render with
                // the right sport.
                mEventLayout.setSportType(mGameDetail.getGame().getSportType());
                mType = mGameDetail.getGame().getType();

                setRightTitleButton();
                renderData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();

                if (error instanceof BMVolleryError) {
                    BMVolleryError e = (BMVolleryError) error;
                    // Only a missing game replaces the page with an empty view. Any other error
                    // just closes the dialog and leaves the current layout as it is.
                    if ("game_not_existed".equals(e.getCode())) {
                        setTitle("详情");

                        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                        mScrollLayout.setVisibility(View.GONE);

                        View empty = getLayoutInflater().inflate(R.layout.empty_view, null);
                        ((TextView) empty.findViewById(R.id.text)).setText("该内容已不存在");
                        ((ViewGroup) mScrollLayout.getParent()).addView(empty, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }
        });
    }

    /**
     * This fills the given container with the "match arranged" share card: a title, a team row,
     * the registration start, the attendee limit and the time span. It then lays the card out at
     * the fixed share size so it can be drawn off screen. All sizes are raw pixels, because the
     * card is rendered at a fixed bitmap size and not at screen density.
     */
    private static void getGameShareBage2(Context context, BMGameDetailModel event, LinearLayout scrollView, Drawable left, Drawable right) {
        scrollView.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = new TextView(context);
        title.setText("比赛已安排");
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        title.setTextColor(0xFFFFF5D4);
        title.getPaint().setFakeBoldText(true);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout teamsInfo = new RelativeLayout(context);
        teamsInfo.setBackgroundResource(R.drawable.bm_game_share_start_3);

        View splitLine = new View(context);
        splitLine.setId(View.generateViewId());
        // The split line is 20 px wide and 0 px high, so it never shows. It only serves as a
        // centred anchor: the home name stays left of it and the away name right of it, so long
        // names split the width evenly.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(20, 0);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        teamsInfo.addView(splitLine, lineParams);

        ImageView homeLogo = new ImageView(context);
        homeLogo.setId(View.generateViewId());
        RelativeLayout.LayoutParams homeLogoParams = new RelativeLayout.LayoutParams(28, 28);
        homeLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        homeLogoParams.leftMargin = 16;
        homeLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        teamsInfo.addView(homeLogo, homeLogoParams);
        if (left != null)
            homeLogo.setImageDrawable(left);

        TextView homeName = new TextView(context);
        homeName.setText(event.getGame().getHomeTeam().getName());
        homeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        homeName.setTextColor(0xFFFFFFFF);
        homeName.setMaxLines(2);
        homeName.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams homeNameParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        homeNameParams.addRule(RelativeLayout.RIGHT_OF, homeLogo.getId());
        homeNameParams.addRule(RelativeLayout.LEFT_OF, splitLine.getId());
        homeNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        homeNameParams.leftMargin = 8;
        teamsInfo.addView(homeName, homeNameParams);

        ImageView awayLogo = new ImageView(context);
        awayLogo.setId(View.generateViewId());
        RelativeLayout.LayoutParams awayLogoParams = new RelativeLayout.LayoutParams(28, 28);
        awayLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        awayLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        awayLogoParams.rightMargin = 16;
        teamsInfo.addView(awayLogo, awayLogoParams);
        if (right != null)
            awayLogo.setImageDrawable(right);

        TextView awayName = new TextView(context);
        awayName.setText(event.getGame().getAwayTeam().getName());
        awayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        awayName.setTextColor(0xFFFFFFFF);
        awayName.setEllipsize(TextUtils.TruncateAt.END);
        awayName.setGravity(Gravity.RIGHT);
        awayName.setMaxLines(2);
        RelativeLayout.LayoutParams awayNameParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        awayNameParams.addRule(RelativeLayout.LEFT_OF, awayLogo.getId());
        awayNameParams.addRule(RelativeLayout.RIGHT_OF, splitLine.getId());
        awayNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        awayNameParams.rightMargin = 8;
        teamsInfo.addView(awayName, awayNameParams);

        LinearLayout.LayoutParams teamsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60);
        teamsParams.rightMargin = 22;
        teamsParams.leftMargin = 22;
        teamsParams.topMargin = 26;
        scrollView.addView(teamsInfo, teamsParams);

        String bTime = DateUtil.format(DateUtil.parse(event.getGame().getRegBeginDate(), null), "MM/dd HH:mm");

        TextView eventLabel = new TextView(context);
        eventLabel.setText(Html.fromHtml(String.format("报名开启　<font color='#FFFFFF'>%s</font>", bTime)));
        eventLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        eventLabel.setTextColor(0xFFC1C1C1);
        LinearLayout.LayoutParams eventLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eventLabelParams.topMargin = 20;
        eventLabelParams.leftMargin = 36;
        scrollView.addView(eventLabel, eventLabelParams);

        TextView eventCount = new TextView(context);
        // A limit of zero or below is shown as "不限" instead of a number.
        if (event.getGame().getLimitAttendCount() > 0) {
            eventCount.setText(Html.fromHtml(String.format("活动名额　<font color='#FFFFFF'>%s</font>", event.getGame().getLimitAttendCount())));
        } else
            eventCount.setText(Html.fromHtml("活动名额　<font color='#FFFFFF'>不限</font>"));
        eventCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        eventCount.setTextColor(0xFFC1C1C1);
        LinearLayout.LayoutParams eventCountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eventCountParams.topMargin = 15;
        eventCountParams.leftMargin = 36;
        scrollView.addView(eventCount, eventCountParams);

        Date begin = DateUtil.parse(event.getGame().getBeginDate(), null);
        // The pattern quotes '%s' so DateUtil.format passes the placeholders through as literal
        // text. String.format then fills the first with the weekday and the second with the end
        // time, giving a string like "<weekday> 05/12 19:00-21:00".
        String time = String.format(DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'"), DateUtil.getWeekDay(begin), DateUtil.format(DateUtil.parse(event.getGame().getEndDate(), null), "HH:mm"));

        TextView eventTime = new TextView(context);
        eventTime.setText(Html.fromHtml(String.format("活动时段　<font color='#FFFFFF'>%s</font>", time)));
        eventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        eventTime.setTextColor(0xFFC1C1C1);
        LinearLayout.LayoutParams eventTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eventTimeParams.topMargin = 15;
        eventTimeParams.leftMargin = 36;
        scrollView.addView(eventTime, eventTimeParams);

        // Lay out off-screen at the fixed share image size
        scrollView.layout(0, 0, ACTIVITY_SHARE_IMAGE_WIDTH, ACTIVITY_SHARE_IMAGE_HEIGHT);
        // Measuring with EXACTLY specs forces the share card to exactly 424x338 px, whatever its
        // children want. A view never attached to a window is not measured by the system, so this
        // must come before the layout call below, or the children keep zero sizes.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(ACTIVITY_SHARE_IMAGE_WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ACTIVITY_SHARE_IMAGE_HEIGHT, View.MeasureSpec.EXACTLY));
        // The layout runs again after measure so each child gets bounds from its new measured
        // size. Without this second pass the card would draw with stale or empty child bounds.
        scrollView.layout(0, 0, ACTIVITY_SHARE_IMAGE_WIDTH, ACTIVITY_SHARE_IMAGE_HEIGHT);
    }

    /**
     * This variant puts the time directly under the title and leaves out the registration and
     * limit lines. It is laid out at the same fixed share size.
     */
    private static void getGameShareBage3(Context context, BMGameDetailModel event, LinearLayout scrollView, Drawable left, Drawable right) {
        scrollView.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = new TextView(context);
        title.setText("比赛已安排\n快来报名");
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        title.setTextColor(0xFFFFF5D4);
        title.getPaint().setFakeBoldText(true);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Date begin = DateUtil.parse(event.getGame().getBeginDate(), null);
        // This builds the same time string as in the previous badge: quoted '%s' slots survive
        // date formatting, then take the weekday and the end HH:mm.
        String time = String.format(DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'"), DateUtil.getWeekDay(begin), DateUtil.format(DateUtil.parse(event.getGame().getEndDate(), null), "HH:mm"));

        TextView eventTime = new TextView(context);
        eventTime.setText(time);
        eventTime.setGravity(Gravity.CENTER_HORIZONTAL);
        eventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        eventTime.setTextColor(0xFFFFFFFF);
        LinearLayout.LayoutParams eventTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eventTimeParams.topMargin = 30;
        scrollView.addView(eventTime, eventTimeParams);

        RelativeLayout teamsInfo = new RelativeLayout(context);
        teamsInfo.setBackgroundResource(R.drawable.bm_game_share_start_3);

        View splitLine = new View(context);
        splitLine.setId(View.generateViewId());
        // This zero-height, centred view only anchors the two team names so they split the row at
        // the middle.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(20, 0);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        teamsInfo.addView(splitLine, lineParams);

        ImageView homeLogo = new ImageView(context);
        homeLogo.setId(View.generateViewId());
        RelativeLayout.LayoutParams homeLogoParams = new RelativeLayout.LayoutParams(28, 28);
        homeLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        homeLogoParams.leftMargin = 16;
        homeLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        teamsInfo.addView(homeLogo, homeLogoParams);
        if (left != null)
            homeLogo.setImageDrawable(left);

        TextView homeName = new TextView(context);
        homeName.setText(event.getGame().getHomeTeam().getName());
        homeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        homeName.setTextColor(0xFFFFFFFF);
        homeName.setMaxLines(2);
        homeName.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams homeNameParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        homeNameParams.addRule(RelativeLayout.RIGHT_OF, homeLogo.getId());
        homeNameParams.addRule(RelativeLayout.LEFT_OF, splitLine.getId());
        homeNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        homeNameParams.leftMargin = 8;
        teamsInfo.addView(homeName, homeNameParams);

        ImageView awayLogo = new ImageView(context);
        awayLogo.setId(View.generateViewId());
        RelativeLayout.LayoutParams awayLogoParams = new RelativeLayout.LayoutParams(28, 28);
        awayLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        awayLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        awayLogoParams.rightMargin = 16;
        teamsInfo.addView(awayLogo, awayLogoParams);
        if (right != null)
            awayLogo.setImageDrawable(right);

        TextView awayName = new TextView(context);
        awayName.setText(event.getGame().getAwayTeam().getName());
        awayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        awayName.setTextColor(0xFFFFFFFF);
        awayName.setEllipsize(TextUtils.TruncateAt.END);
        awayName.setGravity(Gravity.RIGHT);
        awayName.setMaxLines(2);

        RelativeLayout.LayoutParams awayNameParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        awayNameParams.addRule(RelativeLayout.LEFT_OF, awayLogo.getId());
        awayNameParams.addRule(RelativeLayout.RIGHT_OF, splitLine.getId());
        awayNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        awayNameParams.rightMargin = 8;
        teamsInfo.addView(awayName, awayNameParams);

        LinearLayout.LayoutParams teamsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60);
        teamsParams.rightMargin = 22;
        teamsParams.leftMargin = 22;
        teamsParams.topMargin = 20;
        teamsParams.bottomMargin = 20;
        scrollView.addView(teamsInfo, teamsParams);


        scrollView.layout(0, 0, ACTIVITY_SHARE_IMAGE_WIDTH, ACTIVITY_SHARE_IMAGE_HEIGHT);
        // The exact measure pins the card to the fixed share image size; it must run before the
        // final layout so the children have measured sizes.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(ACTIVITY_SHARE_IMAGE_WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ACTIVITY_SHARE_IMAGE_HEIGHT, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, ACTIVITY_SHARE_IMAGE_WIDTH, ACTIVITY_SHARE_IMAGE_HEIGHT);
    }

    /**
     * This builds the bottom strip of a share image: the score or "VS" in the centre, with a
     * column holding the team logo and name on each side. Null logos leave the circle empty. The
     * caller is expected to measure and lay out the returned view.
     */
    private static ViewGroup getGameShareBageBottom(Context context, BMGameDetailModel entity, Drawable homeLogo, Drawable awayLogo) {
        ViewGroup host = new RelativeLayout(context);

        BMGameInfoModel game = entity.getGame();

        TextView score = new TextView(context);
        score.setId(View.generateViewId());
        // The score appears only when both scores are zero or more. A negative value on either
        // side means no result, so "VS" is drawn in a different size and colour instead.
        if (game.getHomeScore() >= 0 && game.getAwayScore() >= 0) {
            score.setText(String.format("%d : %d", game.getHomeScore(), game.getAwayScore()));
            score.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
            score.setTextColor(0xFFFFFFFF);
        } else {
            score.setText("VS");
            score.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            score.setTextColor(0xFFB58A6B);
        }

        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scoreParams.topMargin = 17;
        host.addView(score, scoreParams);

        LinearLayout homeView = new LinearLayout(context);
        homeView.setOrientation(LinearLayout.VERTICAL);
        homeView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The home column sits left of the score and the away column sits right of it. The score
        // view therefore needs its generated id before either rule is added.
        homeParams.addRule(RelativeLayout.LEFT_OF, score.getId());
        host.addView(homeView, homeParams);

        ImageView home = new ImageView(context);
        // The huge corner radius turns the white background into a full circle or pill, whatever
        // the view size. The 6 px padding leaves a white ring around the logo.
        home.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, 0xffffffff, 0, 0));
        home.setPadding(6, 6, 6, 6);

        if (homeLogo != null)
            home.setImageDrawable(homeLogo);
        LinearLayout.LayoutParams homeLogoParams = new LinearLayout.LayoutParams(SHARE_LOGO_SIZE, SHARE_LOGO_SIZE);
        homeLogoParams.bottomMargin = 12;
        home.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        homeView.addView(home, homeLogoParams);

        TextView homeName = new TextView(context);
        homeName.setText(game.getHomeTeam().getName());
        homeName.setTextColor(0xFFFFFFFF);
        homeName.setGravity(Gravity.CENTER_HORIZONTAL);
        homeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        // The 5 to 8 em width keeps both team columns about the same width, so the score stays
        // visually centred between them.
        homeName.setMaxEms(8);
        homeName.setMinEms(5);
        homeName.setEllipsize(TextUtils.TruncateAt.END);

        homeView.addView(homeName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout awayView = new LinearLayout(context);
        awayView.setOrientation(LinearLayout.VERTICAL);
        awayView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams awayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        awayParams.addRule(RelativeLayout.RIGHT_OF, score.getId());
        host.addView(awayView, awayParams);

        ImageView away = new ImageView(context);
        away.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, 0xffffffff, 0, 0));
        away.setPadding(6, 6, 6, 6);

        if (awayLogo != null)
            away.setImageDrawable(awayLogo);
        LinearLayout.LayoutParams awayLogoParams = new LinearLayout.LayoutParams(SHARE_LOGO_SIZE, SHARE_LOGO_SIZE);
        awayLogoParams.bottomMargin = 12;
        away.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        awayView.addView(away, awayLogoParams);

        TextView awayName = new TextView(context);
        awayName.setText(game.getAwayTeam().getName());
        awayName.setTextColor(0xFFFFFFFF);
        awayName.setGravity(Gravity.CENTER_HORIZONTAL);
        awayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        awayName.setMaxEms(8);
        awayName.setMinEms(5);
        awayName.setEllipsize(TextUtils.TruncateAt.END);

        awayView.addView(awayName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return host;
    }

    /**
     * This fetches the user's insurance status for the game and styles the insurance row to match.
     * It needs a logged-in session.
     */
    private void getInsurance() {
        if (AccountManager.getInstance().isLoggedIn()) {
            StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetUserGameInsurant.json?gameId=")
                    .append(mGameId)
                    .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());

            RequestManager.getInstance().request(sb.toString(), GetUserGameInsurantModel.class, new Response.Listener<GetUserGameInsurantModel>() {
                @Override
                public void onResponse(GetUserGameInsurantModel model) {
                    // The insurance row is shown only while the expired or attended layout is
                    // visible. Otherwise it is hidden even after a successful response.
                    if (mExpiredLayout.getVisibility() == View.VISIBLE || mAttendLayout.getVisibility() == View.VISIBLE) {
                        mInsuranceLabel.setText(model.statusTitle);
                        mInsuranceDesc.setText(model.statusContent);

                        // Each status code picks a colour theme for the background, the label, the
                        // description and the arrow. An unknown code keeps whatever colours were
                        // set before but still shows the row with the new texts.
                        if ("2000".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFFCF8EF);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFF2AB3D, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFF2AB3D);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFF2AB3D));
                        } else if ("2010".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFFAEBE8);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFE26058, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFE26058);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFE26058));
                        } else if ("2110".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFFCF3E9);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFED8257, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFED8257);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFED8257));
                        } else if ("2210".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFFAEBE8);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFE26058, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFE26058);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFE26058));
                        } else if ("2410".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFEBFFEF);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFF4D9C4E, 0, 0));
                            mInsuranceDesc.setTextColor(0xFF4D9C4E);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFF4D9C4E));
                        } else if ("2610".equals(model.statusCode)){
                            mInsurance.setBackgroundColor(0xFFFCF3E9);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFED8257, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFED8257);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFED8257));
                        } else if ("2420".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFEBFFEF);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFF4D9C4E, 0, 0));
                            mInsuranceDesc.setTextColor(0xFF4D9C4E);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFF4D9C4E));
                        }
                        mInsurance.setVisibility(View.VISIBLE);
                    } else {
                        mInsurance.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error message may be null for some Volley errors, so the toast text can
                    // be empty.
                    ToastUtil.show(error.getMessage());
                }
            });

        } else {
            // Without a login there is no passport to query with, so the row is hidden and no
            // request is sent.
            mInsurance.setVisibility(View.GONE);
        }
    }
}
