/*
 * Shows a small two-choice popup for a player's roll-call state, placed horizontally from a screen
 * x coordinate given at construction. Callers open it with show(int), which labels and enables the
 * two buttons for state 1 or 2; the no-argument show does nothing. Tapping either button swaps
 * which one is enabled, reports state 1 or 2 when the context is a
 * BMUserPlayerCardRollCallActivity, and dismisses the popup.
 */
package cn.solnoto.banma.activity.match;

import tracker.ActivityTracker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

class BMRollStateChangeDialog extends PositionDialog implements View.OnClickListener {

    private TextView mYes;
    private TextView mNo;

    public BMRollStateChangeDialog(@NonNull Context context, int x) {
        super(context);
        // Set before setupView and initListener; onClick later uses it to reach the activity.
        mCtx = context;
        setupView();
        initListener();
        int screenWidth = DensityUtil.getScreenWidth();
        int halfWdith = screenWidth >> 1;
        // Maps x to an offset from the screen centre and negates it. On a 1080-pixel screen
        // halfWdith is 540, so x = 810 gives -0.5, the centre gives 0 and x = 0 gives 1.0.
        float xPos = -1.0f * (x - halfWdith) / halfWdith;
        this.setPosition(3, 0.87f, xPos);
    }

    private Context mCtx;

    private void initListener() {
        mYes.setOnClickListener(this);
        mNo.setOnClickListener(this);
    }

    /**
     * Does nothing; the dialog appears only through show(int), which calls super.show().
     */
    @Override
    public void show() {
    }

    public final void show(int state) {
        // State 1 disables the first button and state 2 the second; any other value leaves the
        // labels and enabled flags as they were.
        if (state == 1) {
            mYes.setEnabled(false);
            mNo.setEnabled(true);
            mYes.setText("已检录");
            mNo.setText("拒检");
        } else if (state == 2) {
            mYes.setEnabled(true);
            mNo.setEnabled(false);
            mYes.setText("检录");
            mNo.setText("已拒检");
        }
        super.show();
    }

    private void setupView() {
        View childView;
        int weight = DensityUtil.dipToPx(6);

        int horizonPadding = (DensityUtil.dipToPx(40) >> 2);
        int gray3 = getContext().getResources().getColor(R.color.bkt_gray_3);

        setBackgroundColor(0, Color.TRANSPARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(parent, new ViewGroup.LayoutParams(horizonPadding * 14, ViewGroup.LayoutParams.WRAP_CONTENT));
        new ActivityTracker.Builder().context(getContext()).flags(4096).radius((weight >> 1)).strokeWidth(weight).color(Color.WHITE).tag("drawer").attachTo(parent);

        mYes = new TextView(getContext());
        mYes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mYes.setBackground(DrawableFactory.createTransparentPressState());
        mYes.setText("已拒检");
        mYes.setTextColor(ColorUtil.createTextColor(gray3, gray3, -7499602, gray3));
        mYes.setGravity(Gravity.CENTER_HORIZONTAL);
        mYes.setPadding(0, horizonPadding, 0, horizonPadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(mYes, layoutParams);
        childView = new View(getContext());
        childView.setBackgroundColor(-6842473);
        layoutParams = new LinearLayout.LayoutParams(horizonPadding * 9, 2);
        parent.addView(childView, layoutParams);
        mNo = new TextView(getContext());
        mNo.setText("检录");
        mNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        mNo.setBackground(DrawableFactory.createTransparentPressState());
        mNo.setTextColor(ColorUtil.createTextColor(gray3, gray3, -7499602, gray3));
        mNo.setGravity(Gravity.CENTER_HORIZONTAL);
        mNo.setPadding(0, horizonPadding, 0, horizonPadding);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(mNo, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Tapping the first button enables it, disables the second and reports state 1; the second
        // button mirrors this and reports state 2.
        if (v == mYes) {
            mYes.setEnabled(true);
            mNo.setEnabled(false);
            if (mCtx instanceof BMUserPlayerCardRollCallActivity) {
                ((BMUserPlayerCardRollCallActivity) mCtx).onForceState(1);
            }
        } else if (v == mNo) {
            mYes.setEnabled(false);
            mNo.setEnabled(true);
            if (mCtx instanceof BMUserPlayerCardRollCallActivity) {
                ((BMUserPlayerCardRollCallActivity) mCtx).onForceState(2);
            }
        }
        dismiss();
    }
}
