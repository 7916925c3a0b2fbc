/*
 * Builds a numeric stepper row: a title spanning the row, and at its right edge a minus button, an
 * editable number and a plus button, with an optional bottom line. Title and line settings come
 * from the SkyItemDescEditView styleable attributes at construction. Plus and minus clicks go
 * through changeValue, which rewrites the number text and keeps the minus button enabled only
 * while the value can still go down. The value can also be read or written directly as text.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMMatchNumTextBtnView extends RelativeLayout implements View.OnClickListener {
    private TextView mTitle;
    private EditText mNum;
    private ImageView mMinus;
    private ImageView mPlus;
    private View mLine;

    public BMMatchNumTextBtnView(Context context) {
        this(context, null);
    }

    public BMMatchNumTextBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
        initListener();
    }

    private void setupView(Context context, AttributeSet attrs) {
        int padding = DensityUtil.dp2px(45);
        // p is 45dp / 9 = 5dp, the margin on every side of the number field.
        int p = padding / 9;
        Resources resources = getResources();
        setFocusable(true);
        setFocusableInTouchMode(true);
        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setSingleLine();
        mTitle.setTextColor(resources.getColor(R.color.bkt_gray_2));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The title spans the whole row; the button and field views are added after it, so they
        // draw over its right end.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mTitle, lp);
        mPlus = new ImageView(getContext());
        mPlus.setId(View.generateViewId());
        mPlus.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mPlus.setImageResource(R.drawable.plus_icon);
        // Plus is anchored to the right edge first, since mNum is placed LEFT_OF it and mMinus
        // LEFT_OF mNum.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mPlus, lp);
        mNum = new EditText(getContext());
        mNum.setId(View.generateViewId());
        mNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mNum.setTextColor(resources.getColor(R.color.bkt_gray_53));
        mNum.setBackground(null);
        mNum.setGravity(Gravity.CENTER);
        // The number field is at least 45dp wide and grows with its text.
        mNum.setMinWidth(padding);
        mNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNum.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0, 2,
                resources.getColor(R.color.line_color)));
        mNum.setPadding(0, 0, 0, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(LEFT_OF, mPlus.getId());
        lp.topMargin = lp.bottomMargin = lp.leftMargin = lp.rightMargin = p;
        addView(mNum, lp);
        Drawable disable = resources.getDrawable(R.drawable.subtract_icon_disable);
        Drawable normal = resources.getDrawable(R.drawable.subtract_icon);
        mMinus = new ImageView(getContext());
        mMinus.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mMinus.setImageDrawable(DrawableFactory.createStateListDrawable(normal, normal, normal, disable));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(LEFT_OF, mNum.getId());
        addView(mMinus, lp);
        mLine = new View(getContext());
        mLine.setBackgroundColor(resources.getColor(R.color.line_color));
        // The line is 2 raw pixels high, not dp.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLine, lp);
        setBackgroundColor(Color.WHITE);

        // Styled attributes supply the title, a left line margin in dp (default 0) and whether the
        // line shows (default true).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyItemDescEditView);
        String title = a.getString(R.styleable.SkyItemDescEditView_sky_item_title);

        int lineMargin = a.getInteger(R.styleable.SkyItemDescEditView_sky_item_lineMargin, 0);
        boolean showLine = a.getBoolean(R.styleable.SkyItemDescEditView_sky_item_showLine, true);
        setTitle(title);
        // The TypedArray is recycled only after its last read.
        a.recycle();
        if (showLine) {
            mLine.setVisibility(View.VISIBLE);
            ((LayoutParams)mLine.getLayoutParams()).leftMargin = DensityUtil.dp2px(lineMargin);
        } else {
            mLine.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mPlus.setOnClickListener(this);
        mMinus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mPlus) {
            changeValue(1);
        } else if (v == mMinus) {
            changeValue(-1);
        }
    }

    private void changeValue(int delta) {
        Editable editable = mNum.getText();
        // Empty text counts as zero: plus gives "1" and enables minus, minus gives "0" and
        // disables it.
        if (editable.length() <= 0) {
            if (delta > 0) {
                mNum.setText("1");
                mMinus.setEnabled(true);
            } else {
                mNum.setText("0");
                mMinus.setEnabled(false);
            }
        } else {
            // Non-digit text or a value past the int range keeps its value, since the input type
            // only limits the keyboard.
            int i;
            try {
                i = Integer.parseInt(editable.toString());
            } catch (NumberFormatException e) {
                return;
            }
            // Example: "4" becomes "5"; Integer.MAX_VALUE plus one wraps to Integer.MIN_VALUE.
            if (delta > 0) {
                mNum.setText(String.valueOf(i+1));
                mMinus.setEnabled(true);
            } else {
                // Zero or lower is left as is, and minus stays enabled only if the new value is
                // above zero. Example: 2 becomes 1 with minus enabled, 1 becomes 0 with minus
                // disabled, 0 stays 0 with minus disabled.
                if (i > 0) {
                    mNum.setText(String.valueOf(i-1));
                }
                mMinus.setEnabled(i-1 > 0);
            }
        }
    }

    /**
     * Takes pixels, unlike the dp attribute read at construction; the new margin takes effect at
     * the next layout pass.
     */
    public final void setLineMargin(int leftMargin) {
        ((RelativeLayout.LayoutParams)mLine.getLayoutParams()).leftMargin = leftMargin;
    }

    public final void setDescText(String descText) {
        // Setting text directly leaves the minus button's enabled state alone; only changeValue
        // updates it.
        mNum.setText(descText);
    }

    public final String getDescText() {
        return mNum.getText().toString();
    }

    public final TextView getDescView() {
        // Returns the EditText itself, so callers can attach watchers or change its input
        // settings.
        return mNum;
    }

    public final void setTitle(String title) {
        mTitle.setText(title);
    }

    public final void setTitles(String title, String descText) {
        setTitle(title);
        setDescText(descText);
    }
}
