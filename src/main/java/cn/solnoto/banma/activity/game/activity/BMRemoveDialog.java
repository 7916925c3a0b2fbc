/*
 * Builds a bottom panel dialog that lets the user move one game participant from their current
 * group into another. The constructor takes the participant, the game time and the current group
 * name. It builds every view in code, hides all eight move options, and then shows only those
 * allowed for that group, with different sets before and after the game time. Taps go to a single
 * click handler, which stores the chosen target as a numeric code in mStatus and highlights that
 * option and the submit button. Submitting with a code passes the participant and the code to the
 * hosting activity's UpdateBMGameUserStatus2 and closes the dialog; submitting without one shows a
 * prompt instead.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.graphics.Color;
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

import app.norvaria.skybase.widget.BaseDialog;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

/**
 * The dialog is its own click listener for the close icon, the eight move options and the submit
 * button, so onClick tells them apart by comparing the clicked view against these fields.
 */
class BMRemoveDialog extends BaseDialog implements View.OnClickListener {

  /**
   * Held weakly so that an open dialog does not keep the activity alive; if the activity has been
   * collected, submit sends nothing.
   */
  private WeakReference<BMGameUserListActivity3> mAct;
  /**
   * The participant whose group is being changed, passed back to the activity on submit.
   */
  private BMGameUser mData;
  private TextView mSubmit;
  private ImageView mClose;
  private TextView mToParticipate;
  private TextView mToSign;
  private TextView mToUndetermin;
  private TextView mToOut;
  private TextView mToAbsent;
  private TextView mToGezi;
  private TextView mToOther;
  private TextView mToSignSeq;

  /**
   * setupView must run before initListener, because the listeners are attached to views that
   * setupView creates; in the other order the fields would still be null. The context is cast to
   * BMGameUserListActivity3, so any other context type throws ClassCastException here. status is
   * matched by exact string equality against the group names.
   */
  public BMRemoveDialog(@NonNull Context context, BMGameUser data, String gameTime, String status) {
    super(context);
    mAct = new WeakReference<BMGameUserListActivity3>((BMGameUserListActivity3) context);
    mData = data;
    setupView(gameTime, status);
    initListener();
  }

  private void initListener() {
    mClose.setOnClickListener(this);
    mToSignSeq.setOnClickListener(this);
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
   * Adds the panel to mMyContentView, then the title row, the eight option rows and the submit
   * button in a fixed top-to-bottom order, and finally decides which options are visible.
   */
  private void setupView(String gameTime, String status) {
    LinearLayout ll = new LinearLayout(getContext());
    // swallow clicks so taps on the panel do not reach the content view behind it
    ll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    ll.setOrientation(LinearLayout.VERTICAL);
    ll.setBackground(DrawableFactory.roundCornerDrawable(DensityUtil.dp2px(10), DensityUtil.dp2px(10), 0, 0, Color.WHITE, 0, 0));
    // The panel is full width and only as tall as its content, and it is pinned to the bottom by
    // its gravity.
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.BOTTOM;
    mMyContentView.addView(ll, lp);

    LinearLayout llTitleArea = new LinearLayout(getContext());
    llTitleArea.setGravity(Gravity.CENTER_VERTICAL);
    llTitleArea.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
    // The title row is a fixed 50dp tall with 15dp of left padding; the title takes the remaining
    // width through weight 1, so the close icon sits at the right end.
    ll.addView(llTitleArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50)));

    TextView titleText = new TextView(getContext());
    titleText.setTextColor(0xff1d2129);
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
    titleText.getPaint().setFakeBoldText(true);
    titleText.setText("将Ta");
    llTitleArea.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

    mClose = new ImageView(getContext());
    mClose.setImageResource(R.drawable.ic_black_close);
    mClose.setBackground(DrawableFactory.solidRoundDrawable(Color.WHITE, DensityUtil.dp2px(10)));
    mClose.setPadding(DensityUtil.dp2px(14), DensityUtil.dp2px(14), DensityUtil.dp2px(14), DensityUtil.dp2px(14));
    // The close icon is a 50dp square with 14dp of padding on every side, which leaves a 22dp area
    // for the image.
    LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(DensityUtil.dp2px(50), DensityUtil.dp2px(50));
    llTitleArea.addView(mClose, closeLp);

