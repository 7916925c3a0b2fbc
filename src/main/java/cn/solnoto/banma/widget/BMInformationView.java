/*
 * Shows a white bordered card with a 16sp text label on the left and a 22dp toggle image,
 * vertically centred, on the right. A tap anywhere on the card flips the image's selected flag,
 * which is the only place the checked state is kept, and reports the new state to the registered
 * listener as 1 or 0.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.bmbase.R;

public class BMInformationView extends RelativeLayout implements View.OnClickListener {
    private ImageView mRadioButton;
    private TextView mTextView;
    private BMInformationViewListener mListener;

    public BMInformationView(Context context) {
        super(context);
        // initListener can run before setupView here, because it only registers the card itself as
        // the click target.
        initListener();
        setupView();
    }

    private void initListener() {
        setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void setupView() {
        this.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(2), Color.WHITE, DensityUtil.dip2px(1), getResources().getColor(R.color.bkt_gray_85)));
        mTextView = new TextView(getContext());
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(20);
        params.leftMargin = margin;
        params.bottomMargin = margin;
        params.topMargin = margin;
        addView(mTextView, params);

        mRadioButton = new ImageView(getContext());
        StateListDrawable sd = DrawableFactory.createStateListDrawable(getResources().getDrawable(R.drawable.bm_icon_unpicked), getResources().getDrawable(R.drawable.bm_icon_picked),
                getResources().getDrawable(R.drawable.bm_icon_picked), null);
        mRadioButton.setBackground(sd);
        LayoutParams params2 = new LayoutParams(DensityUtil.dip2px(22), DensityUtil.dip2px(22));
        // The toggle is pinned to the right edge and centred vertically, with the same 20dp inset
        // as the label's left margin.
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.rightMargin = margin;

        addView(mRadioButton, params2);
    }

    public final boolean isChecked() {
        return mRadioButton.isSelected();
    }

    @Override
    public void onClick(View v) {
        // setCheckChangeListener must be called before the first tap, since mListener is used
        // without a null check. For example, a tap on an unchecked card selects it and passes 1.
        mRadioButton.setSelected(!mRadioButton.isSelected());
        mListener.onValueChanged(this, mRadioButton.isSelected() ? 1 : 0);
    }

    public final void setCheckChangeListener(BMInformationViewListener l) {
        mListener = l;
    }


    /**
     * This changes the state without calling the listener. c is unboxed, so it must not be null.
     */
    public final void setChecked(Boolean c) {
        mRadioButton.setSelected(c);
    }

    public final void setText(String text) {
        mTextView.setText(text);
    }

    public interface BMInformationViewListener {
        void onValueChanged(BMInformationView view, int index);
    }
}
