/*
 * Lays out two sponsor cards side by side with equal width and a 10 dp gap, and fills them from
 * one or two sponsors.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Space;

import app.common.DensityUtil;

import cn.solnoto.bmbase.model.BMSponsor;

import androidx.annotation.Nullable;

/**
 * 向两个赞助商信息
 */
class BMMatchSponsor2View extends LinearLayout {

    private BMMatchSponsorItemView mItem1;
    private BMMatchSponsorItemView mItem2;

    public BMMatchSponsor2View(Context context) {
        this(context, null);
    }

    public BMMatchSponsor2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        mItem1 = new BMMatchSponsorItemView(getContext());
        // Zero width with weight 1 splits the remaining width evenly between the two cards.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(mItem1, params);

        Space space = new Space(getContext());
        int hSpace = DensityUtil.dpToPx(10);
        params = new LayoutParams(hSpace, 0);
        addView(space, params);

        mItem2 = new BMMatchSponsorItemView(getContext());
        params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(mItem2, params);
    }

    /**
     * The first sponsor must be non-null. A missing second sponsor makes its card INVISIBLE rather
     * than GONE, so it still takes its half and the first card does not stretch across the row.
     */
    public final void renderData(BMSponsor sponsor1, BMSponsor sponsor2) {
        mItem1.renderData(sponsor1);
        if (sponsor2 != null) {
            mItem2.renderData(sponsor2);
            mItem2.setVisibility(VISIBLE);
        } else {
            mItem2.setVisibility(INVISIBLE);
        }
    }
}
