/*
 * Summary card of a game's responses. The top bar holds the count of players who have not
 * responded plus SMS-notice and WeChat-relay buttons. A tappable second bar holds the responded
 * total and the queue and pending badges. The bottom row holds three player columns built from
 * BMGameUserHItemsView. setupView builds the whole tree in code from the constructor. renderData
 * fills it from a BMGameDetailModel and a team id and keeps both for click handling. The WeChat
 * button and showWXHBDialog share one lazily created BMGameHBDialog.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.Collection;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.util.BMBaseRouter;
import app.util.AnalyticsTracker;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMGameUsersLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Appends a 1px-high, full-width divider to this layout, inset 15dp on both sides. Because it
     * is added at the current end, its place follows the call order in setupView. It is returned
     * so the caller can toggle it later.
     */
    private View addLine() {
        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        int px15dp = DensityUtil.dpToPx(15);
        params.leftMargin = params.rightMargin = px15dp;
        addView(line, params);
        return line;
    }

    /**
     * 添加竖直分界线.
     */
    private void addLine2(LinearLayout parent) {
        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        // The divider is 1px wide and fills its parent's height less 10dp at top and bottom. It is
        // placed between the bottom columns.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                1, LayoutParams.MATCH_PARENT);
        int px10dp = DensityUtil.dpToPx(10);
        params.topMargin = params.bottomMargin = px10dp;
        parent.addView(line, params);
    }

    /**
     * A null collection counts as 0; for example null gives 0 and a list of 3 gives 3.
     */
    private static int sizeOf(Collection<?> list) {
        return list != null ? list.size() : 0;
    }

    private void initListener() {
        // Must run after setupView, because the three views are created there; the constructor
        // keeps that order.
        mSms.setOnClickListener(this);
        mWX.setOnClickListener(this);
        mTop2.setOnClickListener(this);
    }

    private void setupView() {
        int px1dp = DensityUtil.dpToPx(1);
        int px2dp = px1dp << 1;
        int px7dp = px1dp * 7;
        int px6dp = px1dp * 6;
        // Built from multiples of the 1dp pixel value: 7 + 6 + 2, giving 15dp. For example, with
        // 1dp = 3px this is 21 + 18 + 6 = 45px.
        int padding = px7dp + px6dp;
        padding += px2dp;

        int px48dp = DensityUtil.dpToPx(48);
        Resources res = getResources();
        setClipChildren(false);
        setClickable(false);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(getContext());
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(padding, 0, padding, 0);
        android.widget.LinearLayout.LayoutParams params;
        mUnread = new TextView(getContext());
        mUnread.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mUnread.setTextColor(res.getColor(R.color.text_color_dark));
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        top.addView(mUnread, params);

        top.addView(new Space(getContext()), new android.widget.LinearLayout.LayoutParams(0,
                0, 1f));

        int smsColor = res.getColor(R.color.my_match_line_color);
        mSms = new TextView(getContext());
        mSms.setText("短信通知");
        mSms.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mSms.setTextColor(res.getColor(R.color.text_color_dark));
        mSms.setPadding(px7dp, px6dp, px7dp, px6dp);
        // Both backgrounds share the 1dp outline in smsColor and differ only in fill, white or
        // translucent. The press selector uses them to show touch feedback.
        final Drawable bg1 = DrawableFactory.createRoundRectDrawable(px2dp,
                Color.WHITE, px1dp, smsColor);
        final Drawable bg2 = DrawableFactory.createRoundRectDrawable(px2dp,
                DrawableFactory.translucentDrawable.getColor(), px1dp, smsColor);
        mSms.setBackground(DrawableFactory.createPressSelector(bg1, bg2));
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        top.addView(mSms, params); // 添加短信通知按钮

        mWX = new TextView(getContext());
        mWX.setText("微信接龙");
        mWX.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mWX.setTextColor(Color.WHITE);
        mWX.setPadding(px7dp, px6dp, px7dp, px6dp);
        mWX.setBackground(DrawableFactory.createSolidRoundRect(0xFF0BB20B, px2dp));
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The gap to the SMS button is 7 + 2 + 2 = 11dp; the same spacing separates the badges and
        // the arrow below.
        params.leftMargin = px7dp + px2dp + px2dp;
        top.addView(mWX, params); // 添加微信接龙按钮

        addView(top, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                px48dp));

        // 分界线
        mTopLine = addLine();

        mTop = top;

        mTop2 = new LinearLayout(getContext());
        mTop2.setOrientation(HORIZONTAL);
        mTop2.setGravity(Gravity.CENTER_VERTICAL);
        mTop2.setPadding(padding, 0, padding, 0);
        // The whole bar is clickable, so the transparent press-state background gives it touch
        // feedback.
        mTop2.setBackground(DrawableFactory.createTransparentPressState());

        mRead = new TextView(getContext());
        mRead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRead.setTextColor(res.getColor(R.color.text_color_dark));
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mTop2.addView(mRead, params);

        mTop2.addView(new Space(getContext()), new android.widget.LinearLayout.LayoutParams(
                0, 0, 1f));

        mSignSeq = new TextView(getContext());
        mSignSeq.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSignSeq.setTextColor(0xFFFFA500);
        // Horizontal padding is half of the 15dp padding, truncated; for example 45px gives 22px.
        mSignSeq.setPadding(padding >> 1, px2dp, padding >> 1, px2dp);
        mSignSeq.setBackground(DrawableFactory.createRoundRectDrawable(1000, 0xFFFDF7ED, 0, 0));
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mTop2.addView(mSignSeq, params); // 排队人数

        // 待定人数
        mUndetermined = new TextView(getContext());
        mUndetermined.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mUndetermined.setTextColor(0xFFF94242);
        mUndetermined.setPadding(padding >> 1, px2dp, padding >> 1, px2dp);
        mUndetermined.setBackground(DrawableFactory.createRoundRectDrawable(1000, 0xFFFEECEC, 0, 0));
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = px7dp + px2dp + px2dp;
        mTop2.addView(mUndetermined, params);

        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.list_arrow);
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = px7dp + px2dp + px2dp;
        mTop2.addView(arrow, params);
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                px48dp);
        addView(mTop2, params);

        // 分界线
        addLine();

        // Three equal columns with two vertical dividers between them, in the order sign-up (mBM),
        // attendance (mDD) and leave (mQJ).
        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setOrientation(HORIZONTAL);
        addView(bottom, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        mBM = new BMGameUserHItemsView(getContext());
        // Zero width with weight 1 splits the row evenly among visible columns, so when mDD is
        // GONE the other two share its width.
        params = new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        bottom.addView(mBM, params);

        addLine2(bottom);

        mDD = new BMGameUserHItemsView(getContext());
        params = new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        bottom.addView(mDD, params);

        addLine2(bottom);

        mQJ = new BMGameUserHItemsView(getContext());
        params = new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        bottom.addView(mQJ, params);

        // Kept so renderData can set the row's height from the longest column.
        mBottom = bottom;
    }

    private BMGameUserHItemsView mBM;
    private BMGameUserHItemsView mDD;
    private BMGameUserHItemsView mQJ;
    private TextView mUnread;
    private TextView mRead;
    private TextView mSignSeq;
    private TextView mUndetermined;
    private LinearLayout mBottom;
    private LinearLayout mTop2;
    private View mTop;
    private TextView mSms;
    private TextView mWX;
    /**
     * Created on first use. setData runs only at creation, so later renderData calls do not pass
     * new data to it.
     */
    private BMGameHBDialog mHBDialog;
    private BMGameDetailModel mData;
    private View mTopLine;
    private String mTeamId;

    public BMGameUsersLayout(Context context) {
        this(context, null);
    }

    public BMGameUsersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    /**
     * 显示分享弹窗.
     */
    private void showShareHBDialog() {
        // Relies on mData being set; onClick checks that before calling.
        if (mHBDialog == null) {
            mHBDialog = new BMGameHBDialog(getContext());
            mHBDialog.setData(mData, mData.getGame().getId(), mTeamId);
        }
        mHBDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every action needs the game id from mData, so taps before the first renderData are
        // ignored.
        if (mData == null)
            return;
        if (v == mWX) {
            showShareHBDialog();
            AnalyticsTracker.onEvent("Page-event-Click", "Present_sharewechat");
        } else if (v == mSms) {
            // The SMS screen is opened only with a team id. The mTop2 branch below passes mTeamId
            // even when it is null.
            if (mTeamId == null)
                return;
            // 短信通知
            BMBaseRouter.BMGameSMSNoticeSelectActivity(mTeamId, mData.getGame().getId());
            AnalyticsTracker.onEvent("Page-event-Click", "Present_sms");
        } else if (v == mTop2) {
            BMBaseRouter.BMGameUserListActivity3(mTeamId, mData.getGame().getId());
        }
    }

    /**
     * data and data.getGame() must be non-null. When joined is true, the top bar and its divider
     * are hidden.
     */
    public final void renderData(String teamId, BMGameDetailModel data, boolean isHistory, boolean joined) {
        mData = data;
        mTeamId = teamId;
        BMGameInfoModel game = data.getGame();
        if (joined) {
            mTop.setVisibility(GONE);
            mTopLine.setVisibility(GONE);
        } else {
            mTop.setVisibility(VISIBLE);
            mTopLine.setVisibility(VISIBLE);
        }
        // The unresponded count comes straight from the game model, while the responded count
        // below is summed from the lists.
        String a = String.format("未响应<font color='#989598'>(%d人)</font>", data.getGame()
                .getUnReadPlayerCount());
        Spanned des1 = Html.fromHtml(a);
        mUnread.setText(des1);
        // The responded total adds four lists; a null list counts as zero.
        mRead.setText(Html.fromHtml(String.format("已响应<font color='#989598'>(%d人)</font>",
                sizeOf(data.getAttendPlayers()) + sizeOf(data.getAbsentPlayers()) +
                sizeOf(data.getQueuePlayers()) + sizeOf(data.getUndeterminedPlayers()))));

        // 排队
        mSignSeq.setText(String.format("排队 %d人", sizeOf(data.getQueuePlayers())));
        // A positive pending value collapses the badge to zero width instead of hiding it.
        // Otherwise the badge shows the undetermined count and wraps its content.
        if (data.getGame().getPending() > 0) {
            mUndetermined.getLayoutParams().width = 0;
        } else {
            mUndetermined.setText(String.format("待定 %d人", sizeOf(data.getUndeterminedPlayers())));
            mUndetermined.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        }

        int attendCount = data.getAttendPlayers() != null ? data.getAttendPlayers().size() : 0;
        int absentCount = data.getAbsentPlayers() != null ? data.getAbsentPlayers().size() : 0;
        int participateCount = 0;
        int limit = game.getLimitAttendCount();
        // With a limit, the sign-up title is built here; for example 8 attending with a limit of
        // 20 gives "报名", a red "8" and "/20人". Without a limit, BMGameUserHItemsView builds the
        // plain count title from "报名".
        if (limit > 0) {
            Spanned des = Html.fromHtml(String.format("报名<font color='#CC3232'>%d</font>/%d人",
                    sizeOf(data.getAttendPlayers()), limit));
            mBM.renderData(1, "报名", des, data.getAttendPlayers(),
                    this.mData.getGame().getId(), this.mTeamId);
        } else {
            mBM.renderData(1, "报名", null, data.getAttendPlayers(),
                    this.mData.getGame().getId(), this.mTeamId);
        }
        mQJ.renderData(0, "请假", null, data.getAbsentPlayers(),
                this.mData.getGame().getId(), this.mTeamId);
        // The attendance column is shown only for a started game that is neither history nor
        // canceled.
        if (game.isStarted() && !isHistory && !game.isCanceled()) {
            mDD.renderData(1, "出勤", null,
                    data.getPaticipatePlayers(), this.mData.getGame().getId()
                    , this.mTeamId);
            participateCount = data.getPaticipatePlayers() == null ? 0 : data.getPaticipatePlayers().size();
            mDD.setVisibility(VISIBLE);
        } else {
            mDD.setVisibility(GONE);
        }
        // The bottom height follows the longest column: 40dp plus 35dp per row, for example 3 rows
        // gives 40 + 105 = 145dp. participateCount stays 0 while the attendance column is hidden.
        int max = Math.max(attendCount, absentCount);
        max = Math.max(max, participateCount);
        int height = DensityUtil.dpToPx(40);
        height += (DensityUtil.dpToPx(35) * max);
        // Sets the existing layout params in place; the new height applies on the next layout
        // pass.
        mBottom.getLayoutParams().height = height;
    }

    /**
     * Creates the dialog from the given data only if none exists yet, then calls its click handler
     * with its mHb view. mTeamId is whatever the last renderData stored, which is null before the
     * first call.
     */
    public final void showWXHBDialog(BMGameDetailModel data) {
        if (mHBDialog == null) {
            mHBDialog = new BMGameHBDialog(getContext());
            mHBDialog.setData(data, data.getGame().getId(), mTeamId);
        }
        mHBDialog.onClick(mHBDialog.mHb);
    }
}
