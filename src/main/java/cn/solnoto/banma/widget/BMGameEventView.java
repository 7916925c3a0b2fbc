/*
 * A labeled numeric entry box: a grey rounded TextView acts as the field background and shows a
 * placeholder while empty, an EditText of the same 37dp height is stacked on top of it, and an
 * icon sits at its left edge. A text watcher and setValue both hide the placeholder whenever the
 * field has text. getValue turns the text into an int with negative sentinels for empty or
 * unparsable input.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ToastUtil;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import common.EmptyUtil;

class BMGameEventView extends RelativeLayout implements TextWatcher {

    private TextView mTitle;
    private TextView mHolder;
    private EditText mValue;
    private ImageView mIcon;

    public BMGameEventView(Context context, String title, int icon) {
        super(context);
        setupView(title, icon);
        initListener();
    }

    private void initListener() {
        mValue.addTextChangedListener(this);
    }

    private void setupView(String title, int icon) {
        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setTextColor(0xFF080808);
        mTitle.setText(title);
        LayoutParams lp0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTitle, lp0);

        mHolder = new TextView(getContext());
        mHolder.setId(View.generateViewId());
        mHolder.setBackground(DrawableFactory.roundRect(DensityUtil.dp2px(2), 0xFFf6f6f6, 0, 0));
        mHolder.setText("录入");
        mHolder.setTextColor(0xFF898989);
        mHolder.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mHolder.setGravity(Gravity.CENTER_VERTICAL);
        // The 35dp left padding keeps the placeholder text clear of the 15dp icon placed 5dp from
        // the left.
        mHolder.setPadding(DensityUtil.dp2px(35), 0, 0, 0);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(37));
        lp1.addRule(RelativeLayout.BELOW, mTitle.getId());
        lp1.topMargin = DensityUtil.dp2px(5);
        addView(mHolder, lp1);

        mValue = new EditText(getContext());
        // Decimal input is allowed, but getValue parses with Integer.parseInt, so text such as
        // "2.5" comes back as -2.
        mValue.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        mValue.setId(View.generateViewId());
        mValue.setBackground(null);
        mValue.setTextColor(0xFF080808);
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        mValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mValue.getPaint().setFakeBoldText(true);
        mValue.setPadding(0, 0, DensityUtil.dp2px(8), 0);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(37));
        // Aligned to the holder's top with the same height, so the right-aligned digits sit inside
        // the grey box.
        lp2.addRule(RelativeLayout.ALIGN_TOP, mHolder.getId());
        addView(mValue, lp2);

        mIcon = new ImageView(getContext());
        mIcon.setImageResource(icon);
        LayoutParams lp3 = new LayoutParams(DensityUtil.dp2px(15), DensityUtil.dp2px(15));
        lp3.leftMargin = DensityUtil.dp2px(5);
        lp3.topMargin = DensityUtil.dp2px(11);
        // The 11dp top margin centers the 15dp icon in the 37dp row: (37 - 15) / 2 = 11.
        lp3.addRule(RelativeLayout.ALIGN_TOP, mValue.getId());
        addView(mIcon, lp3);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hides the placeholder once any character is typed and restores it when the field is
        // cleared.
        mHolder.setText(mValue.getText().length() > 0 ? "" : "录入");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Returns -1 for empty text, -2 after showing a toast when the text is not an integer, and the
     * parsed value otherwise.
     */
    final public int getValue() {
        String s = mValue.getText().toString();
        if (EmptyUtil.isEmpty(s)) {
            return -1;
        }
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            ToastUtil.showFormatted("%s 不是数字", s);
        }
        return -2;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Zero and negative values clear the field, so setValue(0) followed by getValue() gives -1,
     * not 0.
     */
    final public void setValue(int value) {
        if (value <= 0) {
            mValue.setText("");
        } else {
            mValue.setText(String.valueOf(value));
        }
        mHolder.setText(mValue.getText().length() > 0 ? "" : "录入");
    }
}
