/*
 * Shows a full-screen dimmed overlay asking the user to enter the next stage once the referee
 * signals, with an enter button and a cancel button. setData labels the enter button with the
 * upcoming stage and should come before show(), which attaches the overlay to the parent given at
 * construction. Every tap removes the overlay through dismiss(), which then notifies the
 * OnDismissListener. Only the enter button also calls OnMyStageChangeListener first.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;

import androidx.annotation.NonNull;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMStageDialog extends FrameLayout
    implements View.OnClickListener {

  private TextView mEnter;
  private ViewGroup mParent;
  /**
   * Must be set before the first dismissal, because dismiss() calls it without a check once
   * attached.
   */
  private DialogInterface.OnDismissListener mDismissListener;
  private OnMyStageChangeListener mStageListener;

  public BMStageDialog(@NonNull Context context, ViewGroup parent,
      OnMyStageChangeListener listener) {
    super(context);
    this.mStageListener = listener;
    this.mParent = parent;
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setLayoutParams(lp);
    setupView();
  }

  private void setupView() {
    setBackgroundColor(0xBB000000);
    // The root itself is the listener, so taps on the dimmed area, or on non-clickable panel
    // content such as the tip text, fall through to onClick and dismiss the dialog.
    setOnClickListener(BMStageDialog.this);
    int p = DensityUtil.dp2px(10.0F);
    LinearLayout panel = new LinearLayout(getContext());
    panel.setBackground(DrawableFactory.roundRect(DensityUtil.dp2px(4), Color.WHITE, 0, 0));
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setPadding(p, p, p, p);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.screenWidth() >> 1, FrameLayout.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER;
    addView(panel, lp);
    TextView tip = new TextView(getContext());
    tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    tip.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_6));
    tip.setGravity(Gravity.CENTER);
    tip.setText("下一节准备\n请在收到裁判开始信号后点击进入");
    panel.addView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // 进入下一节
    mEnter = new TextView(getContext());
    mEnter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    mEnter.setTextColor(Color.WHITE);
    mEnter.setBackground(
        DrawableFactory.buttonBackground(getContext().getResources().getColor(R.color.bkt_blue_4),
            DensityUtil.dp2px(4))
    );
    mEnter.setGravity(Gravity.CENTER);
    mEnter.setOnClickListener(BMStageDialog.this);
    // Both buttons are six times the 10dp unit, so 60dp tall.
    int lyh = p * 6;
    LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lyh);
    lyp.topMargin = p;
    lyp.bottomMargin = p;
    panel.addView(mEnter, lyp);
    // 取消
    TextView cancel = new TextView(getContext());
    cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    cancel.setTextColor(Color.BLACK);
    cancel.setGravity(Gravity.CENTER);
    cancel.setBackground(DrawableFactory.buttonBackground(Color.WHITE, DensityUtil.dp2px(4)));
    cancel.setText("取消");
    cancel.setOnClickListener(BMStageDialog.this);
    lyp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lyh);
    panel.addView(cancel, lyp);
  }

  public final void dismiss() {
    if (getParent() != null) {
      ((ViewGroup)getParent()).removeView(BMStageDialog.this);
      // Passes null because there is no DialogInterface here; only the callback shape is borrowed.
      this.mDismissListener.onDismiss(null);
    }
  }

  @Override
  public void onClick(View view) {
    // The stage change is reported before the overlay is removed, so the dismiss listener runs
    // after the stage listener has handled it.
    if (view == mEnter) {
      mStageListener.onMyStageChange();
    }
    dismiss();
  }

  /**
   * Stages above 4 are overtime periods numbered from 1: stage 5 gives 进入加时1, stage 6 gives 进入加时2,
   * and stage 3 gives 进入第3节. mEnter has no text until this runs.
   */
  public final void setData(int stage) {
    if (stage > 4) {
      mEnter.setText(String.format("进入加时%d", stage - 4));
    } else {
      mEnter.setText(String.format("进入第%d节", stage));
    }
  }

  public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    this.mDismissListener = listener;
  }

  /**
   * Attaching twice without a dismiss in between makes addView throw.
   */
  public final void show() {
    mParent.addView(BMStageDialog.this);
  }

  public interface OnMyStageChangeListener {

    void onMyStageChange();
  }

}
