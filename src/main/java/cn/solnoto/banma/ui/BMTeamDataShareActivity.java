/*
 * Builds a full-screen card of a team's profile and statistics in code, fills it from two server
 * requests, and shares a snapshot of the card as an image. onCreate reads the team id and optional
 * begin date from the intent, builds every view, wires the buttons, then sends the team-detail and
 * statistics requests, whose Volley callbacks write straight into views held in fields. The begin
 * date decides both the period label built in setupView and the query parameter sent in getData,
 * so the two always agree. Only mContainer, the white card inside the scaled scroll view, is
 * captured for sharing; the close button, title, footer and share buttons sit on the dark root
 * outside it.
 */
package cn.solnoto.banma.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.ImageUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.DateUtils;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.GetBMTeamStatisticsV2Model;
import cn.solnoto.banma.widget.BMTeamDataCircleView;
import cn.solnoto.banma.widget.BMTeamDataRank;

import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;

/**
 * Acts as its own click listener, so one onClick tells the close and two share views apart by
 * reference.
 */
public class BMTeamDataShareActivity extends BMNavigationActivity implements View.OnClickListener {
    private ImageView mVip;
    private TextView mLocation;
    private TextView mTotal;
    private TextView mWinV;
    private TextView mActV;
    private ImageView mBadge;
    private TextView mWx;
    private TextView mWxCircle;
    private ImageView mClose;
    /**
     * The white card that both share buttons capture; everything added to it appears in the shared
     * image, while views added to root do not.
     */
    private RelativeLayout mContainer;
    private TextView mName;
    private TextView mRank;

