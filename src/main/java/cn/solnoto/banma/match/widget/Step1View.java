/*
 * Builds the step-one hint overlay: a pill-shaped "编辑信息" label pinned to the right edge, a line
 * image to its left and a two-line white caption under the line. The label is the only free
 * anchor. The line is tied to the label's id and the caption to the line's id, so moving the label
 * through show moves the whole group. The constructor builds every child, so show can be called
 * any time after construction.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class Step1View extends RelativeLayout {
    private ImageView mLine;
    private TextView mEdit;
    private TextView mDesc;

    public Step1View(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        Resources resources = getResources();
        int textPaddingH = DensityUtil.dp(17.0F);
        int textPaddingV = DensityUtil.dp(6.0F);
        int lineColor = resources.getColor(R.color.bkt_gray_82);
        int bgColor = resources.getColor(R.color.bkt_gray_87);

        mEdit = new TextView(getContext());
        // The id has to exist before the line's LEFT_OF and ALIGN_TOP rules below read it, because
        // RelativeLayout resolves those rules by id.
        mEdit.setId(View.generateViewId());
        mEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mEdit.setGravity(Gravity.CENTER_VERTICAL);
        mEdit.setText("编辑信息");
        mEdit.setTextColor(getResources().getColor(R.color.bkt_gray_48));
        mEdit.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
        // The third argument is an integer division of a pixel value; if dp(6) gives 18 at a
        // density of 3, it is 18 / 6 = 3.
        mEdit.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, bgColor, textPaddingV / 6, lineColor));
        LayoutParams editParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editParams.rightMargin = DensityUtil.dp(14.0F);
        editParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mEdit, editParams);

        mLine = new ImageView(getContext());
        mLine.setId(View.generateViewId());
        mLine.setImageResource(R.drawable.bm_match_step1);
        LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lineParams.addRule(LEFT_OF, mEdit.getId());
        lineParams.addRule(ALIGN_TOP, mEdit.getId());
        // Three vertical paddings (18dp) below the label's top, so the line image starts lower
        // than the label's top edge instead of flush with it.
        lineParams.topMargin = textPaddingV * 3;
        addView(mLine, lineParams);

        mDesc = new TextView(getContext());
        mDesc.setText("① 创建赛事成功，\n点击这里完善赛事信息～");
        mDesc.setTextColor(Color.WHITE);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.addRule(BELOW, mLine.getId());
        descParams.addRule(ALIGN_LEFT, mLine.getId());
        // A negative margin of ten vertical paddings (60dp) pulls the caption left of the line's
        // left edge.
        descParams.leftMargin = textPaddingV * -10;
        addView(mDesc, descParams);
    }

    public final void show(int marginTop) {
        LayoutParams params = (LayoutParams) mEdit.getLayoutParams();
        // Only the label moves; the line and caption follow through their id rules. requestLayout
        // is needed because editing the existing params in place does not trigger a relayout by
        // itself.
        params.topMargin = marginTop;
        requestLayout();
    }
}
