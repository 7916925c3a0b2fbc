/*
 * Shows a full-screen translucent overlay with a centered white panel of three stacked buttons,
 * letting the user continue the match, move to the next stage, or quit. show() attaches the
 * overlay to the parent ViewGroup given at construction, and dismiss() detaches it from whatever
 * parent holds it. Button taps go through onClick to an OnMyResumeListener, which must be set with
 * setMyResumeListener before any tap. Continue and next-stage notify the listener and then remove
 * the overlay, while quit only notifies.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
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

public class BMResumeDialog extends FrameLayout
    implements View.OnClickListener {

  private TextView mGono;
  private TextView mNextStage;
  private ViewGroup mParent;
  private OnMyResumeListener mResumeListener;

  /**
   * Fills its parent in both directions; the parent is kept only so show() knows where to attach.
   */
  public BMResumeDialog(@NonNull Context context,
      ViewGroup parent) {
    super(context);
    this.mParent = parent;
    ViewGroup.LayoutParams lyp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setLayoutParams(lyp);
    setupView();
  }

  private void setupView() {
    // Semi-transparent black dims whatever is underneath. Because the root is clickable but has no
    // listener, it consumes taps so they never reach views behind the overlay.
    setBackgroundColor(0xBB000000);
    setClickable(true);
    int p = DensityUtil.dp2px(10);
    int height = DensityUtil.dp2px(58);
    int radius = DensityUtil.dp2px(4);
    LinearLayout panel = new LinearLayout(getContext());
    panel.setBackground(DrawableFactory.roundRect(DensityUtil.dp2px(4), Color.WHITE, 0, 0));
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setPadding(p, p, p, p);
    // Panel width is half the screen width (shift right by one), and its height wraps the three
    // buttons.
    LayoutParams lp = new LayoutParams(DensityUtil.screenWidth() >> 1, LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER;
    addView(panel, lp);
    // 继续比赛
    mGono = new TextView(getContext());
    mGono.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    mGono.setTextColor(Color.WHITE);
    mGono.setBackground(
        DrawableFactory.buttonBackground(getContext().getResources().getColor(R.color.bkt_blue_4), radius));
    mGono.setGravity(Gravity.CENTER);
    mGono.setText("继续比赛");
    mGono.setOnClickListener(this);
    // Each button is a fixed 58dp tall. Only the first gets a top margin, which adds to the panel
    // padding above it.
    LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    lyp.topMargin = p;
    lyp.bottomMargin = p;
    panel.addView(mGono, lyp);
    // 下一节
    mNextStage = new TextView(getContext());
    mNextStage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    mNextStage.setTextColor(Color.WHITE);
    mNextStage.setBackground(
        DrawableFactory.buttonBackground(getContext().getResources().getColor(R.color.bkt_red_4), radius));
    mNextStage.setGravity(Gravity.CENTER);
    mNextStage.setText("下一节");
    mNextStage.setOnClickListener(this);
    lyp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    lyp.bottomMargin = p;
    panel.addView(mNextStage, lyp);
    // 退出
    TextView mExit = new TextView(getContext());
    mExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    mExit.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_1));
    mExit.setGravity(Gravity.CENTER);
    mExit.setBackground(DrawableFactory.buttonBackground(Color.WHITE, radius));
    mExit.setText("退出界面");
    mExit.setOnClickListener(this);
    lyp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    panel.addView(mExit, lyp);
  }

  /**
   * Does nothing when the overlay is not attached, so repeated calls have no effect.
   */
  public final void dismiss() {
    if (getParent() != null) {
      ((ViewGroup)getParent()).removeView(BMResumeDialog.this);
    }
  }

  public final OnMyResumeListener getMyResumeListener() {
    return this.mResumeListener;
  }

  @Override
  public void onClick(View view) {
    // Only the three buttons use this view as their listener, so the final branch is the exit
    // button, and it leaves the overlay attached.
    if (view == mGono) {
      this.mResumeListener.onMyResume(false);
      dismiss();
    } else if (view == mNextStage) {
      this.mResumeListener.onMyResume(true);
      dismiss();
    } else {
      this.mResumeListener.onMyQuit();
    }
  }

  public final void setMyResumeListener(OnMyResumeListener listener) {
    this.mResumeListener = listener;
  }

  /**
   * Adding a view that is already attached makes ViewGroup.addView throw, so each show() has to be
   * paired with a dismiss().
   */
  public final void show() {
    mParent.addView(BMResumeDialog.this);
  }

  public interface OnMyResumeListener {

    void onMyQuit();

    void onMyResume(boolean nextStage);
  }
}
