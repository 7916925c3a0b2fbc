/*
 * A white help panel for cutting clips: a centered hint with an icon, and a full-width button at
 * the bottom that returns to browsing. Tapping the button hides the panel, and tapping the hint
 * asks the hosting BMGameliveActivity2 to cut a video.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.BMGameliveActivity2;
import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMLiveCutHelpView extends RelativeLayout implements View.OnClickListener {
    private TextView mBack;
    private TextView mCut;

    public BMLiveCutHelpView(Context context) {
        this(context, null);
    }

    private void initListener() {
        // Because the panel itself is clickable, it takes taps anywhere on its area, so they do
        // not reach the views underneath.
        setClickable(true);
        mCut.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    public BMLiveCutHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setupView creates mCut and mBack, so it must come before initListener attaches the click
        // handler to them.
        setupView();
        initListener();
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);
        int pad15 = DensityUtil.dp2px(15);
        mCut = new TextView(getContext());
        mCut.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_cut, 0, 0);
        mCut.setCompoundDrawablePadding(pad15);
        mCut.setGravity(Gravity.CENTER_HORIZONTAL);
        mCut.setText("点击按键可截取10秒前视频");
        mCut.setTextSize(12);
        mCut.setTextColor(getResources().getColor(R.color.text_color_dark));
        RelativeLayout.LayoutParams cutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        cutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mCut, cutParams);

        mBack = new TextView(getContext());
        mBack.setTextSize(15);
        mBack.setText("返回浏览模式");
        mBack.setGravity(Gravity.CENTER_HORIZONTAL);
        mBack.setTextColor(getResources().getColor(R.color.dark_red));
        // The button background is a pressed-state selector built from two rounded rectangles,
        // both drawn in the gray background color.
        mBack.setBackground(DrawableFactory.pressedSelector(
                DrawableFactory.roundRect(DensityUtil.dp2px(2), 0
                        , 2, getResources().getColor(R.color.background_gray)),
                DrawableFactory.roundRect(DensityUtil.dp2px(2), DrawableFactory.translucentDrawable.getColor()
                        , 1, getResources().getColor(R.color.background_gray))));
        int pad10 = DensityUtil.dp2px(10);
        mBack.setPadding(0, pad10, 0, pad10);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.rightMargin = pad15;
        backParams.leftMargin = pad15;
        backParams.bottomMargin = pad15;
        backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mBack, backParams);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            // Back only hides the panel. It stays attached, so making it visible again shows it as
            // it was.
            setVisibility(GONE);
        } else if (getContext() instanceof BMGameliveActivity2) {
            ((BMGameliveActivity2) getContext()).cutVideoMethod();
        }
    }
}
