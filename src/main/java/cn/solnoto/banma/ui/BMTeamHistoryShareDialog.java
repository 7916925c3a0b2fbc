/*
 * Builds and runs a bottom share sheet for a team's yearly honour board: a header with the team
 * badge and name, a divider, then four equal-width buttons for WeChat Moments, WeChat, QQ and
 * making a poster. Callers construct it and then call myShow with the team detail model and the
 * history counts. myShow stores both, fills the header name, starts an asynchronous badge download
 * and logs an analytics event. Each click reads the stored model to build a share title of the
 * form name[current year]荣耀榜 and an H5 link carrying the team id, then dismisses the dialog. The
 * WeChat button also renders a 500x400 card bitmap from both models and the downloaded badge, so
 * it depends on the badge download having completed.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import app.net.ServerConfig;
import app.util.DateUtils;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;
import util.ToastUtil;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryData;
import cn.solnoto.banma.bmshare.util.BMUMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Acts as the single click listener for all four button containers; onClick tells them apart by
 * reference identity.
 */
class BMTeamHistoryShareDialog extends PositionDialog implements View.OnClickListener {
    /**
     * Set only when the dialog is built from a BMTeamActivity context and stays null otherwise;
     * being weak, it does not keep the activity from being collected.
     */
    private WeakReference<BMTeamActivity> mActivity;
    /**
     * Assigned only in myShow and null before that, so onClick and createMiniBadge both require
     * myShow to have run first.
     */
    private BMTeamDetailModel mData;
    /**
     * Header views created in setupView; mName's text is also copied onto the rendered card as the
     * team name.
     */
    private ImageView mBadge;
    private TextView mName;
    /**
     * Button containers returned by getBtn, compared against the clicked view in onClick.
     */
    private View mCircle;
    private View mWX;
    private View mQQ;
    private View mPic;
    /**
     * Raw badge bitmap from the image loader; it stays null until a download succeeds, and the
     * WeChat branch refuses to share while it is null.
     */
    private Bitmap mBadgeImg;
    /**
     * History counts that supply the game, match and goal numbers on the rendered card.
     */
    private BMTeamHistoryData mData2;

    /**
     * The whole view tree is built here, so mName and mBadge already exist when myShow fills them
     * in.
     */
    public BMTeamHistoryShareDialog(@NonNull Context context) {
        super(context);
        if (context instanceof BMTeamActivity) {
            mActivity = new WeakReference<>((BMTeamActivity) context);
        }
        setupView();
        setPosition(5, 0, -1);
    }

