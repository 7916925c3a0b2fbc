/*
 * Builds a tappable cell that shows a label with an icon drawn above it, centered horizontally,
 * and a small grey count placed just right of the label and aligned with its bottom edge. The
 * label text and icon are fixed when the cell is created. renderData changes only the count, and
 * any negative count hides the number by clearing the text.
 */
package cn.solnoto.banma.match.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.home.R;

class BMPartBtn extends RelativeLayout {

    private TextView mCount;

    public BMPartBtn(Context context, String s, @DrawableRes int res) {
        super(context);
        this.setupView(s, res);
    }

    private void setupView(String s, @DrawableRes int res) {
        Context context = getContext();
        int dp16 = DensityUtil.dp2px(16);
        int dp20 = DensityUtil.dp2px(20);

        //设置背景
        this.setBackground(DrawableFactory.createTransparentPressState());
        // There is 20dp of padding above the label and 16dp below it, with none at the sides,
        // because the label is centered.
        this.setPadding(0, dp20, 0, dp16);

        // 标题btn
        TextView btn = new TextView(context);
        btn.setId(View.generateViewId());
        btn.setText(s);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        btn.setTextColor(getResources().getColor(R.color.text_color_dark));
        // The icon resource goes in the top compound-drawable slot, so it is drawn above the text,
        // 8dp away.
        btn.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
        btn.setGravity(Gravity.CENTER_HORIZONTAL);
        btn.setCompoundDrawablePadding(DensityUtil.dp2px(8));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(btn, lp);

        //数量提示
        mCount = new TextView(context);
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mCount.setTextColor(0xFF999999);
        mCount.setPadding(0, 0, 0, DensityUtil.dp2px(2));
        lp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The count is positioned with RIGHT_OF and ALIGN_BOTTOM rules that use btn's generated
        // id, so it sits next to the bottom of the label text and icon block.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, btn.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, btn.getId());
        lp.leftMargin = DensityUtil.dp2px(4);
        this.addView(mCount, lp);
    }

    public final void renderData(int count) {
        // A count below zero shows nothing, while zero and above show the number: -1 gives an
        // empty string, 0 gives "0" and 12 gives "12".
        if (count < 0) {
            mCount.setText("");
        } else {
            mCount.setText(String.valueOf(count));
        }

    }
}
