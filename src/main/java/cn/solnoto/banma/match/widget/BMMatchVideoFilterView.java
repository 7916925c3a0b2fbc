/*
 * Draws a two-tab filter bar, with a round label and a type label split by a thin divider. Tapping
 * a tab opens the bound BMMatchVideoFilterDialog below the bar. Taps do nothing until
 * bindFilterDialog has been called. setValues writes the dialog's results back into the labels and
 * falls back to default texts when a value is empty.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchVideoFilterView extends LinearLayout implements View.OnClickListener {
    private BMMatchFilterLabelView mRound;
    private BMMatchFilterLabelView mType;
    private BMMatchVideoFilterDialog mFilterDialog;

    public BMMatchVideoFilterView(Context context) {
        this(context, null);
    }

    public BMMatchVideoFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mRound.setOnClickListener(this);
        mType.setOnClickListener(this);
    }

    private void setupView() {
        setBackground(DrawableFactory.createInsetColorLayer(0, 0, 0, 2, getResources().getColor(R.color.background_gray), Color.WHITE));
        int d1 = DensityUtil.dp2px(30);
        // d1 is 30 dp in pixels and d2 is a thirtieth of it, about 1 dp. At density 3, d1 = 90 and
        // d2 = 3, which gives a divider 3 px wide and 90 px tall.
        int d2 = d1 / 30;
        mRound = new BMMatchFilterLabelView(getContext());
        mRound.setText("全部轮次");
        mRound.setBackground(DrawableFactory.createTransparentPressState());
        LayoutParams lp1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(mRound, lp1);

        View gray = new View(getContext());
        gray.setBackgroundColor(getResources().getColor(R.color.background_gray));
        LayoutParams llp = new LayoutParams(d2, d1);
        llp.gravity = Gravity.CENTER_VERTICAL;
        addView(gray, llp);

        mType = new BMMatchFilterLabelView(getContext());
        mType.setText("全部");
        mType.setBackground(DrawableFactory.createTransparentPressState());
        LayoutParams lp2 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(mType, lp2);
    }

    public final void bindFilterDialog(BMMatchVideoFilterDialog filterDialog) {
        mFilterDialog = filterDialog;
    }

    @Override
    public void onClick(View v) {
        // Both arrows are closed first and then only the tapped label is reopened, so at most one
        // label shows as open. The tapped label stays selected until setValues updates it.
        if (mFilterDialog != null) {
            v.setSelected(true);
            mRound.setOpened(false);
            mType.setOpened(false);
            if (v == mRound) {
                showFilterDialog(0);
                mRound.setOpened(true);
            } else if (v == mType) {
                showFilterDialog(1);
                mType.setOpened(true);
            }
        }
    }

    /**
     * Anchors the dialog at this bar's bottom edge in window coordinates. A bar at y 400 with
     * height 120 gives 520.
     */
    public final void showFilterDialog(int index) {
        if (mFilterDialog != null) {
            int[] location = new int[2];
            getLocationInWindow(location);
            int y = location[1] + getHeight();
            mFilterDialog.show(y, index);
        }
    }

    /**
     * Clears both open states. A non-empty value is shown as selected text. An empty or null value
     * restores the default label, unselected.
     */
    public final void setValues(String round, String type) {
        mRound.setOpened(false);
        mType.setOpened(false);
        if (!StringUtils.isEmpty(round)) {
            mRound.setText(round);
            mRound.setSelected(true);
        } else {
            mRound.setText("全部轮次");
            mRound.setSelected(false);
        }
        if (!StringUtils.isEmpty(type)) {
            mType.setText(type);
            mType.setSelected(true);
        } else {
            mType.setText("全部");
            mType.setSelected(false);
        }
    }
}
