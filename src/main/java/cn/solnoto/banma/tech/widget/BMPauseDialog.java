/*
 * Builds a pause-type chooser in code: a dimming overlay with a centred white card holding a
 * general pause button, one button per team and a cancel button. The constructor stores the names,
 * colours, listener and target parent, then builds the views. show adds the overlay to that
 * parent. On a click, onClick reports a pause straight to the listener or opens a
 * BMPauseTimeSelectDialog in the same parent, then always removes this overlay.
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

import androidx.annotation.NonNull;

import cn.solnoto.banma.tech.R;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMPauseDialog extends FrameLayout implements View.OnClickListener {
    private int mHomeColor;
    private int mAwayColor;
    private String mHomeName;
    private String mAwayName;
    private OnMyPauseListener listener;
    private TextView mPause;
    private TextView mHomePause;
    private TextView mAwayPause;
    /**
     * Created on the first team tap and reused for later ones.
     */
    private BMPauseTimeSelectDialog mTimeDialog;
    /**
     * Holds both this overlay and the time dialog, so it must be non-null before show or a team
     * tap.
     */
    private ViewGroup mParent;

    public BMPauseDialog(@NonNull Context context, ViewGroup parent, String home, String away, int homecolor, int awayColor, OnMyPauseListener listener) {
        super(context);
        mHomeColor = homecolor;
        mAwayColor = awayColor;
        mHomeName = home;
        mAwayName = away;
        this.listener = listener;
        mParent = parent;
        // Match-parent params make the overlay cover whatever parent it is later added to, since
        // addView without params keeps these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupView();
    }

    private void setupView() {
        // The 0xbb alpha dims the screen behind the card. Taps on the dimmed area reach onClick
        // and close the overlay.
        setBackgroundColor(0xbb000000);
        setOnClickListener(this);
        int pop = DensityUtil.dp2px(10);
        int height = DensityUtil.dp2px(58);
        int radius = DensityUtil.dp2px(4);
        int blue = getContext().getResources().getColor(R.color.bkt_blue_4);
        int gray = getContext().getResources().getColor(R.color.bkt_gray_1);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(4), 0xffffffff, 0, 0));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(pop, pop, pop, pop);
        // The card is half the screen width and centred, for example 540px on a 1080px-wide
        // screen.
        LayoutParams lp2 = new LayoutParams(DensityUtil.getScreenWidth() >> 1, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        addView(linearLayout, lp2);
        TextView desc = new TextView(getContext());
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        desc.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_6));
        desc.setGravity(Gravity.CENTER);
        desc.setText("暂停类型");
        linearLayout.addView(desc, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPause = new TextView(getContext());
        mPause.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The button is blue-outlined with blue text when idle, and filled blue with white text
        // while pressed.
        mPause.setTextColor(ColorUtil.createPressedColors(blue, Color.WHITE));
        mPause.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(radius, Color.TRANSPARENT, DensityUtil.dp2px(1), blue), DrawableFactory.createRoundedSolidDrawable(radius, blue, 0, 0)));
        mPause.setGravity(Gravity.CENTER);
        mPause.setText("官方暂停");
        mPause.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.topMargin = pop;
        lp.bottomMargin = pop;
        linearLayout.addView(mPause, lp);
        mHomePause = new TextView(getContext());
        mHomePause.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // -1 equals 0xffffffff, opaque white, where white text would not show. In that case the
        // button gets gray text, a 1dp gray outline, and a pressed fill blended from
        // translucentDrawable's colour and the team colour.
        if (mHomeColor != -1) {
            mHomePause.setTextColor(Color.WHITE);
            mHomePause.setBackground(DrawableFactory.createRoundedPressDrawable(mHomeColor, radius));
        } else {
            mHomePause.setTextColor(gray);
            mHomePause.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(radius, mHomeColor, DensityUtil.dp2px(1), gray), DrawableFactory.createRoundedSolidDrawable(radius, ColorUtil.blendColors(DrawableFactory.translucentDrawable.getColor(), mHomeColor), DensityUtil.dp2px(1), gray)));
        }
        mHomePause.setGravity(Gravity.CENTER);
        mHomePause.setText(mHomeName);
        mHomePause.setOnClickListener(this);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.bottomMargin = pop;
        linearLayout.addView(mHomePause, lp);
        mAwayPause = new TextView(getContext());
        mAwayPause.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Applies the same white-colour rule as the home button.
        if (mAwayColor != -1) {
            mAwayPause.setTextColor(Color.WHITE);
            mAwayPause.setBackground(DrawableFactory.createRoundedPressDrawable(mAwayColor, radius));
        } else {
            mAwayPause.setTextColor(gray);
            mAwayPause.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(radius, mAwayColor, DensityUtil.dp2px(1), gray), DrawableFactory.createRoundedSolidDrawable(radius, ColorUtil.blendColors(DrawableFactory.translucentDrawable.getColor(), mAwayColor), DensityUtil.dp2px(1), gray)));
        }
        mAwayPause.setGravity(Gravity.CENTER);
        mAwayPause.setText(mAwayName);
        mAwayPause.setOnClickListener(this);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.bottomMargin = pop;
        linearLayout.addView(mAwayPause, lp);
        TextView cancel = new TextView(getContext());
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        cancel.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_1));
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, radius));
        cancel.setText("取消");
        cancel.setOnClickListener(this);
        linearLayout.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    private void showTimeDialog(int location) {
        // Lazily created once and given this dialog's listener.
        if (mTimeDialog == null) {
            mTimeDialog = new BMPauseTimeSelectDialog(getContext(), listener);
        }
        // location is 1 for the home team and 2 for the away team.
        mTimeDialog.show(mParent, location);
    }

    public final void dismiss() {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mPause) {
            // The general pause is reported at once as type 0 and time 0 with no end callback,
            // without showing the time dialog.
            listener.onMyPause(0, 0, null);
        } else if (v == mHomePause) {
            showTimeDialog(1);
        } else if (v == mAwayPause) {
            showTimeDialog(2);
        }
        // Runs for every click, including cancel, the backdrop and the card's non-clickable title
        // and padding, whose taps fall through to this overlay. When a team was tapped, the time
        // dialog is already in mParent by this point.
        dismiss();
    }

    public final void show() {
        // Calling this again before dismiss makes addView throw, because the view already has a
        // parent.
        mParent.addView(this);
    }

    public interface OnMyPauseListener {
        /**
         * This class only ever sends type 0, time 0 and a null end.
         */
        void onMyPause(int type, int time, Runnable end);
    }
}
