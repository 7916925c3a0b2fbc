/*
 * Grid cell for picking one position, with all its views built in code. It shows a rounded label
 * with an italic pre line over a sub line, plus a small numbered circle at the top right.
 * renderData fills the text from a PositionCategory and keeps it for getValue. The two highlight
 * methods toggle the selected state and the circle's number. Widths are derived from the screen
 * width so that three cells fit in a row.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.PositionCategory;

import androidx.annotation.NonNull;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMPositionItemView extends FrameLayout {
    private TextView mCircle;
    private PositionCategory mData;
    private LinearLayout mLabel;
    private TextView mPre;
    private TextView mSub;

    public BMPositionItemView(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // 每行三个
        int itemWidth = (DensityUtil.screenWidth() - DensityUtil.dpToPx(15)) / 3 - 2;
        int labelWidth = itemWidth - DensityUtil.dpToPx(8);
        FrameLayout content = new FrameLayout(getContext());
        addView(content, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.mLabel = new LinearLayout(getContext());
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setOrientation(LinearLayout.VERTICAL);
        mLabel.setBackground(DrawableFactory.createFourCornerStateDrawable(
                Color.WHITE, 0xffd54f3f, 0xffd54f3f, Color.TRANSPARENT, DensityUtil.dpToPx(4)
        ));
        // Height is 47 percent of the label width. With dpToPx(8) = 24, labelWidth is 343 - 24 =
        // 319, and the height truncates 149.93 to 149 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(labelWidth, (int) (labelWidth * 0.47));
        // The label starts 6 dp down and ends 8 dp short of the right edge, while the 18 dp circle
        // sits at the top right 5 dp in. The circle therefore overlaps the label's top-right
        // corner.
        lp.topMargin = DensityUtil.dpToPx(6);
        content.addView(this.mLabel, lp);

        mPre = new TextView(getContext());
        mPre.setTypeface(mPre.getTypeface(), Typeface.ITALIC);
        mPre.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mPre.getPaint().setFakeBoldText(true);
        mPre.setTextColor(ColorUtil.createTextColorList(0xff3d3d3d, Color.WHITE, Color.TRANSPARENT, Color.WHITE));
        mLabel.addView(mPre, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mSub = new TextView(getContext());
        mSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mSub.setTextColor(ColorUtil.createTextColorList(0xff8e9196, Color.WHITE, Color.TRANSPARENT, Color.WHITE));
        mLabel.addView(mSub, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        this.mCircle = new TextView(getContext());
        mCircle.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams circleLp = new FrameLayout.LayoutParams(
                DensityUtil.dpToPx(18), DensityUtil.dpToPx(18)
        );
        circleLp.rightMargin = DensityUtil.dpToPx(5);
        // setTextSize without a unit uses scaled pixels, unlike the dip sizes given to mPre and
        // mSub.
        mCircle.setTextSize(12);
        mCircle.setTextColor(0xffd54f3f);
        mCircle.setGravity(Gravity.CENTER);
        mCircle.setVisibility(View.GONE);
        mCircle.setBackground(DrawableFactory.createRoundedSolidDrawable(
                1000, Color.WHITE, 1, 0xffd54f3f));
        circleLp.gravity = Gravity.RIGHT;
        content.addView(this.mCircle, circleLp);
    }

    /**
     * mData is set only in renderData, so renderData must be called before this.
     */
    public final String getValue() {
        return mData.getValue();
    }

    /**
     * With an empty pre, only the label shows, in the sub view. Otherwise pre is shown padded with
     * one space on each side, and sub appears beneath it.
     */
    public final void renderData(PositionCategory data, int highsightIndex) {
        this.mData = data;

        if (StringUtils.isEmpty(data.getPre())) {
            mPre.setVisibility(View.GONE);
            mSub.setText(data.getLabel());
        } else {
            mPre.setVisibility(View.VISIBLE);
            mPre.setText(String.format(" %s ", mData.getPre()));
            mSub.setText(data.getSub());
        }
    }

    /**
     * setSelected is dispatched through ViewGroup to the child views, so their state-dependent
     * backgrounds and text colors can follow it. The circle shows index + 1, so index 0 appears as
     * 1.
     */
    public final void showBasketballHightLightStyle(boolean isHightLight, int index) {
        if (isHightLight) {
            setSelected(true);
            mCircle.setText(String.valueOf(index + 1));
            mCircle.setVisibility(View.VISIBLE);
        } else {
            setSelected(false);
            mCircle.setVisibility(View.GONE);
        }
    }

    /**
     * Performs the same steps as showBasketballHightLightStyle: it toggles the selected state and
     * shows or hides the circle numbered index + 1.
     */
    public final void showHightLightStyle(boolean isHightLight, int index) {
        if (isHightLight) {
            setSelected(true);
            mCircle.setText(String.valueOf(index + 1));
            mCircle.setVisibility(View.VISIBLE);
        } else {
            setSelected(false);
            mCircle.setVisibility(View.GONE);
        }
    }
}
