/*
 * Builds the step-two hint overlay: a 50dp "球队管理" icon with that caption under it, a line image to
 * its right and a two-line description under the line. The icon anchors the line by id, and the
 * line anchors the description, so setPos moves those three by giving the icon margins. The
 * caption is tied to the icon only vertically (BELOW). For that reason setPos also computes the
 * caption's left margin to centre it under the icon.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.common.DensityUtil;

class Step2View extends RelativeLayout {
    private ImageView mLine;
    private TextView mText;
    private ImageView mEdit;
    private TextView mDesc;

    public Step2View(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int editWH = DensityUtil.dp(50.0F);

        mEdit = new ImageView(getContext());
        mEdit.setId(View.generateViewId());
        mEdit.setImageResource(R.drawable.bm_match_team_edit);
        // There are no position rules, so the icon sits at the top-left corner until setPos gives
        // it margins.
        LayoutParams editParams = new LayoutParams(editWH, editWH);
        addView(mEdit, editParams);

        mText = new TextView(getContext());
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mText.setText("球队管理");
        mText.setTextColor(Color.WHITE);
        mText.setGravity(Gravity.CENTER_HORIZONTAL);
        // The caption is 1.5 times the icon width (75dp) and centres its text; it is wider than
        // the icon, so setPos shifts it left to centre it.
        LayoutParams textParams = new LayoutParams((int) (editWH * 1.5F), LayoutParams.WRAP_CONTENT);
        textParams.addRule(BELOW, mEdit.getId());
        textParams.topMargin = DensityUtil.dp(7.0F);
        addView(mText, textParams);

        mLine = new ImageView(getContext());
        mLine.setId(View.generateViewId());
        mLine.setImageResource(R.drawable.bm_match_step2);
        LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lineParams.addRule(RIGHT_OF, mEdit.getId());
        lineParams.addRule(ALIGN_TOP, mEdit.getId());
        // At a density of 3 the icon is 150 px, so the line sits 50 px below the icon's top and 30
        // px right of its right edge.
        lineParams.topMargin = editWH / 3;
        lineParams.leftMargin = editWH / 5;
        addView(mLine, lineParams);

        mDesc = new TextView(getContext());
        mDesc.setText("② 进入球队管理，\n导入/邀请/审核参赛球队");
        mDesc.setTextColor(Color.WHITE);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.addRule(BELOW, mLine.getId());
        descParams.addRule(ALIGN_LEFT, mLine.getId());
        addView(mDesc, descParams);
    }

    public final void setPos(int marginLeft, int marginTop) {
        LayoutParams params = (LayoutParams) mEdit.getLayoutParams();
        params.topMargin = marginTop - DensityUtil.pxOffset(0);
        params.leftMargin = marginLeft;
        int halfEditWidth = DensityUtil.dp(50.0F) >> 1;
        params = (LayoutParams) mText.getLayoutParams();
        // Multiplication binds tighter than the shift. With a 150 px icon, half is 75 and (75 * 3)
        // >> 1 is 112, about half of the 225 px caption. That makes the margin marginLeft - 37 and
        // puts the caption's centre near marginLeft + 75, the icon's centre. When marginLeft is
        // below 37 the margin is negative.
        params.leftMargin = marginLeft + halfEditWidth - (halfEditWidth * 3 >> 1);
        requestLayout();
    }
}
