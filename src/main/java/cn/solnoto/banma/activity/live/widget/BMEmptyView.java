/*
 * Shows an icon above a message on a gray background, both built in code, centered horizontally
 * and sitting at the top. Callers pick the icon at construction, or take the default image, and
 * can change the text and its color afterwards.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

public class BMEmptyView extends FrameLayout {
    private TextView mT;

    public BMEmptyView(Context context, String text) {
        this(context, R.drawable.bm_bk_empty_image, text);
    }

    public BMEmptyView(Context context, int icon, String text) {
        super(context);
        setupView(icon, text);
    }

    private void setupView(int icon, String text) {
        setBackgroundColor(getResources().getColor(R.color.bkt_gray_95));
        mT = new TextView(getContext());
        mT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mT.setTextColor(getResources().getColor(R.color.bkt_gray_65));
        mT.setGravity(Gravity.CENTER_HORIZONTAL);
        mT.setCompoundDrawablePadding(DensityUtil.dp2px(10));
        // The icon is set as a top compound drawable at its intrinsic size, 10dp above the text,
        // so one TextView holds both.
        mT.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        mT.setText(text);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered only horizontally, so the content stays at the top of the frame.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mT, lp);
    }

    public final void setText(String text){
        mT.setText(text);
    }

    public final void setTextColor(int color){
        mT.setTextColor(color);
    }
}
