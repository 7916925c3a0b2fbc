/*
 * Builds a full-screen dimmed overlay holding a centred white card that asks how long to pause: a
 * row of 30s, 60s and 90s buttons, a full-width unlimited button and a back button. show() records
 * a target value and attaches the overlay to a parent the caller supplies. A tap on any button
 * reaches onClick, which passes the stored target and a duration in seconds to the
 * BMPauseDialog.OnMyPauseListener given at construction, then detaches the overlay. The whole view
 * tree is built once, in the constructor.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMPauseTimeSelectDialog extends FrameLayout implements View.OnClickListener {
    /**
     * Returned as the first argument of onMyPause. It is 0 until show() overwrites it, and it
     * keeps the last shown value between shows.
     */
    private int mTarget = 0;
    private TextView mSecond30;
    private TextView mSecond60;
    private TextView mSecond90;
    private TextView mSecondInf;
    private TextView mBack;
    /**
     * Receives the chosen duration. onClick calls it without a null check for the four duration
     * buttons, so it must be non-null.
     */
    private BMPauseDialog.OnMyPauseListener pauseListener;


    public BMPauseTimeSelectDialog(Context context, BMPauseDialog.OnMyPauseListener pauseListener) {
        super(context);
        this.pauseListener = pauseListener;
        // Matching the parent lets the dimmed background cover the whole parent that show() adds
        // it to, with the card centred inside.
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // setupView must run first, because initListeners dereferences the button fields that only
        // setupView assigns.
        setupView();
        initListeners();
    }

    /**
     * Registers this view as the click handler of all five buttons. setupView has already set the
     * same listener on each, so this call replaces it with itself.
     */
    private void initListeners() {
        mSecond30.setOnClickListener(this);
        mSecond60.setOnClickListener(this);
        mSecond90.setOnClickListener(this);
        mSecondInf.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    private void setupView() {
        // Black at alpha 0xbb (187 of 255, about 73%) dims whatever the parent shows beneath the
        // card.
        setBackgroundColor(0xbb000000);
        int pad = DensityUtil.dpToPx(10);
        int height = DensityUtil.dpToPx(58);
        int radius = DensityUtil.dpToPx(4);
        // The stroke width is a quarter of the corner radius. For example, if dpToPx(4) gives 12
        // px, the stroke is 3 px.
        int lineWidth = radius >> 2;
        int colorBlue = getContext().getResources().getColor(R.color.bkt_blue_4);
        int time30Color = getContext().getResources().getColor(R.color.bkt_orange_11);
        int colorLine = getContext().getResources().getColor(R.color.bkt_gray_1);
        int colorCancel = getContext().getResources().getColor(R.color.bkt_gray_63);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(4), Color.WHITE, 0, 0));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(pad, pad, pad, pad);
        // The card is half the screen width (540 px on a 1080 px screen) and as tall as its
        // content. The gravity below centres it.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.getScreenWidth() >> 1, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(linearLayout, layoutParams);
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        title.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_6));
        title.setGravity(Gravity.CENTER);
        title.setText("暂停时长");
        linearLayout.addView(title, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout horizontal = new LinearLayout(getContext());
        // A fixed-height row for the three timed buttons, spaced by pad from the title above and
        // from the unlimited button below.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams1.bottomMargin = pad;
        layoutParams1.topMargin = pad;
        linearLayout.addView(horizontal, layoutParams1);
        mSecond30 = new TextView(getContext());
        mSecond30.setTextColor(Color.WHITE);
        mSecond30.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        // pressed state: the translucent overlay blended onto the base color
        GradientDrawable normal30 = DrawableFactory.createRoundedSolidDrawable(radius, time30Color, lineWidth, colorLine);
        ColorDrawable pressedDrawable = DrawableFactory.translucentDrawable;
        int presseCorlor = ColorUtil.blend(pressedDrawable.getColor(), time30Color);
        GradientDrawable pressed30 = DrawableFactory.createRoundedSolidDrawable(radius, presseCorlor, lineWidth, colorLine);
        mSecond30.setBackground(DrawableFactory.createNormalPressedDrawable(normal30, pressed30));
        mSecond30.setGravity(Gravity.CENTER);
        mSecond30.setText("30s");
        mSecond30.setOnClickListener(this);
        // Giving each timed button zero width and weight 1 splits the row's remaining width
        // equally. The first two buttons carry a right margin as the gap and the last has none, so
        // the row ends flush with the card padding.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        layoutParams2.rightMargin = pad;
        horizontal.addView(mSecond30, layoutParams2);
        mSecond60 = new TextView(getContext());
        mSecond60.setTextColor(Color.WHITE);
        mSecond60.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Uses the same base colour, stroke and pressed blend as the 30s button, so the three
        // timed buttons look identical.
        mSecond60.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedSolidDrawable(radius, time30Color, lineWidth, colorLine),
                DrawableFactory.createRoundedSolidDrawable(radius, ColorUtil.blend(pressedDrawable.getColor(), time30Color), lineWidth, colorLine)));
        mSecond60.setGravity(Gravity.CENTER);
        mSecond60.setText("60s");
        mSecond60.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        layoutParams3.rightMargin = pad;
        horizontal.addView(mSecond60, layoutParams3);
        mSecond90 = new TextView(getContext());
        mSecond90.setTextColor(Color.WHITE);
        mSecond90.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mSecond90.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedSolidDrawable(radius, time30Color, lineWidth, colorLine),
                DrawableFactory.createRoundedSolidDrawable(radius, ColorUtil.blend(pressedDrawable.getColor(), time30Color), lineWidth, colorLine)));
        mSecond90.setGravity(Gravity.CENTER);
        mSecond90.setText("90s");
        mSecond90.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        horizontal.addView(mSecond90, layoutParams4);
        mSecondInf = new TextView(getContext());
        mSecondInf.setTextColor(Color.WHITE);
        mSecondInf.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The unlimited button uses the blue base colour and sits on its own full-width row below
        // the timed buttons.
        GradientDrawable normalBlue = DrawableFactory.createRoundedSolidDrawable(radius, colorBlue, lineWidth, colorLine);
        int b = ColorUtil.blend(pressedDrawable.getColor(), colorBlue);
        GradientDrawable pressedBlue = DrawableFactory.createRoundedSolidDrawable(radius, b, lineWidth, colorLine);
        mSecondInf.setBackground(DrawableFactory.createNormalPressedDrawable(normalBlue, pressedBlue));
        mSecondInf.setGravity(Gravity.CENTER);
        mSecondInf.setText("不限时");
        mSecondInf.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParamsInf = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParamsInf.bottomMargin = pad;
        linearLayout.addView(mSecondInf, layoutParamsInf);
        mBack = new TextView(getContext());
        mBack.setTextColor(Color.WHITE);
        mBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The back button uses the grey cancel colour. Its click reaches onClick but matches no
        // duration branch.
        GradientDrawable normalCancel = DrawableFactory.createRoundedSolidDrawable(radius, colorCancel, lineWidth, colorLine);
        int cCancel = ColorUtil.blend(pressedDrawable.getColor(), colorCancel);
        GradientDrawable pressedCancel = DrawableFactory.createRoundedSolidDrawable(radius, cCancel, lineWidth, colorLine);
        mBack.setBackground(DrawableFactory.createNormalPressedDrawable(normalCancel, pressedCancel));
        mBack.setGravity(Gravity.CENTER);
        mBack.setText("返回");
        mBack.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParamsBack = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        linearLayout.addView(mBack, layoutParamsBack);
    }

    /**
     * Detaches the overlay from whatever parent currently holds it. When it is not attached, this
     * does nothing, so calling it twice is harmless.
     */
    public final void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each timed button maps to its number of seconds, and the unlimited button sends 0, so 0
        // stands for the unlimited choice in this callback. The third argument is always null
        // here.
        if (v == mSecond30) {
            pauseListener.onMyPause(mTarget, 30, null);
        } else if (v == mSecond60) {
            pauseListener.onMyPause(mTarget, 60, null);
        } else if (v == mSecond90) {
            pauseListener.onMyPause(mTarget, 90, null);
        } else if (v == mSecondInf) {
            pauseListener.onMyPause(mTarget, 0, null);
        }
        // Runs for every click, including back, so the overlay closes whether or not a duration
        // was reported.
        dismiss();
    }

    /**
     * Stores the target before attaching so that onClick reports it. The overlay must not already
     * have a parent, since addView of a view that has one throws.
     */
    public final void show(ViewGroup v, int target) {
        this.mTarget = target;
        v.addView(this);
    }
}