    mToParticipate = new TextView(getContext());
    mToParticipate.setBackground(DrawableFactory.stateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5)));
    mToParticipate.setText("移入“出勤”分组");
    mToParticipate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    mToParticipate.setTextColor(ColorUtil.colorStateList(0xff1d2129, 0xffdc352b, 0x00000000, 0xffdc352b));
    mToParticipate.setGravity(Gravity.CENTER);
    // Each option row is 50dp tall and fills the width less 15dp margins on both sides, with 10dp
    // below it; every option below repeats this layout.
    LinearLayout.LayoutParams toOutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
    toOutLp.bottomMargin = DensityUtil.dp2px(10);
    toOutLp.leftMargin = toOutLp.rightMargin = DensityUtil.dp2px(15);
    ll.addView(mToParticipate, toOutLp);

    mToSign = new TextView(getContext());
    mToSign.setBackground(DrawableFactory.stateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5)));
    mToSign.setText("移入“报名”分组");
    mToSign.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    mToSign.setTextColor(ColorUtil.colorStateList(0xff1d2129, 0xffdc352b, 0x00000000, 0xffdc352b));
    mToSign.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams toSignLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
    toSignLp.bottomMargin = DensityUtil.dp2px(10);
    toSignLp.leftMargin = toSignLp.rightMargin = DensityUtil.dp2px(15);
    ll.addView(mToSign, toSignLp);

    mToSignSeq = new TextView(getContext());
    mToSignSeq.setBackground(DrawableFactory.stateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5)));
    mToSignSeq.setText("移入“排队”分组");
    mToSignSeq.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    mToSignSeq.setTextColor(ColorUtil.colorStateList(0xff1d2129, 0xffdc352b, 0x00000000, 0xffdc352b));
    mToSignSeq.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams toPsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
    toPsLp.bottomMargin = DensityUtil.dp2px(10);
    toPsLp.leftMargin = toPsLp.rightMargin = DensityUtil.dp2px(15);
    ll.addView(mToSignSeq, toPsLp);

    mToOut = new TextView(getContext());
    mToOut.setBackground(DrawableFactory.stateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5)));
    mToOut.setText("移出报名");
    mToOut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    mToOut.setTextColor(ColorUtil.colorStateList(0xff1d2129, 0xffdc352b, 0x00000000, 0xffdc352b));
    mToOut.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams toJyLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
    toJyLp.bottomMargin = DensityUtil.dp2px(10);
    toJyLp.leftMargin = toJyLp.rightMargin = DensityUtil.dp2px(15);
    ll.addView(mToOut, toJyLp);

    mToAbsent = new TextView(getContext());
    mToAbsent.setBackground(DrawableFactory.stateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5)));
    mToAbsent.setText("移入“请假”分组");
    mToAbsent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    mToAbsent.setTextColor(ColorUtil.colorStateList(0xff1d2129, 0xffdc352b, 0x00000000, 0xffdc352b));
    mToAbsent.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams toGzLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
    toGzLp.bottomMargin = DensityUtil.dp2px(10);
    toGzLp.leftMargin = toGzLp.rightMargin = DensityUtil.dp2px(15);
    ll.addView(mToAbsent, toGzLp);

    mToUndetermin = new TextView(getContext());
    mToUndetermin.setBackground(DrawableFactory.stateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5)));
    mToUndetermin.setText("移入“待定”分组");
    mToUndetermin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    mToUndetermin.setTextColor(ColorUtil.colorStateList(0xff1d2129, 0xffdc352b, 0x00000000, 0xffdc352b));
    mToUndetermin.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams toDdLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
    toDdLp.bottomMargin = DensityUtil.dp2px(10);
    toDdLp.leftMargin = toDdLp.rightMargin = DensityUtil.dp2px(15);
    ll.addView(mToUndetermin, toDdLp);

    mToGezi = new TextView(getContext());
    mToGezi.setBackground(DrawableFactory.stateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5)));
    mToGezi.setText("移入“放鸽子”分组");
    mToGezi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    mToGezi.setTextColor(ColorUtil.colorStateList(0xff1d2129, 0xffdc352b, 0x00000000, 0xffdc352b));
    mToGezi.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams toGzLp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
    toGzLp2.bottomMargin = DensityUtil.dp2px(10);
    toGzLp2.leftMargin = toGzLp2.rightMargin = DensityUtil.dp2px(15);
    ll.addView(mToGezi, toGzLp2);

    mToOther = new TextView(getContext());
    mToOther.setBackground(DrawableFactory.stateDrawable(0xfff0f0f3, 0xfff8ebe9, 0xfff8ebe9, 0, DensityUtil.dp2px(5)));
    mToOther.setText("移入“未回应”分组");
    mToOther.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    mToOther.setTextColor(ColorUtil.colorStateList(0xff1d2129, 0xffdc352b, 0x00000000, 0xffdc352b));
    mToOther.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams toWhyLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
    toWhyLp.bottomMargin = DensityUtil.dp2px(10);
    toWhyLp.leftMargin = toWhyLp.rightMargin = DensityUtil.dp2px(15);
    ll.addView(mToOther, toWhyLp);

    mSubmit = new TextView(getContext());
    // The submit button has its own state colours, and onClick marks it selected once any option
    // is chosen.
    mSubmit.setBackground(DrawableFactory.stateDrawable(0xfff0f0f3, 0xffffffff, 0xffd54f3f, 0, DensityUtil.dp2px(5)));
    mSubmit.setText("确定移入");
    mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
    mSubmit.setTextColor(Color.WHITE);
    mSubmit.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams submitLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
    // The 15dp gap above and 30dp gap below set the button apart from the options and from the
    // bottom of the panel.
    submitLp.bottomMargin = DensityUtil.dp2px(30);
    submitLp.topMargin = DensityUtil.dp2px(15);
    submitLp.leftMargin = submitLp.rightMargin = DensityUtil.dp2px(15);
    ll.addView(mSubmit, submitLp);

    // All options start hidden, so a status string that matches none of the branches below leaves
    // only the title, the close icon and the submit button.
    mToParticipate.setVisibility(View.GONE);
    mToSign.setVisibility(View.GONE);
    mToSignSeq.setVisibility(View.GONE);
    mToOut.setVisibility(View.GONE);
    mToAbsent.setVisibility(View.GONE);
    mToUndetermin.setVisibility(View.GONE);
    mToGezi.setVisibility(View.GONE);
    mToOther.setVisibility(View.GONE);
    // Splits on whether the game time parsed from gameTime is later than the current clock. Future
    // games allow moves among the sign-up groups, while past games mostly allow moves into 出勤. For
    // example, status 鸽子 shows 报名 and 请假 before the game, and 出勤 and 请假 after it.
    if (DateUtil.parseDate(gameTime, null).getTime() > System.currentTimeMillis()) {
      // Before the game, a participant in 出勤 sees seven options, every one except a move into 出勤
      // itself.
      if ("出勤".equals(status)) {
        mToSign.setVisibility(View.VISIBLE);
        mToSignSeq.setVisibility(View.VISIBLE);
        mToOut.setVisibility(View.VISIBLE);
        mToAbsent.setVisibility(View.VISIBLE);
        mToUndetermin.setVisibility(View.VISIBLE);
        mToGezi.setVisibility(View.VISIBLE);
        mToOther.setVisibility(View.VISIBLE);
      } else if ("报名".equals(status)) {
        mToOut.setVisibility(View.VISIBLE);
        mToAbsent.setVisibility(View.VISIBLE);
        mToUndetermin.setVisibility(View.VISIBLE);
        mToGezi.setVisibility(View.VISIBLE);
        mToOther.setVisibility(View.VISIBLE);
      } else if ("排队".equals(status)) {
        mToSign.setVisibility(View.VISIBLE);
      } else if ("移出报名".equals(status)) {
        mToSign.setVisibility(View.VISIBLE);
      } else if ("请假".equals(status)) {
        mToSign.setVisibility(View.VISIBLE);
      } else if ("待定".equals(status)) {
        mToSign.setVisibility(View.VISIBLE);
      } else if ("鸽子".equals(status)) {
        mToSign.setVisibility(View.VISIBLE);
        mToAbsent.setVisibility(View.VISIBLE);
      } else if ("未回应".equals(status)) {
        mToSign.setVisibility(View.VISIBLE);
      }
    } else {
      // After the game, a participant in 出勤 can only be moved to 请假 or 放鸽子. For 报名, no option is
      // shown at all, so the submit button can only show the prompt.
      if ("出勤".equals(status)) {
        mToAbsent.setVisibility(View.VISIBLE);
        mToGezi.setVisibility(View.VISIBLE);
      } else if ("报名".equals(status)) {

      } else if ("排队".equals(status)) {
        mToParticipate.setVisibility(View.VISIBLE);
      } else if ("移出报名".equals(status)) {
        mToParticipate.setVisibility(View.VISIBLE);
      } else if ("请假".equals(status)) {
        mToParticipate.setVisibility(View.VISIBLE);
      } else if ("待定".equals(status)) {
        mToParticipate.setVisibility(View.VISIBLE);
      } else if ("鸽子".equals(status)) {
        mToParticipate.setVisibility(View.VISIBLE);
        mToAbsent.setVisibility(View.VISIBLE);
      } else if ("未回应".equals(status)) {
        mToParticipate.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Holds the code of the chosen target group, which is passed to UpdateBMGameUserStatus2. The
   * codes are 0 for 请假, 1 for 报名 (also for 排队, the sign-ups beyond the limit), 2 for 待定, 3 for 未回应,
   * 4 for 鸽子, 5 for 移出报名 and 6 for 出勤. It stays
   * -1 until an option sets a code, and it is kept between clicks.
   */
  private int mStatus = -1;

  /**
   * Clears the selection on every option first, so at most one option is highlighted at a time;
   * the matching branch then re-selects the tapped option. mStatus is not reset here, so tapping a
   * different option replaces the earlier code. For example, tapping 移入“待定” sets mStatus to 2, and
   * a following tap on 确定移入 calls UpdateBMGameUserStatus2(mData, 2) and then dismisses the dialog.
   */
  @Override
  public void onClick(View v) {
    mToParticipate.setSelected(false);
    mToSign.setSelected(false);
    mToSignSeq.setSelected(false);
    mToOut.setSelected(false);
    mToAbsent.setSelected(false);
    mToUndetermin.setSelected(false);
    mToGezi.setSelected(false);
    mToOther.setSelected(false);
    if (v == mClose) {
      dismiss();
    } else if (v == mToParticipate) {
      mStatus = 6;//移入出勤
      mToParticipate.setSelected(true);
      mSubmit.setSelected(true);
    } else if (v == mToSign) {
      mStatus = 1;//移入报名
      mToSign.setSelected(true);
      mSubmit.setSelected(true);
    } else if (v == mToSignSeq) {
      mStatus = 1;//移入排队 (报名 beyond the limit)
      mToSignSeq.setSelected(true);
      mSubmit.setSelected(true);
    } else if (v == mToOut) {
      mStatus = 5;//移除报名
      mToOut.setSelected(true);
      mSubmit.setSelected(true);
    } else if (v == mToAbsent) {
      mStatus = 0;//移入请假
      mToAbsent.setSelected(true);
      mSubmit.setSelected(true);
    } else if (v == mToUndetermin) {
      mStatus = 2;//移入待定
      mToUndetermin.setSelected(true);
      mSubmit.setSelected(true);
    } else if (v == mToGezi) {
      mStatus = 4;//移入鸽子
      mToGezi.setSelected(true);
      mSubmit.setSelected(true);
    } else if (v == mToOther) {
      mStatus = 3;//移入未回应
      mToOther.setSelected(true);
      mSubmit.setSelected(true);
    } else if (v == mSubmit) {
      // Any code from 0 to 6 counts as a choice; -1 means no option has been picked yet.
      if (mStatus >= 0) {
        BMGameUserListActivity3 act = mAct.get();
        // dismiss only runs while the activity can still be reached, so if it has been collected
        // the dialog stays open and no update is sent.
        if (act != null) {
          act.UpdateBMGameUserStatus2(mData, mStatus);
          dismiss();
        }
      } else {
        // Shows this prompt instead of closing, which leaves the dialog open so the user can still
        // pick an option.
        ToastUtil.showToast("请选择移出到哪里？");
      }
    }
  }
}
