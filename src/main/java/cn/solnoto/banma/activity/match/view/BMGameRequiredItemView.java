/*
 * The constructor builds a number circle, a title and a button, and sets the starting step number
 * and button text. setStepNum and setBtnDesc can change those later. The colors of the circle and
 * button come from state lists keyed on android:state_enabled. Blue is used when enabled; gray, a
 * light fill and gray text are used otherwise.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;

import cn.solnoto.banma.home.R;

/**
 * One step of the league schedule checklist: a numbered circle, the step title and, for steps
 * with an action, a button text ("去编辑", "已完善" ...). The whole row is the click target; a
 * disabled row (step done) shows its circle and button greyed.
 */
public class BMGameRequiredItemView extends RelativeLayout {

    private final TextView mStepNum;
    private final TextView mTitle;
    private final TextView mBtn;

    /**
     * Each child is created before the setter that fills it runs, and the number circle is added
     * before the title, which is placed relative to it. Moving a setter call earlier would reach a
     * null field.
     */
    public BMGameRequiredItemView(Context context, int stepNum, String title, String btnDesc) {
        super(context);
        int blue = getResources().getColor(R.color.bkt_blue_3);
        int gray = 0xFFCCCCCC;
        // Both state lists below put this state first and an empty set last. Android picks the
        // first entry that matches, and an empty set matches any state, so the order must stay as
        // it is.
        int stateEnabled = android.R.attr.state_enabled;

        mStepNum = new TextView(context);
        // A generated id is needed so the title's RIGHT_OF rule can point at the circle.
        mStepNum.setId(generateViewId());
        mStepNum.setGravity(Gravity.CENTER);
        mStepNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mStepNum.setTextColor(Color.WHITE);
        // A radius of 1000 px far exceeds half of the 22dp size, so the number background is drawn
        // as a full circle.
        mStepNum.setBackground(stateBackground(blue, gray, 1000));
        int circle = DensityUtil.dip2px(22);
        LayoutParams numParams = new LayoutParams(circle, circle);
        numParams.addRule(CENTER_VERTICAL);
        addView(mStepNum, numParams);
        setStepNum(stepNum);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTitle.setTextColor(0xFF333333);
        mTitle.setText(title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(RIGHT_OF, mStepNum.getId());
        titleParams.leftMargin = DensityUtil.dip2px(12);
        addView(mTitle, titleParams);

        mBtn = new TextView(context);
        mBtn.setGravity(Gravity.CENTER);
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Text is blue when enabled and 0xFF999999 otherwise. The enabled entry must come before
        // the empty catch-all.
        mBtn.setTextColor(new ColorStateList(new int[][]{{stateEnabled}, {}}, new int[]{blue, 0xFF999999}));
        GradientDrawable enabledBg = new GradientDrawable();
        // The same large radius turns the 28dp-high button into a pill. When enabled, it is a 1dp
        // blue outline with no fill; when disabled, it is filled 0xFFF2F2F2 with no outline.
        enabledBg.setCornerRadius(1000);
        enabledBg.setStroke(DensityUtil.dip2px(1), blue);
        GradientDrawable disabledBg = new GradientDrawable();
        disabledBg.setCornerRadius(1000);
        disabledBg.setColor(0xFFF2F2F2);
        StateListDrawable btnBg = new StateListDrawable();
        btnBg.addState(new int[]{stateEnabled}, enabledBg);
        btnBg.addState(new int[]{}, disabledBg);
        mBtn.setBackground(btnBg);
        int padding = DensityUtil.dip2px(12);
        mBtn.setPadding(padding, 0, padding, 0);
        // The button has a fixed 28dp height and a width set by its text plus 12dp on each side,
        // and is pinned to the row's right edge.
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(28));
        btnParams.addRule(CENTER_VERTICAL);
        btnParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mBtn, btnParams);
        setBtnDesc(btnDesc);
    }

    /**
     * Returns a StateListDrawable that fills with enabledColor in the enabled state and with
     * disabledColor otherwise. Both use the same corner radius.
     */
    private static StateListDrawable stateBackground(int enabledColor, int disabledColor, float radius) {
        GradientDrawable enabled = new GradientDrawable();
        enabled.setCornerRadius(radius);
        enabled.setColor(enabledColor);
        GradientDrawable disabled = new GradientDrawable();
        disabled.setCornerRadius(radius);
        disabled.setColor(disabledColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled}, enabled);
        drawable.addState(new int[]{}, disabled);
        return drawable;
    }

    public final void setStepNum(int stepNum) {
        // The number is shown as plain decimal text: 3 gives "3". No range check is done, so 0 or
        // a negative number shows as is.
        mStepNum.setText(String.valueOf(stepNum));
    }

    // Button text; null hides the button (a step without an action)
    public final void setBtnDesc(String desc) {
        mBtn.setText(desc);
        // Only null hides the button; an empty string still shows an empty pill.
        mBtn.setVisibility(desc == null ? GONE : VISIBLE);
    }
}
