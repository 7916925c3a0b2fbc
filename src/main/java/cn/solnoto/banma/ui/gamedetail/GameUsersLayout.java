/*
 * Builds, once in the constructor, a white vertical panel that sums up who has answered a game. It
 * has a top row with the unread player count and SMS and WeChat buttons, a tappable row with the
 * answered count and queue and pending badges, three equal-width player columns, and a centered
 * text link. renderData fills every part from a BMGameDetailModel and sizes the column row; until
 * it has run, mData is null and the click handlers return early. Tapping the answered row or the
 * link opens the game's user list, the SMS button opens the SMS notice screen, and the WeChat
 * button shows a share dialog that is created once and shared with showWXHBDialog.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMGameHBDialog;
import cn.solnoto.banma.activity.game.view.BMGameUserHItemsView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.util.BMBaseRouter;
import app.util.AnalyticsTracker;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class GameUsersLayout extends LinearLayout implements View.OnClickListener {

    private TextView mSms;
    private TextView mWX;
    private TextView mUndetermined ;
    private TextView mRead ;
    private LinearLayout mTop2 ;

    private LinearLayout mBottom ;
    private TextView mUnread ;
    private TextView mSignSeq ;

    /**
     * Last model passed to renderData. It is null until then, which the click handlers check.
     */
    private BMGameDetailModel mData ;

    private BMGameUserHItemsView mBM;
    private BMGameUserHItemsView mDD;
    private BMGameUserHItemsView mQJ;

    private String mTeamId;
    /**
     * mTop and mTopLine are the first row and its divider, which are hidden together for official
     * games.
     */
    private View mTop ;
    private View mTopLine ;

    public GameUsersLayout(Context context) {
        this(context, null);
    }

    public GameUsersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    /**
     * Appends a full-width 1px horizontal divider inset 15dp on each side, and returns it so the
     * caller can toggle it.
     */
    private View addLine() {
        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        LayoutParams LL = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        LL.leftMargin = LL.rightMargin = DensityUtil.dip2px(15);
        addView(line, LL);
        return line;
    }

    /**
     * Adds a 1px vertical divider between the columns of parent, with 10dp gaps above and below.
     */
    private void addLine2(LinearLayout parent) {
        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        LayoutParams LL = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        int top = DensityUtil.dip2px(10);
        LL.topMargin = LL.bottomMargin = top ;
        parent.addView(line, LL);
    }

    private void initListener() {
        mSms.setOnClickListener(this);
        mWX.setOnClickListener(this);
        mTop2.setOnClickListener(this);
    }


    private void setupView() {
        int x = DensityUtil.dip2px(1) ;
        int paddingX2 = x << 1 ;
        int paddingHorizontal1 = x * 7 ;
        int paddingVertical = x * 6 ;
        // All spacing scales from one dp step x. With dip2px(1) = 3, paddingX2 = 6,
        // paddingHorizontal1 = 21, paddingVertical = 18 and paddingHorizontal = 18 + 21 + 6 = 45.
        int paddingHorizontal = paddingVertical + paddingHorizontal1 + paddingX2;
        Resources res = getResources();
        int h0 = DensityUtil.dip2px(48);
        setClipChildren(false);
        setClickable(false) ;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(getContext());
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        mUnread = new TextView(getContext());
        mUnread.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mUnread.setTextColor(res.getColor(R.color.text_color_dark));
        LayoutParams LL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        top.addView(mUnread, LL);
        // A zero-size Space with weight 1 takes the spare width, pushing the buttons after it to
        // the right edge.
        top.addView(new Space(getContext()), new LayoutParams(0, 0, 1));
        mSms = new TextView(getContext());
        mSms.setText("短信通知");
        mSms.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mSms.setTextColor(res.getColor(R.color.text_color_dark));
        mSms.setPadding(paddingHorizontal1, paddingVertical, paddingHorizontal1, paddingVertical);
        mSms.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedSolidDrawable(paddingX2, Color.WHITE, x,
                        res.getColor(R.color.my_match_line_color)),
                DrawableFactory.createRoundedSolidDrawable(paddingX2, DrawableFactory.translucentDrawable.getColor(), x,
                        res.getColor(R.color.my_match_line_color))));
        LL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        top.addView(mSms, LL);
        mWX = new TextView(getContext());
        mWX.setText("微信接龙");
        mWX.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mWX.setTextColor(Color.WHITE);
        mWX.setPadding(paddingHorizontal1, paddingVertical, paddingHorizontal1, paddingVertical);
        mWX.setBackground(DrawableFactory.createRoundedPressDrawable(0xFF0BB20B, paddingX2));
        LL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 4x + 7x, which is 33px when x is 3.
        LL.leftMargin = paddingHorizontal1 + (paddingX2 << 1) ;
        top.addView(mWX, LL);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, h0));
        mTopLine = addLine();
        mTop = top ;

        // Stored in mTop2 so onClick can tell a tap on this row apart from a tap on the buttons.
        top = mTop2 = new LinearLayout(getContext());
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        top.setBackground(DrawableFactory.createTransparentPressState());
        mRead = new TextView(getContext());
        mRead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRead.setTextColor(res.getColor(R.color.text_color_dark));
        LL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        top.addView(mRead, LL);
        top.addView(new Space(getContext()), new LayoutParams(0, 0, 1));
        mSignSeq = new TextView(getContext());
        mSignSeq.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSignSeq.setTextColor(0xFFFFA500);
        // Halved for the smaller badges: 45 becomes 22 when x is 3, since the shift drops the
        // remainder.
        paddingHorizontal = paddingHorizontal >> 1 ;
        mSignSeq.setPadding(paddingHorizontal, paddingX2, paddingHorizontal, paddingX2);
        mSignSeq.setBackground(DrawableFactory.createRoundedSolidDrawable(1000 , 0xFFFDF7ED, 0, 0));
        LL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        top.addView(mSignSeq, LL);

        mUndetermined = new TextView(getContext());
        mUndetermined.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mUndetermined.setTextColor(0xFFF94242);
        mUndetermined.setPadding(paddingHorizontal, paddingX2, paddingHorizontal, paddingX2);
        mUndetermined.setBackground(DrawableFactory.createRoundedSolidDrawable(1000 , 0xFFFEECEC, 0, 0));
        LL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Same 11x gap as between the two buttons in the first row.
        LL.leftMargin = (paddingX2 << 1) + paddingHorizontal1 ;
        top.addView(mUndetermined, LL);

        ImageView arrow = new ImageView(getContext()) ;
        arrow.setImageResource(R.drawable.list_arrow);
        LL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LL.leftMargin = (paddingX2 << 1) + paddingHorizontal1 ;
        top.addView(arrow, LL);
        LL = new LayoutParams(LayoutParams.MATCH_PARENT, h0);
        addView(top, LL);

        addLine();

        top = new LinearLayout(getContext());
        top.setOrientation(HORIZONTAL);
        LL = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(top, LL);
        mBM = new BMGameUserHItemsView(getContext()) ;
        // Width 0 with weight 1 gives each column an equal share of the width left after the
        // dividers; when a column is GONE, the others split its share.
        LL = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        top.addView(mBM, LL);
        addLine2(top);
        mDD = new BMGameUserHItemsView(getContext()) ;
        LL = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        top.addView(mDD, LL);
        addLine2(top);
        mQJ = new BMGameUserHItemsView(getContext()) ;
        LL = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        top.addView(mQJ, LL);
        // Kept so renderData can set this row's height to fit the longest column.
        mBottom = top ;
        addLine();

        TextView more = new TextView(getContext());
        more.setText("展开详情");
        more.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        more.setTextColor(0xFF8E9196);
        more.setGravity(Gravity.CENTER);
        more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow, 0);
        more.setCompoundDrawablePadding(DensityUtil.dip2px(7));
        LL = new LayoutParams(LayoutParams.WRAP_CONTENT , DensityUtil.dip2px(45));
        LL.gravity = Gravity.CENTER_HORIZONTAL ;
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mData when clicked. Clicks before the first renderData are ignored.
                if (mData == null) {
                    return;
                }
                // Same destination as tapping the answered-count row.
                BMBaseRouter.BMGameUserListActivity3(mTeamId, mData.getGame().getId());
            }
        });
        addView(more, LL);
    }

    /**
     * Builds the dialog and gives it data and ids only on first use; later calls show that same
     * instance. It needs mData set, which onClick checks first.
     */
    private void showShareHBDialog() {
        if (mHBDialog == null) {
            mHBDialog = new BMGameHBDialog(getContext());
            mHBDialog.setData(mData, mData.getGame().getId(), mTeamId);
        }
        mHBDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every branch reads mData, so taps before the first renderData do nothing.
        if (mData == null) {
            return;
        }
        if (v == mWX) {
            showShareHBDialog();
            AnalyticsTracker.trackEvent("Page-event-Click", "Present_sharewechat");
        } else if (v == mSms) {
            // The SMS screen needs a team id; without one, the tap is dropped and no event is
            // logged.
            if (mTeamId == null) {
                return ;
            }
            BMBaseRouter.BMGameSMSNoticeSelectActivity(mTeamId, mData.getGame().getId());
            AnalyticsTracker.trackEvent("Page-event-Click", "Present_sms");
        } else if (v == mTop2) {
            BMBaseRouter.BMGameUserListActivity3(mTeamId, mData.getGame().getId());
        }
    }

    /**
     * data must not be null, because its game is read at once. isOfficial hides the first row, and
     * teamId is passed to the columns and kept for clicks.
     */
    public final void renderData(String teamId, BMGameDetailModel data, boolean errorTenInDesc, boolean isOfficial) {
        mData = data ;
        mTeamId = teamId ;
        BMGameInfoModel game = data.getGame() ;
        if (isOfficial) {
            mTop.setVisibility(GONE);
            mTopLine.setVisibility(GONE);
        } else {
            mTop.setVisibility(VISIBLE);
            mTopLine.setVisibility(VISIBLE);
        }
        String un = String.format("未回应<font color='#989598'>(%d人)</font>",
                data.getGame().getUnReadPlayerCount());
        mUnread.setText(Html.fromHtml(un));
        // The answered count adds the attend, absent, queue and undetermined list sizes; for
        // example, 5 + 2 + 1 + 3 shows 11.
        un = String.format("已回应<font color='#989598'>(%d人)</font>",
                data.getAttendPlayers().size() + data.getAbsentPlayers().size() + data.getQueuePlayers().size() + data.getUndeterminedPlayers().size());
        mRead.setText(Html.fromHtml(un));
        mSignSeq.setText(String.format("排队 %d人", data.getQueuePlayers().size()));
        // The pending badge shows only when getPending() is zero or less. Otherwise a width of 0
        // collapses it while it stays in the row.
        if (data.getGame().getPending() <= 0) {
            mUndetermined.setText(String.format("待定 %d人", data.getUndeterminedPlayers().size()));
            mUndetermined.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        } else {
            mUndetermined.getLayoutParams().width = 0 ;
        }
        int c0 = 0;
        int c1 = 0;
        int c2 = 0;
        // Null lists count as 0 for the height computed below.
        c0 = (data.getAttendPlayers() == null ? 0 : data.getAttendPlayers().size());
        c1 = (data.getAbsentPlayers() == null ? 0 : data.getAbsentPlayers().size());
        int lc = game.getLimitAttendCount();
        // With an attendance limit, the column title shows the count against it, so 8 players with
        // a limit of 20 reads 8/20. Otherwise null is passed as the title.
        if (lc > 0) {
            Spanned spanned = Html.fromHtml(String.format("报名<font color='#CC3232'>%d</font>/%d人", data.getAttendPlayers().size(), lc));
            mBM.renderData(1, "报名", spanned, data.getAttendPlayers(), mData.getGame().getId(), mTeamId);
        } else {
            mBM.renderData(1, "报名", null, data.getAttendPlayers(), mData.getGame().getId(), mTeamId);
        }
        mQJ.renderData(0, "请假", null, data.getAbsentPlayers(), mData.getGame().getId(), mTeamId);
        // The middle column shows only for a started, not-canceled game without errorTenInDesc,
        // and its count adds to the height only then.
        if (game.isStarted() && !errorTenInDesc && !game.isCanceled()) {
            mDD.renderData(1, "出勤", null, data.getPaticipatePlayers(), mData.getGame().getId(), mTeamId);
            c2 = data.getPaticipatePlayers() == null ? 0 : data.getPaticipatePlayers().size();
            mDD.setVisibility(VISIBLE);
        } else {
            mDD.setVisibility(GONE);
        }
        // The column row gets 35dp per player in its longest column plus 40dp. For example, with 5
        // attending, 2 absent and 7 present, and dip2px giving 2px per dp, the height is 7 * 70 +
        // 80 = 570px.
        c0 = Math.max(c0, c1);
        c0 = Math.max(c0, c2);
        c0 = c0 * DensityUtil.dip2px(35) + DensityUtil.dip2px(40);
        mBottom.getLayoutParams().height = c0;
    }

    /**
     * Created lazily by whichever of showShareHBDialog and showWXHBDialog runs first; the other
     * reuses it with the data set at that time.
     */
    private BMGameHBDialog mHBDialog;

    public final void showWXHBDialog(BMGameDetailModel data) {
        if (mHBDialog == null) {
            mHBDialog = new BMGameHBDialog(getContext());
            mHBDialog.setData(data, data.getGame().getId(), mTeamId);
        }
        // Instead of calling show(), passes the dialog's own mHb member to the dialog's click
        // handler.
        mHBDialog.onClick(mHBDialog.mHb);
    }
}