    // Lays out a fixed 500x400 card off-screen and renders it into a bitmap
    private Bitmap createMiniBadge() {
        RelativeLayout view = new RelativeLayout(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(500, 400));
        view.setBackgroundColor(Color.WHITE);

        Space space = new Space(getContext());
        space.setId(View.generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        view.addView(space, lp);

        ImageView bg = new ImageView(getContext());
        bg.setImageResource(R.drawable.bm_team_history_bg);
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background image covers the top 174px of the card across its full width.
        view.addView(bg, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 174));

        // This row is centred vertically and anchors the rest of the card: the team name sits
        // above it, the badge above the name, and the founding-year pill below it.
        LinearLayout lTag = new LinearLayout(getContext());
        lTag.setId(View.generateViewId());
        lTag.setOrientation(LinearLayout.HORIZONTAL);
        lTag.setGravity(Gravity.CENTER);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        view.addView(lTag, lp);

        TextView location = new TextView(getContext());
        location.setId(View.generateViewId());
        location.setTextColor(Color.WHITE);
        if (mData.getCurrentTeamInfo().getLocation() != null) {
            // Only the text before the first "|" is shown, so "A|B" displays "A" and a string
            // without "|" is shown whole; a null location leaves the tag empty.
            location.setText(mData.getCurrentTeamInfo().getLocation().split("\\|")[0]);
        }
        // Card text uses raw pixel units so that sizes match the fixed 500x400 bitmap on any
        // screen density.
        location.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        location.setBackground(DrawableFactory.createRoundedRect(4, 0xff626779, 0, Color.TRANSPARENT));
        location.setPadding(8, 1, 8, 2);
        lTag.addView(location, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(getContext());
        text.setTextColor(0xff8a8a8a);
        // The city rank appears only when it is positive; for 0 or a negative value the view is
        // GONE and takes no width in the row.
        if (mData.getCurrentTeamInfo().getCityRank()>0){
            text.setText(String.format("同城排位 %d", mData.getCurrentTeamInfo().getCityRank()));
        }else{
            text.setVisibility(View.GONE);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        text.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpp.rightMargin = 10;
        lpp.leftMargin = 10;
        lTag.addView(text, lpp);

        ImageView vip = new ImageView(getContext());
        String vipId = mData.getCurrentTeamInfo().getVipId();
        // The VIP icon starts hidden and becomes visible only when vipId is "1" or "2" and the VIP
        // end date is still at least one day ahead.
        vip.setVisibility(View.GONE);
        if (("1".equals(vipId) || "2".equals(vipId)) && DateUtils.daysUntil(DateUtils.parseDate(mData.getCurrentTeamInfo().getVipEndDate())) > 0) {
            vip.setVisibility(View.VISIBLE);
        }
        vip.setImageResource(R.drawable.bm_team_history_bg_vip);
        lTag.addView(vip, new LinearLayout.LayoutParams(44, 19));

        TextView teamName = new TextView(getContext());
        teamName.setId(View.generateViewId());
        teamName.setTextColor(0xff727272);
        teamName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27);
        teamName.getPaint().setFakeBoldText(true);
        // The name comes from the header label, which myShow has already set from the model, so
        // the card and the header always show the same name.
        teamName.setSingleLine();teamName.setText(mName.getText());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, lTag.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL,lTag.getId());
        view.addView(teamName, lp);

        ImageView badge = new ImageView(getContext());
        badge.setBackgroundColor(Color.WHITE);
        // This bitmap must already be loaded; the WeChat click branch checks it before calling
        // this method.
        badge.setImageBitmap(mBadgeImg);
        badge.setPadding(6, 6, 6, 6);
        lp = new RelativeLayout.LayoutParams(80, 80);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ABOVE, teamName.getId());
        view.addView(badge, lp);

