/*
 * Builds, entirely in code, a full-screen page for one team: a white card with badge, name,
 * location, city rank, VIP mark, founding year, four stat columns and a list of history rows, plus
 * close and two share buttons outside the card. onCreate reads the team id from the intent, builds
 * the view tree, wires the clicks, then fires two independent requests whose listeners fill the
 * card's fields in whatever order the responses arrive. The view fields are the shared state:
 * setupView creates them, the response listeners write into them, and onClick snapshots mContainer
 * into a bitmap that is shrunk to at most 720 pixels wide and passed to BMShareUtil. Because the
 * requests are asynchronous, the shared image shows whatever has arrived by the moment a button is
 * pressed.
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
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.DateUtils;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryData;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMHistoryItemView;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;

public class BMTeamHistoryShareActivity extends BMNavigationActivity implements View.OnClickListener {


    /**
     * Team id taken from the intent extras under the key "teamId"; both request URLs in getData
     * embed it, so it must be set before getData runs.
     */
    private String mTeamId;

    /**
     * The white card holding all team content. onClick captures this view, so only its descendants
     * appear in the shared image; the close button, title, hint and share buttons are siblings on
     * the root and stay out of it.
     */
    private RelativeLayout mContainer;

    private ImageView mClose;

    private TextView mWxCircle;
    private TextView mWx;

    private ImageView mBadge;

    /**
     * Last badge bitmap delivered by the image loader; only the success callback in getData writes
     * it, and it stays null if loading fails.
     */
    private Bitmap mBadgeImg;

    private TextView mName;
    private TextView mLocation;

    /**
     * Vertical holder that the history response fills with one BMHistoryItemView per entry; rows
     * are only ever appended, never cleared.
     */
    private LinearLayout mList;

    /**
     * Number of years shown in the first stat column, computed from the established year in the
     * detail response.
     */
    private TextView mLong;
    private TextView mGames;
    private TextView mMatches;
    private TextView mGoals;
    /**
     * City-rank label; the detail response either fills and shows it or removes it from the row
     * with GONE.
     */
    private TextView mRank;
    private TextView mYears;
    /**
     * VIP mark, hidden by default in the detail response and shown only when the VIP check passes.
     */
    private ImageView mVip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        setupView();
        initListener();
        getData();
    }

    /**
     * Sends two unrelated requests, team detail and history list, through RequestManager; neither
     * waits for the other, and each listener touches only its own views, so either may finish
     * first without conflict.
     */
    private void getData() {
        // The history is asked for in one page of up to 1000 entries starting at page 1; no later
        // page is ever requested.
        int pageSize = 1000;
        int pageNum = 1;
        StringBuilder teamDetail = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        teamDetail.append("GetBMTeamDetailV2.json?");
        teamDetail.append("teamId=");
        teamDetail.append(mTeamId);
        teamDetail.append("&adVersion=");
        teamDetail.append("v3");
        // The passport parameter is appended only for a logged-in session and carries its id;
        // anonymous requests simply omit it.
        if (AccountManager.getInstance().isLoggedIn()) {
            teamDetail.append("&passport=");
            teamDetail.append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().request(teamDetail.toString(), BMTeamDetailModel.class, new Response.Listener<BMTeamDetailModel>() {
            @Override
            public void onResponse(BMTeamDetailModel model) {
                mName.setText(model.getCurrentTeamInfo().getName());
                if (model.getCurrentTeamInfo().getLocation() != null) {
                    // The location is split on a literal pipe and only the first part is shown,
                    // e.g. "A|B" gives "A". The backslashes are needed because split takes a
                    // regex, where a bare | would match the empty string between every character.
                    mLocation.setText(model.getCurrentTeamInfo().getLocation().split("\\|")[0]);
                }
                // A rank above zero is formatted into the label, e.g. 3 gives "同城排位 3"; zero or a
                // negative value hides the label, and GONE lets the VIP mark slide left into its
                // place.
                if (model.getCurrentTeamInfo().getCityRank() > 0) {
                    mRank.setText(String.format("同城排位 %d", model.getCurrentTeamInfo().getCityRank()));
                    mRank.setVisibility(View.VISIBLE);
                } else {
                    mRank.setVisibility(View.GONE);
                }
                String vipId = model.getCurrentTeamInfo().getVipId();
                // Hidden first so the mark appears only when both checks below pass: the VIP id is
                // exactly "1" or "2", and DateUtils.timeUntil on the parsed end date returns a
                // positive value. Any other id, including null, keeps it hidden.
                mVip.setVisibility(View.GONE);
                if ("1".equals(vipId) || "2".equals(vipId)) {
                    long diff = DateUtils.timeUntil(DateUtils.parseDate(model.getCurrentTeamInfo().getVipEndDate()));
                    if (diff > 0) {
                        mVip.setVisibility(View.VISIBLE);
                    }
                }
                // The badge URL goes through ServerConfig.getSizedImageUrlMode1 with argument 4
                // before loading. On success the bitmap is cached in mBadgeImg and shown; on
                // failure nothing happens, so the badge stays an empty white square.
                ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(model.getCurrentTeamInfo().getBadge(), 4), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mBadgeImg = loadedImage;
                        mBadge.setImageBitmap(mBadgeImg);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason reason) {

                    }
                });
                Calendar instance = Calendar.getInstance();
                int year = instance.get(Calendar.YEAR);
                // getEstablishedDate is used as a plain year. Founded 2015 and viewed in 2024
                // gives 9; founded in the current year gives 0, and any result of 0 or below is
                // shown as 1, so the column never reads zero.
                int show = year - model.getCurrentTeamInfo().getEstablishedDate();
                mLong.setText(String.valueOf(show > 0 ? show : 1));
                // Replaces the placeholder year that setupView put in the pill with the team's own
                // established year.
                mYears.setText(String.format("成立 %d", model.getCurrentTeamInfo().getEstablishedDate()));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures in either request only raise a toast with the error message; the views
                // keep their defaults, so the card can still be shared partly empty.
                ToastUtil.showToast(error.getMessage());
            }
        });

        StringBuffer historyRequest = new StringBuffer(ServerConfig.getInstance().getContentUrl() + "GetBMTeamHistoryList.json?pageSize=" + pageSize);
        historyRequest.append("&teamId=");
        historyRequest.append(mTeamId);
        historyRequest.append("&pageNum=");
        historyRequest.append(pageNum);

        if (AccountManager.getInstance().isLoggedIn()) {
            historyRequest.append("&passport=");
            historyRequest.append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().request(historyRequest.toString(), BMTeamHistoryData.class, new Response.Listener<BMTeamHistoryData>() {
            @Override
            public void onResponse(BMTeamHistoryData model) {
                // The three counters go into the second, third and fourth stat columns as plain
                // numbers; their unit suffixes are separate views built in setupView.
                mGames.setText(String.valueOf(model.getGameCount()));
                mMatches.setText(String.valueOf(model.getMatchCount()));
                mGoals.setText(String.valueOf(model.getGoalCount()));
                // Each entry becomes its own row, and its list position is passed to renderData
                // along with the data. An empty list adds nothing, leaving only the margins of
                // mList.
                int size = model.getHistoryList().size();
                for (int i = 0; i < size; i++) {
                    BMHistoryItemView itemView = new BMHistoryItemView(BMTeamHistoryShareActivity.this);
                    itemView.renderData(model.getHistoryList().get(i), i);
                    // Row height scales with screen width at 325/1179 of it, so rows keep their
                    // proportions on any screen: a 1080px-wide screen gives 325*1080/1179 ≈ 297.7,
                    // truncated to 297px.
                    mList.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (325 * DensityUtil.screenWidth() / 1179f)));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    /**
     * Without extras mTeamId stays null, and StringBuilder then appends the text "null" to the
     * teamId parameter of both URLs.
     */
    private void initBundle() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mTeamId = b.getString("teamId");
        }
    }

    /**
     * The same activity handles all three clicks; onClick tells them apart by comparing the view
     * references.
     */
    private void initListener() {
        mClose.setOnClickListener(this);
        mWx.setOnClickListener(this);
        mWxCircle.setOnClickListener(this);

    }

    /**
     * Builds the whole hierarchy without XML. The root holds the close button, title, scroll view,
     * bottom hint and two share buttons; the scroll view holds mContainer, the card that is
     * shared. Views in a RelativeLayout are drawn in the order they are added, so later additions
     * such as the hint and buttons sit on top of the scrolling card.
     */
    private void setupView() {
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(0xFF46484E);
        this.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Full-screen mode and a hidden action bar come from the BMNavigationActivity base and are
        // set right after the content view is attached.
        this.setFullScreen(2);
        this.showActionBar(false);

        int sSpace = DensityUtil.dpToPx(10);
        // 45dp touch area with 10dp padding on every side, so the icon itself fits in about 25dp,
        // centered without cropping.
        mClose = new ImageView(getBaseContext());
        mClose.setImageResource(R.drawable.bm_team_data_close);
        mClose.setPadding(sSpace, sSpace, sSpace, sSpace);
        mClose.setBackground(DrawableFactory.createTransparentPressState());
        mClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams rlpClose = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(45), DensityUtil.dpToPx(45));
        rlpClose.topMargin = DensityUtil.dpToPx(48);
        rlpClose.leftMargin = DensityUtil.dpToPx(20);
        root.addView(mClose, rlpClose);


        TextView title = new TextView(this);
        // Generated ids are needed only for views that other views point to with BELOW, RIGHT_OF
        // or ALIGN_BOTTOM rules; views that no rule references are left without one.
        title.setId(View.generateViewId());
        title.setText("球队荣耀分享");
        title.setTextColor(0xffffffff);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tlp.topMargin = DensityUtil.dpToPx(55);
        root.addView(title, tlp);

        ScrollView scroll = new ScrollView(this);
        scroll.setScrollBarSize(0);
        // Scaling to 0.8 shrinks the card only as drawn, around the view's centre, while its
        // layout size stays full, so a margin shows on every side. The negative top margin, 8% of
        // screen height (for example -192px on a 2400px-tall screen), pulls the scroll view up to
        // make up for the gap the scaling leaves above.
        scroll.setScaleX(0.8f);
        scroll.setScaleY(0.8f);
        RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slp.addRule(RelativeLayout.BELOW, title.getId());
        slp.topMargin = (int) (-DensityUtil.screenHeight() * 0.08);
        root.addView(scroll, slp);

        mContainer = new RelativeLayout(this);
        mContainer.setBackgroundColor(0xffFFFFFF);
        scroll.addView(mContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.bm_team_data_logo);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The logo strip's height follows a fixed 192:556 ratio of screen width: 1080px wide gives
        // 1080*192/556 ≈ 372.9, truncated to 372px. Later views are placed from the top of the
        // card, so the badge overlaps this strip.
        RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtil.screenWidth() * 192 / 556f));
        mContainer.addView(logo, logoLP);

        mBadge = new ImageView(this);
        mBadge.setId(View.generateViewId());
        int pad1 = DensityUtil.dpToPx(2);
        mBadge.setBackgroundColor(0xffffffff);
        // The 2dp padding over a white background leaves a white frame around the badge image
        // inside its 52dp square.
        mBadge.setPadding(pad1, pad1, pad1, pad1);
        RelativeLayout.LayoutParams bLP = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(52), DensityUtil.dpToPx(52));
        bLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bLP.topMargin = DensityUtil.dpToPx(34);
        mContainer.addView(mBadge, bLP);

        mName = new TextView(this);
        mName.setId(View.generateViewId());
        mName.setTextColor(0xFF727272);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        mName.getPaint().setFakeBoldText(true);
        // Single line, so a long team name stays on one line instead of pushing the rows below
        // further down.
        mName.setSingleLine();
        RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nlp.addRule(RelativeLayout.BELOW, mBadge.getId());
        nlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nlp.topMargin = DensityUtil.dpToPx(8);
        mContainer.addView(mName, nlp);

        // Row centered under the name holding, left to right, the location pill, the rank label
        // and the VIP mark, each following one with an 8dp left margin.
        LinearLayout lo1 = new LinearLayout(this);
        lo1.setId(View.generateViewId());
        lo1.setOrientation(LinearLayout.HORIZONTAL);
        lo1.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lo1LP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lo1LP.addRule(RelativeLayout.CENTER_VERTICAL);
        lo1LP.addRule(RelativeLayout.BELOW, mName.getId());
        lo1LP.topMargin = DensityUtil.dpToPx(8);
        mContainer.addView(lo1, lo1LP);

        mLocation = new TextView(this);
        mLocation.setId(View.generateViewId());
        mLocation.setTextColor(0xffffffff);
        mLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mLocation.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(4), 0xFF626779, 0, 0));
        mLocation.setPadding(DensityUtil.dpToPx(9), DensityUtil.dpToPx(2), DensityUtil.dpToPx(9), DensityUtil.dpToPx(3));
        LinearLayout.LayoutParams localLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lo1.addView(mLocation, localLP);

        mRank = new TextView(this);
        mRank.setTextColor(0xFF8A8A8A);
        mRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mRank.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rankLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rankLP.leftMargin = DensityUtil.dpToPx(8);
        lo1.addView(mRank, rankLP);

        mVip = new ImageView(this);
        mVip.setImageResource(R.drawable.bm_team_history_bg_vip);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(39), DensityUtil.dpToPx(18));
        vlp.leftMargin = DensityUtil.dpToPx(8);
        lo1.addView(mVip, vlp);

        mYears = new TextView(this);
        mYears.setId(View.generateViewId());
        mYears.setTextColor(0xFF8A8A8A);
        mYears.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // The founding-year pill starts here with a fixed year. getData replaces it with the
        // team's established year when the detail response arrives.
        mYears.setText(String.format("成立 %d", 2021));
        mYears.setPadding(DensityUtil.dpToPx(12),DensityUtil.dpToPx(2), DensityUtil.dpToPx(12),DensityUtil.dpToPx(3));
        mYears.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFF6F6F6, 0, 0));
        RelativeLayout.LayoutParams ylp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ylp.topMargin = DensityUtil.dpToPx(20);
        ylp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ylp.addRule(RelativeLayout.BELOW, lo1.getId());
        mContainer.addView(mYears, ylp);

        // Stats strip of fixed 62dp height split into four columns of weight 1 and width 0, so
        // they share the width equally; 1px grey views between the columns act as dividers.
        LinearLayout lo2 = new LinearLayout(this);
        lo2.setId(View.generateViewId());
        lo2.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lo2lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(62));
        lo2lp.topMargin = DensityUtil.dpToPx(40);
        lo2lp.addRule(RelativeLayout.BELOW, mYears.getId());
        mContainer.addView(lo2, lo2lp);

        LinearLayout lo3 = new LinearLayout(this);
        lo3.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lo3lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lo2.addView(lo3, lo3lp);

        TextView lo3T = new TextView(this);
        lo3T.setTextColor(0xFFC1C1C1);
        lo3T.setText("球队成立");
        lo3T.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        lo3T.setGravity(Gravity.CENTER_HORIZONTAL);
        // In each column the label gets weight 3 and the number area weight 7, so spare height in
        // the 62dp strip is shared 3:7 in favour of the number.
        LinearLayout.LayoutParams lo3TLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
        lo3.addView(lo3T, lo3TLP);

        RelativeLayout lo3Content = new RelativeLayout(this);
        lo3Content.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lo3LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7);
        lo3.addView(lo3Content, lo3LP);

        mLong = new TextView(this);
        mLong.setId(View.generateViewId());
        mLong.setTextColor(0xFF5A5A5A);
        mLong.getPaint().setFakeBoldText(true);
        mLong.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        RelativeLayout.LayoutParams lo3allLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lo3Content.addView(mLong, lo3allLP);

        TextView end = new TextView(this);
        end.setText("年");
        end.setTextColor(0xFF5A5A5A);
        end.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // Each unit suffix sits right of its number and aligns to its bottom edge; the 5dp bottom
        // margin lifts the small 12dp text so it lines up nearer the 27dp number's baseline than
        // its descenders.
        RelativeLayout.LayoutParams endLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endLP.addRule(RelativeLayout.ALIGN_BOTTOM, mLong.getId());
        endLP.addRule(RelativeLayout.RIGHT_OF, mLong.getId());
        endLP.bottomMargin = DensityUtil.dpToPx(5);
        endLP.leftMargin = DensityUtil.dpToPx(2);
        lo3Content.addView(end, endLP);

        View column = new View(this);
        column.setBackgroundColor(0xFFD8D8D8);
        lo2.addView(column, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout lo4 = new LinearLayout(this);
        lo4.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lo4lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lo2.addView(lo4, lo4lp);

        TextView lo4T = new TextView(this);
        lo4T.setTextColor(0xFFC1C1C1);
        lo4T.setText("活动");
        lo4T.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        lo4T.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lo4TLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
        lo4.addView(lo4T, lo4TLP);

        RelativeLayout lo4Content = new RelativeLayout(this);
        lo4Content.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lo4LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7);
        lo4.addView(lo4Content, lo4LP);

        mGames = new TextView(this);
        mGames.setId(View.generateViewId());
        mGames.setTextColor(0xFF5A5A5A);
        mGames.getPaint().setFakeBoldText(true);
        mGames.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        RelativeLayout.LayoutParams lo4allLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lo4Content.addView(mGames, lo4allLP);

        TextView gameEnd = new TextView(this);
        gameEnd.setText("场");
        gameEnd.setTextColor(0xFF5A5A5A);
        gameEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        RelativeLayout.LayoutParams gameLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gameLP.addRule(RelativeLayout.ALIGN_BOTTOM, mGames.getId());
        gameLP.addRule(RelativeLayout.RIGHT_OF, mGames.getId());
        gameLP.bottomMargin = DensityUtil.dpToPx(5);
        gameLP.leftMargin = DensityUtil.dpToPx(2);
        lo4Content.addView(gameEnd, gameLP);

        View column2 = new View(this);
        column2.setBackgroundColor(0xFFD8D8D8);
        lo2.addView(column2, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));


        LinearLayout lo5 = new LinearLayout(this);
        lo5.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lo5lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lo2.addView(lo5, lo5lp);

        TextView lo5T = new TextView(this);
        lo5T.setTextColor(0xFFC1C1C1);
        lo5T.setText("赛事");
        lo5T.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        lo5T.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lo5TLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
        lo5.addView(lo5T, lo5TLP);

        RelativeLayout lo5Content = new RelativeLayout(this);
        lo5Content.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lo5LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7);
        lo5.addView(lo5Content, lo5LP);

        mMatches = new TextView(this);
        mMatches.setId(View.generateViewId());
        mMatches.setTextColor(0xFF5A5A5A);
        mMatches.getPaint().setFakeBoldText(true);
        mMatches.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        RelativeLayout.LayoutParams lo5allLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lo5Content.addView(mMatches, lo5allLP);

        TextView matchesEnd = new TextView(this);
        matchesEnd.setText("届");
        matchesEnd.setTextColor(0xFF5A5A5A);
        matchesEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        RelativeLayout.LayoutParams matchesLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        matchesLP.addRule(RelativeLayout.ALIGN_BOTTOM, mMatches.getId());
        matchesLP.addRule(RelativeLayout.RIGHT_OF, mMatches.getId());
        matchesLP.bottomMargin = DensityUtil.dpToPx(5);
        matchesLP.leftMargin = DensityUtil.dpToPx(10);
        lo5Content.addView(matchesEnd, matchesLP);

        LinearLayout lo6 = new LinearLayout(this);
        lo6.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lo6lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lo2.addView(lo6, lo6lp);

        TextView lo6T = new TextView(this);
        lo6T.setTextColor(0xFFC1C1C1);
        lo6T.setText("进球");
        lo6T.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        lo6T.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lo6TLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
        lo6.addView(lo6T, lo6TLP);

        RelativeLayout lo6Content = new RelativeLayout(this);
        lo6Content.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lo6LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7);
        lo6.addView(lo6Content, lo6LP);

        mGoals = new TextView(this);
        mGoals.setId(View.generateViewId());
        mGoals.setTextColor(0xFF5A5A5A);
        mGoals.getPaint().setFakeBoldText(true);
        mGoals.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        RelativeLayout.LayoutParams lo6allLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lo6Content.addView(mGoals, lo6allLP);

        TextView goalsEnd = new TextView(this);
        goalsEnd.setText("个");
        goalsEnd.setTextColor(0xFF5A5A5A);
        goalsEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        RelativeLayout.LayoutParams goalsLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goalsLP.addRule(RelativeLayout.ALIGN_BOTTOM, mGoals.getId());
        goalsLP.addRule(RelativeLayout.RIGHT_OF, mGoals.getId());
        goalsLP.bottomMargin = DensityUtil.dpToPx(5);
        goalsLP.leftMargin = DensityUtil.dpToPx(2);
        lo6Content.addView(goalsEnd, goalsLP);

        // Placed below the stats strip with 40dp above and below; its height wraps the rows added
        // later, so the card and the scroll range grow as the history arrives.
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams llLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llLP.addRule(RelativeLayout.BELOW, lo2.getId());
        llLP.topMargin = DensityUtil.dpToPx(40);
        llLP.bottomMargin = DensityUtil.dpToPx(40);
        mContainer.addView(mList, llLP);

        // Overlay hint fixed to the bottom of the root, not the card, so it never appears in a
        // shared image; its top padding of 35dp places the text inside the fading part of the
        // gradient.
        TextView more = new TextView(this);
        more.setText("上滑查看全部");
        more.setGravity(Gravity.CENTER_HORIZONTAL);
        more.setPadding(0, DensityUtil.dpToPx(35), 0, 0);
        more.setTextColor(0xffffffff);
        more.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        // fades from transparent into the background colour towards the bottom
        more.setBackground(DrawableFactory.createGradientDrawable(new int[]{Color.TRANSPARENT, ColorUtil.withAlpha(0xFF46484F, 0.45f), 0xFF46484F, 0xFF46484F, 0xFF46484F, 0xFF46484F}, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        // Being added after the scroll view, this 180dp block draws over the lower part of the
        // card, and the share buttons, added after it, draw over the block.
        RelativeLayout.LayoutParams moreLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(180));
        moreLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(more, moreLP);

        // Zero-size Space centered horizontally that serves only as an anchor: the friend button
        // is placed LEFT_OF it and the moments button RIGHT_OF it, each 15dp from the center, so
        // the pair stays centered whatever their widths.
        View btnIndicator = new Space(this);
        btnIndicator.setId(View.generateViewId());
        RelativeLayout.LayoutParams btnIndicatorLP = new RelativeLayout.LayoutParams(0, 0);
        btnIndicatorLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(btnIndicator, btnIndicatorLP);

        mWx = new TextView(this);
        mWx.setText("分享好友");
        mWx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mWx.setTextColor(0xffffffff);
        mWx.setGravity(Gravity.CENTER_VERTICAL);
        mWx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_data_wx, 0, 0, 0);
        mWx.setCompoundDrawablePadding(sSpace);
        // Normal and pressed states built with createNormalPressedDrawable, using the same outline
        // both times and the translucent colour only for the pressed fill; mWxCircle below uses
        // the identical pair.
        mWx.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(1000, 0, 1, 0xffffffff), DrawableFactory.createRoundedSolidDrawable(1000, DrawableFactory.translucentDrawable.getColor(), 1, 0xffffffff)));
        mWx.setPadding(DensityUtil.dpToPx(10), 0, DensityUtil.dpToPx(10), 0);
        RelativeLayout.LayoutParams wxLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(35));
        wxLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wxLp.addRule(RelativeLayout.LEFT_OF, btnIndicator.getId());
        // 45dp bottom margin keeps both buttons above the screen edge and over the gradient hint;
        // the two buttons share the same margin so they line up.
        wxLp.bottomMargin = DensityUtil.dpToPx(45);
        wxLp.rightMargin = DensityUtil.dpToPx(15);
        root.addView(mWx, wxLp);

        mWxCircle = new TextView(this);
        mWxCircle.setText("分享朋友圈");
        mWxCircle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mWxCircle.setTextColor(0xffffffff);
        mWxCircle.setGravity(Gravity.CENTER_VERTICAL);
        mWxCircle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_data_circle, 0, 0, 0);
        mWxCircle.setCompoundDrawablePadding(DensityUtil.dpToPx(8));
        mWxCircle.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(1000, 0, 1, 0xffffffff), DrawableFactory.createRoundedSolidDrawable(1000, DrawableFactory.translucentDrawable.getColor(), 1, 0xffffffff)));
        mWxCircle.setPadding(DensityUtil.dpToPx(10), 0, DensityUtil.dpToPx(10), 0);
        RelativeLayout.LayoutParams wxCircleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(35));
        wxCircleLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wxCircleLp.addRule(RelativeLayout.RIGHT_OF, btnIndicator.getId());
        wxCircleLp.leftMargin = DensityUtil.dpToPx(15);
        wxCircleLp.bottomMargin = DensityUtil.dpToPx(45);
        root.addView(mWxCircle, wxCircleLp);

    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            onBackPressed();
        } else if (v == mWx) {
            Bitmap bitmap = ScreenshotUtils.captureView(mContainer, mContainer.getWidth(), mContainer.getHeight());
            // ratio is the factor that brings the width to 720: a 1080x3000 capture gives 0.667
            // and becomes 720x2000, while a capture 720px wide or less gives a ratio of 1 or more
            // and is kept as is, so images are never enlarged.
            float ratio = 720.f / bitmap.getWidth();
            if (ratio < 1) {
                bitmap = ImageUtil.resizeBitmap(bitmap, (int) (ratio * bitmap.getWidth()), (int) (ratio * bitmap.getHeight()));
            }
            BMShareUtil.shareImageLocal(this, bitmap, SHARE_MEDIA.WEIXIN);
        } else if (v == mWxCircle) {
            // Same capture as above but through the single-argument captureView overload, then the
            // same 720px cap, before sharing to SHARE_MEDIA.WEIXIN_CIRCLE.
            Bitmap bitmap = ScreenshotUtils.captureView(mContainer);
            float ratio = 720.f / bitmap.getWidth();
            if (ratio < 1) {
                bitmap = ImageUtil.resizeBitmap(bitmap, (int) (ratio * bitmap.getWidth()), (int) (ratio * bitmap.getHeight()));
            }
            BMShareUtil.shareImageLocal(this, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }
}
