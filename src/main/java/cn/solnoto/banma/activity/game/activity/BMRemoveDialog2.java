/*
 * Builds a bottom-sheet dialog that offers moves of one game user into another group, then reports
 * the chosen move to the search activity that opened it. The constructor builds the views first
 * and then wires one click listener to all of them. The set of visible move buttons depends on two
 * things: whether the match start time passed in as text is still in the future, and the user's
 * tags. A click on a move button records a numeric status and highlights that button. The submit
 * button then passes the user and that status to the activity and closes the dialog.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Date;

import app.norvaria.skybase.widget.BaseDialog;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

/**
 * Acts as its own click listener, so every button runs through the single onClick below and is
 * told apart by identity comparison.
 */
class BMRemoveDialog2 extends BaseDialog implements View.OnClickListener {

    /**
     * The context must be a BMSearchGameUserActivity, because the cast on the next line throws
     * ClassCastException for any other context; begin is the match start time in a form that
     * DateUtil.parseDate reads.
     */
    public BMRemoveDialog2(@NonNull Context context, BMGameUser item, String begin) {
        super(context);
        // Held weakly, so the open dialog does not keep the activity alive; submit checks for null
        // before it uses the activity.
        this.mAct = new WeakReference<>((BMSearchGameUserActivity) context);
        this.mData = item;
        // Must run before initListener, because the button fields stay null until setupView
        // creates them and wiring listeners first would throw NullPointerException.
        setupView(begin);
        initListener();
    }

    private void initListener() {
        mClose.setOnClickListener(this);
        mToOut.setOnClickListener(this);
        mToAbsent.setOnClickListener(this);
        mToUndetermin.setOnClickListener(this);
        mToGezi.setOnClickListener(this);
        mToOther.setOnClickListener(this);
        mToParticipate.setOnClickListener(this);
        mToSign.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    /**
     * One button per target group, listed top to bottom as they are added; onClick maps each of
     * them to a status code.
     */
    private TextView mToParticipate;
    private TextView mToSign;
    private TextView mToOut;
    private TextView mToAbsent;
    private TextView mToUndetermin;
    private TextView mToGezi;
    private TextView mToOther;
    private TextView mSubmit;
    private ImageView mClose;
    /**
     * Builds the white panel, the title row, seven move buttons and the submit button. It then
     * hides the moves that do not apply, based on the start time and mData.tags. Every button
     * starts out visible, and the checks afterwards only ever hide buttons and never show them
     * again. When a user carries several tags, the hidden sets add up.
     */
    private void setupView(String begin) {
        LinearLayout mCoverView = new LinearLayout(getContext());
        mCoverView.setOnClickListener(v -> {
            // consumes clicks on the panel
        });
        mCoverView.setClipToPadding(false);
        mCoverView.setClipChildren(false);
        mCoverView.setOrientation(LinearLayout.VERTICAL);
        mCoverView.setBackground(
                DrawableFactory.createRoundedRectDrawable(
                        DensityUtil.dp2px(10),
                        DensityUtil.dp2px(10),
                        0,
                        0,
                        0xffffffff,
                        0, 0));
        // Uses full width, content height and bottom gravity, so the panel sits at the bottom of
        // the dialog's content container as a sheet.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        this.mMyContentView.addView(mCoverView, params);

        // setup title
        LinearLayout mTitle = new LinearLayout(getContext());
        // The title row is 50dp tall and left-padded 15dp; the label takes weight 1 so the close
        // icon is pushed to the right edge.
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
        mCoverView.addView(mTitle,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(50)));

        TextView mName = new TextView(getContext());
        mName.setTextColor(0xff1d2129);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mName.getPaint().setFakeBoldText(true);
        mName.setText("将Ta");
        mTitle.addView(mName, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        // The close icon is a 50dp square with 14dp padding on every side, which leaves a 22dp
        // image inside a larger touch area.
        mClose = new ImageView(getContext());
        mClose.setImageResource(R.drawable.ic_black_close);
        mClose.setBackground(DrawableFactory.createRoundedPressDrawable(
                0xffffffff, DensityUtil.dp2px(10)));
        mClose.setPadding(DensityUtil.dp2px(14), DensityUtil.dp2px(14), DensityUtil.dp2px(14), DensityUtil.dp2px(14));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dp2px(50), DensityUtil.dp2px(50));
        mTitle.addView(mClose, param);

        // Each move button is 50dp tall and full width, with a 15dp side inset and a 10dp gap
        // below; its look comes from state-based drawables, so setSelected in onClick is what
        // changes it.
        mToParticipate = new TextView(getContext());
        mToParticipate.setBackground(DrawableFactory.createFourCornerStateDrawable(
                0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0,
                DensityUtil.dp2px(5)));
        mToParticipate.setText("移入“出勤”分组");
        mToParticipate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToParticipate.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToParticipate.setGravity(Gravity.CENTER);
        // Every button gets a fresh LayoutParams instance because a view keeps a reference to the
        // params it was added with; sharing one object would let the submit button's different
        // margins leak into the buttons above it.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(50));
        buttonParams.bottomMargin = DensityUtil.dp2px(10);
        buttonParams.leftMargin = buttonParams.rightMargin = DensityUtil.dp2px(15);
        mCoverView.addView(mToParticipate, buttonParams);

        mToSign = new TextView(getContext());
        mToSign.setBackground(DrawableFactory.createFourCornerStateDrawable(
                0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0,
                DensityUtil.dp2px(5)));
        mToSign.setText("移入“报名”分组");
        mToSign.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToSign.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToSign.setGravity(Gravity.CENTER);
        buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(50));
        buttonParams.bottomMargin = DensityUtil.dp2px(10);
        buttonParams.leftMargin = buttonParams.rightMargin = DensityUtil.dp2px(15);
        mCoverView.addView(mToSign, buttonParams);

