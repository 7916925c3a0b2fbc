/*
 * Shows an editable row for one BMField: a fixed label, an EditText bound to the field's name and
 * a delete icon. Every text change is written straight into the BMField given to renderData, so
 * that object holds the live value. The delete icon calls removeItem on the owning
 * BMLocationItemView with this row. renderData must run before any text change, because
 * afterTextChanged writes through mData.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMField;
import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import common.DimenUtil;

/**
 * Package-private, so only classes in this package can create it, and each one is tied to a
 * BMLocationItemView.
 */
class BMMatchFiledItemView extends RelativeLayout implements View.OnClickListener, TextWatcher {

    private TextView mDelete;
    private TextView mTitle;
    private EditText mDesc;
    private BMLocationItemView mTarget;
    private BMField mData;

    public BMMatchFiledItemView(Context context, BMLocationItemView target) {
        super(context);
        mTarget = target;
        setupView();
        // Runs after setupView, because it attaches to mDelete and mDesc.
        initListener();
    }

    private void initListener() {
        mDelete.setOnClickListener(this);
        mDesc.addTextChangedListener(this);
    }

    private void setupView() {
        int mPadding = DimenUtil.dip2px(18);

        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setText("场地");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = mPadding;
        addView(mTitle, lp);

        mDelete = new TextView(getContext());
        mDelete.setId(View.generateViewId());
        mDelete.setText("");
        // The view shows only the close icon as a left compound drawable; its text is empty.
        mDelete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_match_close, 0, 0, 0);
        mDelete.setTextColor(getResources().getColor(R.color.bkt_gray_48));
        mDelete.setGravity(Gravity.CENTER_VERTICAL);
        mDelete.setPadding(mPadding >> 1, 0, mPadding, 0);
        mDelete.setBackground(DrawableFactory.createTransparentPressState());
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mDelete, lp);

        mDesc = new EditText(getContext());
        mDesc.setBackground(null);
        mDesc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mDesc.setHint("请输入场地编号");
        mDesc.setHintTextColor(0xffc8ccd6);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mDesc.setMaxEms(8);
        mDesc.setPadding(mPadding, 0, 0, 0);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The edit field stretches between the label and the delete icon, and right-aligned text
        // keeps the input next to the icon.
        lp.addRule(RelativeLayout.LEFT_OF, mDelete.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mTitle.getId());
        addView(mDesc, lp);

        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.bkt_gray_82));
        // 2 raw pixels, not dp. It aligns to the bottom of the full-height label, so it sits along
        // the row's bottom edge, inset 18dp on each side.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mTitle.getId());
        lp.rightMargin = mPadding;
        lp.leftMargin = mPadding;
        addView(divider, lp);
    }

    public final void renderData(BMField d) {
        // The model must be assigned before setText, because setText fires afterTextChanged, which
        // writes into mData. In the other order, the first render would hit a null model, and
        // later renders would copy the new text into the previous model.
        mData = d;
        mDesc.setText(d.fieldName);
    }

    @Override
    public void onClick(View v) {
        if (v == mDelete)
            mTarget.removeItem(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each keystroke overwrites fieldName on the shared model object.
        mData.fieldName = s.toString();
    }

    /**
     * Only requests focus for the edit field.
     */
    public final void requireKeyboard() {
        mDesc.requestFocus();
    }
}