        TextView builtAt = new TextView(getContext());
        builtAt.setTextColor(0xff8a8a8a);
        builtAt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        // The founding value is formatted with %d, so it must be an integral year; the same value
        // is subtracted from the calendar year below.
        builtAt.setText(String.format("成立 %d", mData.getCurrentTeamInfo().getEstablishedDate()));
        builtAt.setPadding(12, 1, 12, 2);
        builtAt.setBackground(DrawableFactory.createRoundedRect(1000, 0xfff6f6f6, 0, Color.TRANSPARENT));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 20;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, lTag.getId());
        view.addView(builtAt, lp);

        // A 78px strip pinned 4px above the card's bottom edge holds four equal-weight columns.
        LinearLayout history = new LinearLayout(getContext());
        history.setOrientation(LinearLayout.HORIZONTAL);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 78);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = 4;
        view.addView(history, lp);

        LinearLayout ageColumn = new LinearLayout(getContext());
        ageColumn.setOrientation(LinearLayout.VERTICAL);
        history.addView(ageColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView b1_top = new TextView(getContext());
        b1_top.setTextColor(0xffc1c1c1);
        b1_top.setText("球队成立");
        b1_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        b1_top.setGravity(Gravity.CENTER_HORIZONTAL);
        // Weights 3 and 7 divide the column's leftover height between the grey label and the bold
        // value beneath it.
        ageColumn.addView(b1_top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3));

        TextView b1_bot = new TextView(getContext());
        // Age is the current year minus the founding year and never shows below 1: a team founded
        // this year gives 0 and is shown as 1, while one founded six years ago shows 6.
        int age = (Calendar.getInstance().get(Calendar.YEAR) - mData.getCurrentTeamInfo().getEstablishedDate());
        b1_bot.setText(String.valueOf(age > 0 ? age : 1));
        b1_bot.setTextColor(0xff5a5a5a);
        b1_bot.getPaint().setFakeBoldText(true);
        b1_bot.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        b1_bot.setGravity(Gravity.CENTER);
        ageColumn.addView(b1_bot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7));

        View line1 = new View(getContext());
        line1.setBackgroundColor(0xffd8d8d8);
        history.addView(line1, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout gameColumn = new LinearLayout(getContext());
        gameColumn.setOrientation(LinearLayout.VERTICAL);
        history.addView(gameColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView b2_top = new TextView(getContext());
        b2_top.setTextColor(0xffc1c1c1);
        b2_top.setText("活动");
        b2_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        b2_top.setGravity(Gravity.CENTER_HORIZONTAL);
        gameColumn.addView(b2_top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3));

        // Each number and its unit share a RelativeLayout, so the unit sits right of the number
        // with its bottom edge 4px above the number's bottom.
        RelativeLayout rb2 = new RelativeLayout(getContext());
        rb2.setGravity(Gravity.CENTER);
        gameColumn.addView(rb2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7));

        TextView b2_top_count = new TextView(getContext());
        b2_top_count.setId(View.generateViewId());
        b2_top_count.setText(String.valueOf(mData2.getGameCount()));
        b2_top_count.setTextColor(0xff5a5a5a);
        b2_top_count.getPaint().setFakeBoldText(true);
        b2_top_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        rb2.addView(b2_top_count, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView b2_top_txt = new TextView(getContext());
        b2_top_txt.setText("场");
        b2_top_txt.setTextColor(0xff5a5a5a);
        b2_top_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, b2_top_count.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, b2_top_count.getId());
        lp.bottomMargin = 4;
        lp.leftMargin = 2;
        rb2.addView(b2_top_txt, lp);

        View line2 = new View(getContext());
        line2.setBackgroundColor(0xffd8d8d8);
        history.addView(line2, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout matchColumn = new LinearLayout(getContext());
        matchColumn.setOrientation(LinearLayout.VERTICAL);
        history.addView(matchColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView b3_top = new TextView(getContext());
        b3_top.setTextColor(0xffc1c1c1);
        b3_top.setText("赛事");
        b3_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        b3_top.setGravity(Gravity.CENTER_HORIZONTAL);
        matchColumn.addView(b3_top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3));

        RelativeLayout rb3 = new RelativeLayout(getContext());
        rb3.setGravity(Gravity.CENTER);
        matchColumn.addView(rb3, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7));

        TextView b3_top_count = new TextView(getContext());
        b3_top_count.setId(View.generateViewId());
        // Same number-plus-unit pattern as the game column, with a wider 12px gap before the unit.
        b3_top_count.setText(String.valueOf(mData2.getMatchCount()));
        b3_top_count.setTextColor(0xff5a5a5a);
        b3_top_count.getPaint().setFakeBoldText(true);
        b3_top_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        rb3.addView(b3_top_count, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView b3_top_txt = new TextView(getContext());
        b3_top_txt.setText("届");
        b3_top_txt.setTextColor(0xff5a5a5a);
        b3_top_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, b3_top_count.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, b3_top_count.getId());
        lp.bottomMargin = 4;
        lp.leftMargin = 12;
        rb3.addView(b3_top_txt, lp);

        LinearLayout goalColumn = new LinearLayout(getContext());
        goalColumn.setOrientation(LinearLayout.VERTICAL);
        history.addView(goalColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView b4_top = new TextView(getContext());
        b4_top.setTextColor(0xffc1c1c1);
        b4_top.setText("进球");
        b4_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        b4_top.setGravity(Gravity.CENTER_HORIZONTAL);
        goalColumn.addView(b4_top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3));

        RelativeLayout rb4 = new RelativeLayout(getContext());
        rb4.setGravity(Gravity.CENTER);
        goalColumn.addView(rb4, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7));

        TextView b4_top_count = new TextView(getContext());
        b4_top_count.setId(View.generateViewId());
        // Goal total from the history data, laid out with an 8px gap before its unit.
        b4_top_count.setText(String.valueOf(mData2.getGoalCount()));
        b4_top_count.setTextColor(0xff5a5a5a);
        b4_top_count.getPaint().setFakeBoldText(true);
        b4_top_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        rb4.addView(b4_top_count, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView b4_top_txt = new TextView(getContext());
        b4_top_txt.setText("个");
        b4_top_txt.setTextColor(0xff5a5a5a);
        b4_top_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, b4_top_count.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, b4_top_count.getId());
        lp.bottomMargin = 4;
        lp.leftMargin = 8;
        rb4.addView(b4_top_txt, lp);

        // The card is never attached to a window, so it must be measured with exact specs and laid
        // out by hand; otherwise every child has zero size and the captured bitmap is blank.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 400);
        return ScreenshotUtils.captureView(view, 500, 400);
    }

    /**
     * Builds one share button: a 45dp round icon above a 13dp label. The whole container is the
     * click target and is wired to this dialog, which is why onClick compares against the returned
     * container rather than the icon.
     */
    private View getBtn(String text, int iconId) {
        LinearLayout container = new LinearLayout(getContext());
        container.setPadding(0, DensityUtil.dp(18), 0, DensityUtil.dp(18));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOnClickListener(this);
        // Gives the container a transparent pressed-state background, so taps have visual feedback
        // without changing the resting look.
        container.setBackground(DrawableFactory.createTransparentPressState());

        ImageView icon = new ImageView(getContext());
        int padding = DensityUtil.dp(10);
        icon.setPadding(padding, padding, padding, padding);
        icon.setImageResource(iconId);
        // A corner radius of 1000 exceeds half the 45dp side, so the light-grey background with
        // its 1px border renders as a circle.
        icon.setBackground(DrawableFactory.createRoundedRect(1000, 0xfff7f7f7, 1, 0xffebebeb));
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp(45), DensityUtil.dp(45));
        lp.bottomMargin = DensityUtil.dp(15);
        container.addView(icon, lp);

        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setText(text);
        tv.setTextColor(0xff3d3d3d);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /**
     * Builds the header row (badge, name, caption), a 1px divider beneath the badge, and a button
     * row. Each button gets width 0 and weight 1, so the four split the row's width equally.
     */
    private void setupView() {
        RelativeLayout container = new RelativeLayout(getContext());
        container.setBackground(DrawableFactory.createCornerRect(DensityUtil.dp(8), DensityUtil.dp(8), 0, 0, Color.WHITE, Color.TRANSPARENT, 0));
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBadge = new ImageView(getContext());
        mBadge.setId(View.generateViewId());
        int padding = DensityUtil.dp(2);
        mBadge.setPadding(padding, padding, padding, padding);
        mBadge.setBackground(DrawableFactory.createRoundedRect(1000, Color.TRANSPARENT, 1, 0xffe2e2e2));
        mBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dp(25), DensityUtil.dp(25));
        lp.leftMargin = DensityUtil.dp(10);
        lp.topMargin = lp.bottomMargin = DensityUtil.dp(15);
        container.addView(mBadge, lp);

        mName = new TextView(getContext());
        mName.setId(View.generateViewId());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mName.setTextColor(0xff606060);
        // Placeholder text; myShow replaces it with the team name.
        mName.setText("这是名");
        mName.setGravity(Gravity.CENTER_VERTICAL);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligning the name to both the top and bottom of the badge, together with its
        // vertical-centre gravity, centres it on the 25dp badge.
        lp.addRule(RelativeLayout.ALIGN_TOP, mBadge.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mBadge.getId());
        lp.leftMargin = DensityUtil.dp(8);
        container.addView(mName, lp);

        TextView share = new TextView(getContext());
        share.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        share.setTextColor(0xff959393);
        share.setText(" 球队荣耀分享");
        share.setGravity(Gravity.CENTER_VERTICAL);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The caption is aligned to the name in the same way, so all three header items share one
        // centre line.
        lp.addRule(RelativeLayout.ALIGN_TOP, mName.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mName.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mName.getId());
        lp.leftMargin = DensityUtil.dp(8);
        container.addView(share, lp);

        View line1 = new View(getContext());
        line1.setId(View.generateViewId());
        line1.setBackgroundColor(0xfff0efef);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = lp.rightMargin = DensityUtil.dp(10);
        // The divider sits below the badge, and the badge's 15dp bottom margin provides the gap
        // above it.
        lp.addRule(RelativeLayout.BELOW, mBadge.getId());
        container.addView(line1, lp);

        LinearLayout btns = new LinearLayout(getContext());
        btns.setOrientation(LinearLayout.HORIZONTAL);
        btns.setPadding(0, 0, 0, DensityUtil.dp(20));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, line1.getId());
        container.addView(btns, lp);

        mCircle = getBtn("朋友圈", R.drawable.bm_team_data_circle);
        btns.addView(mCircle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mWX = getBtn("微信", R.drawable.bm_team_data_wx);
        btns.addView(mWX, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mQQ = getBtn("QQ", R.drawable.bm_team_data_qq);
        btns.addView(mQQ, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mPic = getBtn("制作海报", R.drawable.bm_team_data_pic);
        btns.addView(mPic, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * This is the entry point instead of show(), because only this method assigns mData and
     * mData2, which every click and the card rendering read.
     */
    public final void myShow(final BMTeamDetailModel model, BMTeamHistoryData team) {
        super.show();

        mData = model;
        mData2 = team;

        mName.setText(model.getCurrentTeamInfo().getName());
        // The badge URL is sized with mode 4; the Moments and QQ branches use the same sized URL
        // as their share thumbnail.
        String badge = ServerConfig.getSizedImageUrlMode1(model.getCurrentTeamInfo().getBadge(), 4);
        // The download is asynchronous. Failures are ignored, which leaves mBadgeImg null, so the
        // WeChat button keeps showing its wait toast.
        ImageLoader2.loadImage(badge, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The raw bitmap is kept for the card before the size check runs; only the local
                // variable is cleared when a side is not positive.
                mBadgeImg = loadedImage;
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                if (width <= 0 || height <= 0) {
                    loadedImage = null;
                }

                Resources res = getContext().getResources();
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(res, loadedImage);
                // setCircular crops the drawable to a circle whose radius is half the bitmap's
                // shorter side, giving the header its round badge.
                roundedBitmapDrawable.setCircular(true);
                mBadge.setImageDrawable(roundedBitmapDrawable);

            }
        });

        // An analytics event is logged each time the sheet is shown.
        TalkingDataSDK.onEvent(getContext(), "teamdetail_history_share", null);
    }

    @Override
    public void onClick(View v) {
        if (v == mCircle) {
            // Moments and QQ send identical arguments: the title, an empty description, the H5
            // link with redirect=team-history and the team id, and the sized badge URL. Only the
            // target platform differs; for a team named Lions the title reads Lions[current
            // year]荣耀榜.
            BMUMShareUtil.shareWithPlatform(String.format("%s[%d]荣耀榜", mData.getCurrentTeamInfo().getName(), Calendar.getInstance().get(Calendar.YEAR)),
                    "",
                    ServerConfig.getInstance().getBMH5BaseUrl() + "/index.html?redirect=team-history&teamId=" + mData.getCurrentTeamInfo().getId(),
                    ServerConfig.getSizedImageUrlMode1(mData.getCurrentTeamInfo().getBadge(), 4), null, SHARE_MEDIA.WEIXIN_CIRCLE, null);
        } else if (v == mQQ) {
            BMUMShareUtil.shareWithPlatform(String.format("%s[%d]荣耀榜", mData.getCurrentTeamInfo().getName(), Calendar.getInstance().get(Calendar.YEAR)),
                    "",
                    ServerConfig.getInstance().getBMH5BaseUrl() + "/index.html?redirect=team-history&teamId=" + mData.getCurrentTeamInfo().getId(),
                    ServerConfig.getSizedImageUrlMode1(mData.getCurrentTeamInfo().getBadge(), 4), null, SHARE_MEDIA.QQ, null);
        } else if (v == mWX) {
            // The mini-program share needs a local bitmap built from the badge, so until the
            // download finishes a toast asks the user to wait.
            if (mBadgeImg == null) {
                ToastUtil.show("请等待球队队徽下完成");
            } else {
                String title = String.format("%s[%d]荣耀榜", mData.getCurrentTeamInfo().getName(), Calendar.getInstance().get(Calendar.YEAR));
                String h5url = ServerConfig.getInstance().getBMH5BaseUrl() + "/index.html?redirect=team-history&teamId=" + mData.getCurrentTeamInfo().getId();
                // The card is rendered synchronously on the click thread before sharing; the same
                // H5 URL is passed in two argument positions.
                Bitmap bmp = createMiniBadge();
                BMUMShareUtil.shareWechatMiniH5(title,
                        h5url,
                        bmp,
                        h5url, null);
            }
        } else if (v == mPic) {
            // The poster button opens a separate screen by team id instead of sharing directly.
            BMRouter.BMTeamHistoryShareActivity(mData.getCurrentTeamInfo().getId());
        }
        // Every button dismisses the sheet, including the one that only showed the wait toast, so
        // the user must reopen it to try again.
        dismiss();
    }
}
