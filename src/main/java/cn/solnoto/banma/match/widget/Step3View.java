/*
 * Builds the step-three hint overlay with the same layout as step two: a 50dp "赛程管理" icon with its
 * caption, a line image to its right and a two-line description under the line. setPos moves the
 * icon, and the line and description follow through their id rules. It sets the caption's left
 * margin separately because the caption is anchored only vertically.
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

class Step3View extends RelativeLayout {
    private ImageView mLine;
    private TextView mText;
    private ImageView mEdit;
    private TextView mDesc;

    public Step3View(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int editWH = DensityUtil.dp(50.0F);

        mEdit = new ImageView(getContext());
        mEdit.setId(View.generateViewId());
        mEdit.setImageResource(R.drawable.bm_match_game_edit);
        LayoutParams editParams = new LayoutParams(editWH, editWH);
        // RelativeLayout adds an anchor's right margin when it places a RIGHT_OF child, so this
        // 14dp gap separates icon and line; the line itself has no left margin here.
        editParams.rightMargin = DensityUtil.dp(14.0F);
        addView(mEdit, editParams);

        mText = new TextView(getContext());
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mText.setText("赛程管理");
        mText.setTextColor(Color.WHITE);
        mText.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams textParams = new LayoutParams((int) (editWH * 1.5F), LayoutParams.WRAP_CONTENT);
        textParams.addRule(BELOW, mEdit.getId());
        textParams.topMargin = DensityUtil.dp(7.0F);
        addView(mText, textParams);

        mLine = new ImageView(getContext());
        mLine.setId(View.generateViewId());
        mLine.setImageResource(R.drawable.bm_match_step3);
        LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lineParams.addRule(RIGHT_OF, mEdit.getId());
        lineParams.addRule(ALIGN_TOP, mEdit.getId());
        // This is a third of the icon height, e.g. 50 px for a 150 px icon.
        lineParams.topMargin = editWH / 3;
        addView(mLine, lineParams);

        mDesc = new TextView(getContext());
        mDesc.setText("③ 球队添加完成，\n开始编辑赛程");
        mDesc.setTextColor(Color.WHITE);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.addRule(BELOW, mLine.getId());
        descParams.addRule(ALIGN_LEFT, mLine.getId());
        // Shifts the description right of the line's left edge by half the icon width (25dp).
        descParams.leftMargin = editWH >> 1;
        addView(mDesc, descParams);
    }

    public final void setPos(int marginLeft, int marginTop) {
        LayoutParams params = (LayoutParams) mEdit.getLayoutParams();
        params.topMargin = marginTop - DensityUtil.pxOffset(0);
        params.leftMargin = marginLeft;
        int halfEditWidth = DensityUtil.dp(50.0F) >> 1;
        params = (LayoutParams) mText.getLayoutParams();
        // Uses the same centring as step two. For a 150 px icon, marginLeft + 75 - 112 places the
        // 225 px caption's centre at about marginLeft + 75, under the icon.
        params.leftMargin = marginLeft + halfEditWidth - (halfEditWidth * 3 >> 1);
        requestLayout();
    }
}