    /**
     * Taken from the "teamId" extra and appended as-is to both request URLs.
     */
    private String mTeamId;
    /**
     * When null or empty the screen works per calendar year; otherwise statistics are requested
     * from this date and the period label shows the 90-day text instead of a year.
     */
    private String mBeginDate;
    private TextView mYears;
    /**
     * Set only by the badge load callback; holds the last loaded badge bitmap.
     */
    private Bitmap mBadgeImg;
    private BMTeamDataCircleView mCircle;
    /**
     * The four ranking cards, laid out as a two-by-two grid below the circle and filled by the
     * statistics response.
     */
    private BMTeamDataRank mShoot;
    private BMTeamDataRank mChuqin;
    private BMTeamDataRank mAssist;
    private BMTeamDataRank mGezi;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initBundle must run before setupView because the period label reads
        // mBeginDate, initListener needs the views setupView creates, and getData goes last since
        // its callbacks write into those views.
        initBundle();
        setupView();
        initListener();
        getData();
    }
    /**
     * Sends two independent requests in sequence without waiting; their responses can arrive in
     * either order and each fills its own set of views, so one failing leaves the other's data
     * shown.
     */
    private void getData() {
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        builder.append("GetBMTeamDetailV2.json?");
        builder.append("teamId=");
        builder.append(mTeamId);
        builder.append("&adVersion=");
        builder.append("v3");
        // The passport id is only appended for a logged-in session; anonymous requests omit the
        // parameter entirely.
        if (AccountManager.getInstance().isLoggedIn()) {
            builder.append("&passport=");
            builder.append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().request(builder.toString(),
                BMTeamDetailModel.class,
                new Response.Listener<BMTeamDetailModel>() {
                    @Override
                    public void onResponse(final BMTeamDetailModel model) {
                        // The response handler dereferences getCurrentTeamInfo() for every field,
                        // so all of the profile views are set from that one object.
                        mName.setText(model.getCurrentTeamInfo().getName());

                        if (model.getCurrentTeamInfo().getLocation() != null) {
                            // Keeps only the text before the first literal pipe (the pipe is
                            // escaped because split takes a regex): "A|B" shows "A", and a string
                            // without a pipe is shown whole.
                            mLocation.setText(model.getCurrentTeamInfo().getLocation().split("\\|")[0]);
                        }

                        // A rank of zero or below hides the label with GONE, so the location row
                        // recenters on the remaining views.
                        if (model.getCurrentTeamInfo().getCityRank() > 0) {
                            mRank.setText(String.format("同城排位 %d", model.getCurrentTeamInfo().getCityRank()));
                            mRank.setVisibility(View.VISIBLE);
                        } else {
                            mRank.setVisibility(View.GONE);
                        }

                        String vipId = model.getCurrentTeamInfo().getVipId();
                        // Hidden first so the badge only shows when both checks below pass; any
                        // other vipId keeps it hidden.
                        mVip.setVisibility(View.GONE);
                        if ("1".equals(vipId) || "2".equals(vipId)) {
                            // The VIP badge needs a vipId of "1" or "2" and a positive result from
                            // timeUntil on the parsed end date.
                            if (DateUtils.timeUntil(DateUtils.parseDate(model.getCurrentTeamInfo().getVipEndDate())) > 0){
                                mVip.setVisibility(View.VISIBLE);
                            }

                        }
                        // The badge URL is resized by ServerConfig before loading; the bitmap
                        // arrives asynchronously, after the name and rank are already set.
                        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(model.getCurrentTeamInfo().getBadge(), 4),
                                new SimpleImageLoadingListener(){
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        mBadgeImg = loadedImage;
                                        mBadge.setImageBitmap(mBadgeImg);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }
                                });

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Each request reports its own failure as a toast with the Volley error
                        // message; no retry is made.
                        ToastUtil.showToast(volleyError.getMessage());
                    }
                }
        );
        StringBuilder builder6 = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        builder6.append("GetBMTeamStatisticsV2.json?");
        builder6.append("teamId=");
        builder6.append(mTeamId);
        // Uses the same empty test as the period label in setupView: no begin date sends the
        // current year from Calendar, otherwise beginDate replaces the year parameter.
        if (StringUtils.isEmpty(mBeginDate)){
            builder6.append("&year=");
            builder6.append(Calendar.getInstance().get(Calendar.YEAR));
        }else {
            builder6.append("&beginDate=");
            builder6.append(mBeginDate);
        }

        RequestManager.getInstance().request(builder6.toString(),
                GetBMTeamStatisticsV2Model.class,
                new Response.Listener<GetBMTeamStatisticsV2Model>() {
                    @Override
                    public void onResponse(final GetBMTeamStatisticsV2Model model) {
                        // Overwrites the initial text set in setupView; if this request fails
                        // those initial texts stay on screen.
                        mTotal.setText(String.format("%d场", model.gameStats.total));
                        // "N/A" from the server becomes "--"; any other value gets a percent sign,
                        // so "50" shows as "50%".
                        mWinV.setText("N/A".equals(model.gameStats.winRate)?
                                "--" : String.format("%s%%", model.gameStats.winRate));
                        mActV.setText("N/A".equals(model.gameStats.activityRate)?
                                "--" : String.format("%s人/场", model.gameStats.activityRate));

                        // The circle receives the total and the win, tie and loss counts as
                        // separate arguments.
                        mCircle.renderData(model.gameStats.totalGame,
                                model.gameStats.win, model.gameStats.tie, model.gameStats.lose);
                        // Each card gets an icon, an empty-state drawable, a title, the list from
                        // the response and a unit suffix; the scorer and absence cards share the
                        // same icon.
                        mShoot.renderData(R.drawable.bm_team_data_soccer,
                                R.drawable.bm_empty_goal, "射手榜", model.shoot, "球");
                        mChuqin.renderData(R.drawable.bm_team_data_chuqin,
                                R.drawable.bm_empty_act, "出勤榜", model.participate, "次");
                        mAssist.renderData(R.drawable.bm_team_data_assist,
                                R.drawable.bm_empty_assist, "助攻榜", model.assist, "球");
                        mGezi.renderData(R.drawable.bm_team_data_soccer,
                                R.drawable.bm_empty_gezi, "放鸽子", model.absent, "次");

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.showToast(volleyError.getMessage());
                    }
                }
        );

    }
    private void initBundle() {
        // With no extras both fields stay null, which puts the statistics query into year mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTeamId = extras.getString("teamId");
            // The null default means a missing key and an explicit null behave the same for
            // StringUtils.isEmpty.
            mBeginDate = extras.getString("beginDate", null);
        }
    }

    private void initListener() {
        mClose.setOnClickListener(this);
        mWx.setOnClickListener(this);
        mWxCircle.setOnClickListener(this);
    }

    private void setupView() {
        // Everything is built in code; root holds the header, the scaled scroll view, the footer
        // fade and the share buttons, in that z-order.
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(0xff46484e);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setFullScreen(2);
        showActionBar(false);

        // Ten dp, reused for the close button's padding and the first share button's drawable gap.
        int padding = DensityUtil.dip2px(10);
        /*ImageView close*/{
            mClose = new ImageView(getBaseContext());
            mClose.setImageResource(R.drawable.bm_team_data_close);
            mClose.setPadding(padding, padding, padding, padding);
            mClose.setBackground(DrawableFactory.createPressedBackground());
            mClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(DensityUtil.dip2px(45), DensityUtil.dip2px(45));
            // A 45dp square placed 48dp from the top and 20dp from the left.
            layoutParams.topMargin = DensityUtil.dip2px(48);
            layoutParams.leftMargin = DensityUtil.dip2px(20);
            root.addView(mClose, layoutParams);
        }

        TextView textView = new TextView(this);
        // A generated id is needed because the scroll view is positioned BELOW this title.
        textView.setId(View.generateViewId());
        /*title*/{
            textView.setText("球队数据分享");
            textView.setTextColor(0xffffffff);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = DensityUtil.dip2px(55);
            root.addView(textView, layoutParams);
        }

        /*content*/{
            ScrollView scrollView = new ScrollView(this);
            scrollView.setScrollBarSize(0);
            // Scaling is a draw-time transform around the view's centre, so the scroll view keeps
            // its full layout size but renders at 76%, leaving dark borders on every side.
            scrollView.setScaleX(0.76F);
            scrollView.setScaleY(0.76F);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, textView.getId());
            // Pulls the scaled content up to offset the gap left by scaling: on a 1920 px tall
            // screen this is (int)(-153.6), which truncates to -153.
            layoutParams.topMargin = (int)(- DensityUtil.getScreenHeight() * 0.08);


            root.addView(scrollView, layoutParams);

            // WRAP_CONTENT height inside the ScrollView lets the card grow to its whole content,
            // which is taller than the visible area.
            mContainer = new RelativeLayout(this);
            mContainer.setBackgroundColor(0xffffffff);
            scrollView.addView(mContainer,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView logo = new ImageView(this);
            logo.setImageResource(R.drawable.bm_team_data_logo);
            logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams lpLogo = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (DensityUtil.getScreenWidth() * 192F / 556F));
            mContainer.addView(logo, lpLogo);

            mBadge = new ImageView(this);
            // The badge id anchors the team name, which is placed BELOW it.
            mBadge.setId(View.generateViewId());
            int dip2 = DensityUtil.dip2px(2);
            mBadge.setBackgroundColor(0xffffffff);
            // The 2dp padding over a white background draws a thin white frame around the badge
            // image.
            mBadge.setPadding(dip2, dip2 , dip2, dip2);
            RelativeLayout.LayoutParams lpBadge =new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(52), DensityUtil.dip2px(52));
            lpBadge.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpBadge.topMargin = DensityUtil.dip2px(34);
            mContainer.addView(mBadge, lpBadge);

            mName = new TextView(this);
            mName.setId(View.generateViewId());
            mName.setTextColor(0xff727272);
            mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            // Fake bold thickens the glyphs through the paint rather than using a bold typeface.
            mName.getPaint().setFakeBoldText(true);
            mName.setSingleLine();
            RelativeLayout.LayoutParams lpName = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpName.addRule(RelativeLayout.BELOW, mBadge.getId());
            lpName.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpName.topMargin = DensityUtil.dip2px(8);
            mContainer.addView(mName, lpName);

            //location rank
            LinearLayout location = new LinearLayout(this);
            location.setId(View.generateViewId());
            location.setOrientation(LinearLayout.HORIZONTAL);
            location.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lpLocation = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpLocation.addRule(RelativeLayout.BELOW, mName.getId());
            lpLocation.addRule(RelativeLayout.CENTER_VERTICAL);
            lpLocation.topMargin = DensityUtil.dip2px(8);

            mContainer.addView(location, lpLocation);
            mLocation = new TextView(this);
            mLocation.setId(View.generateViewId());

            mLocation.setTextColor(0xffffffff);
            mLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            mLocation.setBackground(DrawableFactory.createRoundRect(DensityUtil.dip2px(4),
                    0xff626779, 0,0));
            mLocation.setPadding(DensityUtil.dip2px(8), DensityUtil.dip2px(1), DensityUtil.dip2px(8), DensityUtil.dip2px(2));
            LinearLayout.LayoutParams lpLoc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            location.addView(mLocation, lpLoc);

            mRank = new TextView(this);
            mRank.setTextColor(0xff8a8a8a);
            mRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mRank.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams lpRank = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpRank.leftMargin = DensityUtil.dip2px(8);
            location.addView(mRank, lpRank);

            mVip = new ImageView(this);
            mVip.setImageResource(R.drawable.bm_team_history_bg_vip);
            LinearLayout.LayoutParams lpVip = new LinearLayout.LayoutParams(DensityUtil.dip2px(39), DensityUtil.dip2px(18));
            lpVip.leftMargin = DensityUtil.dip2px(8);
            location.addView(mVip, lpVip);

            mYears = new TextView(this);
            mYears.setId(View.generateViewId());
            mYears.setTextColor(0xff8a8a8a);
            mYears.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            // Depends on mBeginDate already being read by initBundle; an empty date shows the
            // current year, otherwise the 90-day label.
            mYears.setText(StringUtils.isEmpty(mBeginDate)?
                    String.format("%d年度", Calendar.getInstance().get(Calendar.YEAR))
                    :"近90天");

            mYears.setPadding(DensityUtil.dip2px(12),DensityUtil.dip2px(2),DensityUtil.dip2px(12),DensityUtil.dip2px(3));
            mYears.setBackground(DrawableFactory.createRoundRect(1000, 0xfff6f6f6, 0, 0));
            RelativeLayout.LayoutParams paramsYears = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsYears.topMargin = DensityUtil.dip2px(20);
            paramsYears.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsYears.addRule(RelativeLayout.BELOW, location.getId());
            mContainer.addView(mYears, paramsYears);

            // The circle is square with its side tied to screen width at 443:1179: a 1080 px
            // screen gives (int)(1080 * 443 / 1179) = 405 px.
            int cSize = (int) (DensityUtil.getScreenWidth() * 443F / 1179F);
            mCircle = new BMTeamDataCircleView(this);
            mCircle.setId(View.generateViewId());
            RelativeLayout.LayoutParams paramsCircle = new RelativeLayout.LayoutParams(
                    cSize,
                    cSize);
            paramsCircle.addRule(RelativeLayout.BELOW, mYears.getId());
            paramsCircle.topMargin = DensityUtil.dip2px(20);
            paramsCircle.leftMargin = DensityUtil.dip2px(25);
            mContainer.addView(mCircle, paramsCircle);

            // First heading of the three-row block right of the circle; its id anchors the value
            // beside it, the heading below and the second heading's left edge.
            TextView v = new TextView(this);
            v.setId(View.generateViewId());
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            v.setId(View.generateViewId());
            v.setTextColor(0xff3d3d3d);
            v.getPaint().setFakeBoldText(true);
            v.setText("总活动");
            RelativeLayout.LayoutParams paramsV = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsV.addRule(RelativeLayout.ALIGN_TOP, mCircle.getId());
            paramsV.addRule(RelativeLayout.RIGHT_OF, mCircle.getId());
            paramsV.leftMargin = DensityUtil.dip2px(35);
            paramsV.topMargin = DensityUtil.dip2px(8);
            mContainer.addView(v, paramsV);

            mTotal = new TextView(this);
            mTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTotal.setTextColor(0xff8d8d8d);
            // Initial text shown until the statistics response replaces it.
            mTotal.setText("22场");
            RelativeLayout.LayoutParams paramsTotal = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTotal.addRule(RelativeLayout.RIGHT_OF, v.getId());
            paramsTotal.addRule(RelativeLayout.ALIGN_TOP, v.getId());
            // Aligning top and bottom to the heading makes the value share its row even though its
            // text size differs.
            paramsTotal.addRule(RelativeLayout.ALIGN_BOTTOM, v.getId());
            paramsTotal.leftMargin = DensityUtil.dip2px(25);
            mContainer.addView(mTotal, paramsTotal);

            TextView w = new TextView(this);
            w.setId(View.generateViewId());
            w.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            w.setId(View.generateViewId());
            w.setTextColor(0xff3d3d3d);
            w.getPaint().setFakeBoldText(true);
            w.setText("活跃度");
            RelativeLayout.LayoutParams paramsW = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // This heading sits on the circle's bottom edge, while the first sits on its top edge,
            // so the block spans the circle's height.
            paramsW.addRule(RelativeLayout.ALIGN_BOTTOM, mCircle.getId());
            paramsW.addRule(RelativeLayout.ALIGN_LEFT, v.getId());
            paramsW.bottomMargin = DensityUtil.dip2px(8);
            mContainer.addView(w, paramsW);

            mActV = new TextView(this);
            mActV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mActV.setTextColor(0xff8d8d8d);
            mActV.setText("0.5人/场");
            RelativeLayout.LayoutParams paramsActV = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsActV.addRule(RelativeLayout.RIGHT_OF, w.getId());
            paramsActV.addRule(RelativeLayout.ALIGN_TOP, w.getId());
            paramsActV.addRule(RelativeLayout.ALIGN_BOTTOM, w.getId());
            paramsActV.leftMargin = DensityUtil.dip2px(25);
            mContainer.addView(mActV, paramsActV);


            TextView h = new TextView(this);
            h.setId(View.generateViewId());
            h.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            h.setId(View.generateViewId());
            h.setTextColor(0xff3d3d3d);
            h.getPaint().setFakeBoldText(true);
            // The ideographic space pads this two-character heading to the width of the
            // three-character headings above and below it.
            h.setText("胜\u3000率");
            h.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams paramh = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramh.addRule(RelativeLayout.ALIGN_LEFT, v.getId());
            paramh.addRule(RelativeLayout.BELOW, v.getId());
            // Constrained BELOW the first heading and ABOVE the third with vertical centring, so
            // it fills and centres in the gap between them.
            paramh.addRule(RelativeLayout.ABOVE, w.getId());
            mContainer.addView(h, paramh);

            mWinV = new TextView(this);
            mWinV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mWinV.setTextColor(0xff8d8d8d);
            mWinV.setGravity(Gravity.CENTER_VERTICAL);
            mWinV.setText("50%");
            RelativeLayout.LayoutParams paramsWinV = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsWinV.addRule(RelativeLayout.RIGHT_OF, h.getId());
            paramsWinV.addRule(RelativeLayout.ALIGN_TOP, h.getId());
            paramsWinV.addRule(RelativeLayout.ALIGN_BOTTOM, h.getId());
            paramsWinV.leftMargin = DensityUtil.dip2px(25);
            mContainer.addView(mWinV, paramsWinV);

            // Each card takes half the screen width minus 26dp; if dip2px(26) returns 78 on a 1080
            // px screen, width is 501 and height (int)(501 * 404 / 541) = 374.
            final int width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(13 *2)) / 2 ;
            int height = (int) (width * 404F /541F);

            mShoot = new BMTeamDataRank(this);
            mShoot.setId(View.generateViewId());

            RelativeLayout.LayoutParams shootParams = new RelativeLayout.LayoutParams(
                    width, height);
            shootParams.addRule(RelativeLayout.BELOW, mCircle.getId());
            shootParams.leftMargin = DensityUtil.dip2px(10);
            shootParams.topMargin = DensityUtil.dip2px(20);
            mContainer.addView(mShoot, shootParams);

            // This card needs no id because no other view is positioned relative to it.
            mChuqin = new BMTeamDataRank(this);
            RelativeLayout.LayoutParams chuqinParams = new RelativeLayout.LayoutParams(
                    width, height);
            chuqinParams.rightMargin = DensityUtil.dip2px(10);
            chuqinParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            chuqinParams.addRule(RelativeLayout.ALIGN_TOP, mShoot.getId());
            mContainer.addView(mChuqin, chuqinParams);

            mAssist = new BMTeamDataRank(this);
            mAssist.setId(View.generateViewId());
            RelativeLayout.LayoutParams assParams = new RelativeLayout.LayoutParams(
                    width, height);
            // The second row goes below the scorer card with a 10dp gap, half the gap above the
            // first row.
            assParams.addRule(RelativeLayout.BELOW, mShoot.getId());
            assParams.leftMargin = DensityUtil.dip2px(10);
            assParams.topMargin = DensityUtil.dip2px(10);
            mContainer.addView(mAssist, assParams);

            mGezi = new BMTeamDataRank(this);
            RelativeLayout.LayoutParams geziParams = new RelativeLayout.LayoutParams(
                    width, height);
            geziParams.addRule(RelativeLayout.BELOW, mCircle.getId());
            geziParams.rightMargin = DensityUtil.dip2px(10);
            geziParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // ALIGN_TOP on the assist card sets this card's vertical position, putting it in the
            // second row beside it.
            geziParams.addRule(RelativeLayout.ALIGN_TOP, mAssist.getId());
            mContainer.addView(mGezi ,geziParams);

            // A fade strip from transparent to opaque laid over the bottom of the grid; it is
            // inside mContainer, so it appears in the shared image.
            View v2 = new View(this);
            v2.setBackground(DrawableFactory.createGradient(new int[]{0, 0x22d19b43, 0x77d19b43, 0xffd19b43},
                    GradientDrawable.Orientation.TOP_BOTTOM, 0));
            RelativeLayout.LayoutParams v2Params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(93));
            // The negative top margin makes the 93dp strip start 40dp inside the assist card,
            // overlapping the lower part of the second row.
            v2Params.topMargin = - DensityUtil.dip2px(40);
            v2Params.addRule(RelativeLayout.BELOW, mAssist.getId());
            mContainer.addView(v2, v2Params);

        }

        // A 180dp footer on root with a gradient that darkens toward the bottom, hinting that the
        // card scrolls; it is not part of the shared snapshot.
        TextView more = new TextView(this);
        /*more*/{
            more.setText("上滑查看全部");
            more.setGravity(Gravity.CENTER_HORIZONTAL);
            more.setPadding(0, DensityUtil.dip2px(35), 0, 0);
            more.setTextColor(0xffffffff);
            more.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            more.setBackground(DrawableFactory.createGradient(new int[]{Color.TRANSPARENT, ColorUtil.applyAlpha(0xff46484f, 0.45F),
                            0xff46484f,0xff46484f,0xff46484f,0xff46484f},
                    GradientDrawable.Orientation.TOP_BOTTOM, Color.TRANSPARENT));
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dip2px(180));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Added after the scroll view, so it is drawn over the card's lower edge.
            root.addView(more, layoutParams);
        }
        // A zero-sized view at the horizontal centre that serves only as an anchor for the two
        // share buttons.
        View space = new Space(this);
        space.setId(View.generateViewId());
        RelativeLayout.LayoutParams lpS = new RelativeLayout.LayoutParams(0,0);
        lpS.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(space, lpS);

        // Added after the footer, so it draws above the gradient rather than under it.
        mWx = new TextView(this);
        {
            mWx.setText("分享好友");
            mWx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mWx.setTextColor(0xffffffff);
            mWx.setGravity(Gravity.CENTER_VERTICAL);
            mWx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_data_wx, 0, 0, 0);
            mWx.setCompoundDrawablePadding(padding);
            // A selector of two outlined round rects: a transparent fill normally and the
            // translucent colour from DrawableFactory when pressed.
            mWx.setBackground(DrawableFactory.createSelector(
                    DrawableFactory.createRoundRect(1000, 0, 1, 0xffffffff),
                    DrawableFactory.createRoundRect(1000, DrawableFactory.translucentDrawable.getColor(), 1, 0xffffffff)));
            mWx.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(35));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Left of the centred anchor with a 15dp right margin; the other button mirrors this,
            // leaving 30dp between them.
            layoutParams.addRule(RelativeLayout.LEFT_OF, space.getId());
            layoutParams.bottomMargin = DensityUtil.dip2px(45);
            layoutParams.rightMargin = DensityUtil.dip2px(15);
            root.addView(mWx, layoutParams);
        }

        // Built like the first share button but with its own icon and an 8dp drawable gap.
        mWxCircle = new TextView(this);
        {
            mWxCircle.setText("分享朋友圈");
            mWxCircle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mWxCircle.setTextColor(0xffffffff);
            mWxCircle.setGravity(Gravity.CENTER_VERTICAL);
            mWxCircle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_data_circle, 0, 0, 0);
            mWxCircle.setCompoundDrawablePadding(DensityUtil.dip2px(8));
            mWxCircle.setBackground(DrawableFactory.createSelector(
                    DrawableFactory.createRoundRect(1000, 0, 1, 0xffffffff),
                    DrawableFactory.createRoundRect(1000, DrawableFactory.translucentDrawable.getColor(), 1, 0xffffffff)));
            mWxCircle.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(35));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Right of the same anchor with a matching 15dp margin, so the pair stays symmetric
            // about the screen centre.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, space.getId());
            layoutParams.leftMargin = DensityUtil.dip2px(15);
            layoutParams.bottomMargin = DensityUtil.dip2px(45);
            root.addView(mWxCircle, layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mClose){
            onBackPressed();
        }else if (view == mWx){
            // Inside the ScrollView the container's laid-out height is the whole card, not just
            // the part on screen, and that size is passed to the capture.
            Bitmap bitmap = ScreenshotUtils.captureView(mContainer,
                    mContainer.getWidth(), mContainer.getHeight());
            // A 1440 px wide capture gives scale 0.5 and is resized to 720 px wide with its height
            // halved; a capture 720 px wide or narrower gives a scale of 1 or more and is sent
            // unchanged.
            float scale = 720.0f / bitmap.getWidth();
            // shrink the snapshot so that it is at most 720 px wide
            if (scale < 1.0F) {
                bitmap = ImageUtil.resizeBitmap(bitmap,
                        (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
            }
            BMShareUtil.shareImageLocal(this, bitmap, SHARE_MEDIA.WEIXIN);
        }else if(view == mWxCircle){
            // Uses the single-argument capture overload, so the size used is whatever
            // ScreenshotUtils derives from the view itself.
            Bitmap bitmap = ScreenshotUtils.captureView(mContainer);
            float scale = 720.0f / bitmap.getWidth();
            if (scale < 1.0F) {
                bitmap = ImageUtil.resizeBitmap(bitmap,
                        (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
            }
            // Same downscaling as above, then shared to the WEIXIN_CIRCLE target instead of
            // WEIXIN.
            BMShareUtil.shareImageLocal(this, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }
}