        mToOut = new TextView(getContext());
        mToOut.setBackground(DrawableFactory.createFourCornerStateDrawable(
                0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0,
                DensityUtil.dp2px(5)));
        mToOut.setText("移出报名");
        mToOut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToOut.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToOut.setGravity(Gravity.CENTER);
        buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(50));
        buttonParams.bottomMargin = DensityUtil.dp2px(10);
        buttonParams.leftMargin = buttonParams.rightMargin = DensityUtil.dp2px(15);
        mCoverView.addView(mToOut, buttonParams);

        mToAbsent = new TextView(getContext());
        mToAbsent.setBackground(DrawableFactory.createFourCornerStateDrawable(
                0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0,
                DensityUtil.dp2px(5)));
        mToAbsent.setText("移入“请假”分组");
        mToAbsent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToAbsent.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToAbsent.setGravity(Gravity.CENTER);
        buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(50));
        buttonParams.bottomMargin = DensityUtil.dp2px(10);
        buttonParams.leftMargin = buttonParams.rightMargin = DensityUtil.dp2px(15);
        mCoverView.addView(mToAbsent, buttonParams);

        mToUndetermin = new TextView(getContext());
        mToUndetermin.setBackground(DrawableFactory.createFourCornerStateDrawable(
                0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0,
                DensityUtil.dp2px(5)));
        mToUndetermin.setText("移入“待定”分组");
        mToUndetermin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToUndetermin.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToUndetermin.setGravity(Gravity.CENTER);
        buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(50));
        buttonParams.bottomMargin = DensityUtil.dp2px(10);
        buttonParams.leftMargin = buttonParams.rightMargin = DensityUtil.dp2px(15);
        mCoverView.addView(mToUndetermin, buttonParams);

        mToGezi = new TextView(getContext());
        mToGezi.setBackground(DrawableFactory.createFourCornerStateDrawable(
                0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0,
                DensityUtil.dp2px(5)));
        mToGezi.setText("移入“放鸽子”分组");
        mToGezi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToGezi.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToGezi.setGravity(Gravity.CENTER);
        buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(50));
        buttonParams.bottomMargin = DensityUtil.dp2px(10);
        buttonParams.leftMargin = buttonParams.rightMargin = DensityUtil.dp2px(15);
        mCoverView.addView(mToGezi, buttonParams);

        mToOther = new TextView(getContext());
        mToOther.setBackground(DrawableFactory.createFourCornerStateDrawable(
                0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0,
                DensityUtil.dp2px(5)));
        mToOther.setText("移入“未回应”分组");
        mToOther.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mToOther.setTextColor(ColorUtil.createColorStateList(0xff1d2129, 0xffdc352b, 0, 0xffdc352b));
        mToOther.setGravity(Gravity.CENTER);
        buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(50));
        buttonParams.bottomMargin = DensityUtil.dp2px(10);
        buttonParams.leftMargin = buttonParams.rightMargin = DensityUtil.dp2px(15);
        mCoverView.addView(mToOther, buttonParams);

        // Submit is wider-spaced than the move buttons, with 15dp above and 30dp below. It gets a
        // separate background state set, and onClick marks it selected once any move has been
        // picked.
        mSubmit = new TextView(getContext());
        mSubmit.setBackground(DrawableFactory.createFourCornerStateDrawable(
                0xfff0f0f3, 0xffffffff, 0xffd54f3f, 0,
                DensityUtil.dp2px(5)));
        mSubmit.setText("确定移入");
        mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mSubmit.setTextColor(0xffffffff);
        mSubmit.setGravity(Gravity.CENTER);
        buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(50));
        buttonParams.bottomMargin = DensityUtil.dp2px(30);
        buttonParams.topMargin = DensityUtil.dp2px(15);
        buttonParams.leftMargin = buttonParams.rightMargin = DensityUtil.dp2px(15);
        mCoverView.addView(mSubmit, buttonParams);

        // The start time is compared with the device clock; a start exactly equal to now counts as
        // started and takes the else branch.
        Date startDate = DateUtil.parseDate(begin, null);
        // Before the start the participate button is always hidden, so for example a user whose
        // tags contain only "报名" is left with out, absent, undetermined, gezi and other once the
        // sign button is also hidden below.
        if (startDate.getTime() > System.currentTimeMillis()) {
            // 未开赛
            mToParticipate.setVisibility(View.GONE);

            // A "出勤" tag hides every move button before the start, leaving only submit, which then
            // shows the toast because nothing can be picked.
            if (mData.tags.contains("出勤")) {
                mToSign.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            // The sign button is hidden only when the tags contain "报名" without "移出报名"; a user
            // whose tags contain "移出报名" keeps the sign button unless another check hides it.
            if (mData.tags.contains("报名")) {
                if (!mData.tags.contains("移出报名")) {
                    mToSign.setVisibility(View.GONE);
                }
            }

            // A "排队" tag leaves only the sign button among the moves, since participate was
            // already hidden above.
            if (mData.tags.contains("排队")) {
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            if (mData.tags.contains("移出报名")) {
                mToParticipate.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            if (mData.tags.contains("请假")) {
                mToParticipate.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            if (mData.tags.contains("待定")) {
                mToParticipate.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            // Unlike the neighbouring tag checks, "鸽子" leaves the absent button visible, so before
            // the start such a user can still move to sign or absent.
            if (mData.tags.contains("鸽子")) {
                mToParticipate.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }
            if (mData.tags.contains("未回应")) {
                mToParticipate.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

        } else {
            // After the start the participate button is no longer hidden up front; here a "出勤" tag
            // leaves only absent and gezi, for example.
            if (mData.tags.contains("出勤")) {
                mToParticipate.setVisibility(View.GONE);
                mToSign.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            // This check compares the whole tags value with equals rather than contains, so it
            // only fires when tags is exactly that value.
            if (mData.tags.equals("报名")) {
                mToParticipate.setVisibility(View.GONE);
                mToSign.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            // After the start, "排队", "移出报名", "请假", "待定" and "未回应" each hide every move except
            // participate, so a user with any of these tags can only be moved into attendance.
            if (mData.tags.contains("排队")) {
                mToSign.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            if (mData.tags.contains("移出报名")) {
                mToSign.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            if (mData.tags.contains("请假")) {
                mToSign.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            if (mData.tags.contains("待定")) {
                mToSign.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

            // "鸽子" after the start keeps both participate and absent visible.
            if (mData.tags.contains("鸽子")) {
                mToSign.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }
            if (mData.tags.contains("未回应")) {
                mToSign.setVisibility(View.GONE);
                mToOut.setVisibility(View.GONE);
                mToAbsent.setVisibility(View.GONE);
                mToUndetermin.setVisibility(View.GONE);
                mToGezi.setVisibility(View.GONE);
                mToOther.setVisibility(View.GONE);
            }

        }
    }

    private WeakReference<BMSearchGameUserActivity> mAct;
    private BMGameUser mData;
    /**
     * -1 means no move has been picked yet; every real choice sets a value from 0 to 6, and submit
     * accepts only values of 0 or more.
     */
    private int mStatus = -1;

    /**
     * Each click first clears the highlight on all seven move buttons, so at most one of them is
     * shown as selected. The code then either closes the dialog, records a move, or submits. A
     * move records its status code: participate 6, sign 1, out 5, absent 0, undetermined 2, gezi
     * 4, other 3. Picking a second move overwrites the first code.
     */
    @Override
    public void onClick(View v) {

        mToParticipate.setSelected(false);
        mToSign.setSelected(false);
        mToOut.setSelected(false);
        mToAbsent.setSelected(false);
        mToUndetermin.setSelected(false);
        mToGezi.setSelected(false);
        mToOther.setSelected(false);

        // Closing discards any picked status, because the dialog is dismissed without calling the
        // activity.
        if (v == mClose) {
            dismiss();
        } else if (v == mToParticipate) {
            mStatus = 6;
            mToParticipate.setSelected(true);
            // The submit highlight is never reset in this method, so once any move is picked the
            // button stays highlighted until the dialog closes.
            mSubmit.setSelected(true);
        } else if (v == mToSign) {
            // 将BMGameUser换为报名
            mStatus = 1;
            mToSign.setSelected(true);
            mSubmit.setSelected(true);
        } else if (v == mToOut) {
            mStatus = 5;
            mToOut.setSelected(true);
            mSubmit.setSelected(true);
        } else if (v == mToAbsent) {
            mStatus = 0;
            mToAbsent.setSelected(true);
            mSubmit.setSelected(true);
        } else if (v == mToUndetermin) {
            mStatus = 2;
            mToUndetermin.setSelected(true);
            mSubmit.setSelected(true);
        } else if (v == mToGezi) {
            mStatus = 4;
            mToGezi.setSelected(true);
            mSubmit.setSelected(true);
        } else if (v == this.mToOther) {
            mStatus = 3;
            mToOther.setSelected(true);
            mSubmit.setSelected(true);
        } else if (v == mSubmit) {
            if (mStatus >= 0) {
                // If the activity has already been collected, nothing is sent and the dialog stays
                // open with its status intact.
                BMSearchGameUserActivity a = mAct.get();
                if (a != null) {
                    // Dismissing happens only after the activity call returns, so an exception
                    // thrown by the update leaves the dialog on screen.
                    a.UpdateBMGameUserStatus2(mData, mStatus);
                    dismiss();
                }
            } else {
                // Reached only while mStatus is still -1, that is, when submit is pressed before
                // any move button.
                ToastUtil.show("请选择移出到哪里？");
            }
        }
    }
}
