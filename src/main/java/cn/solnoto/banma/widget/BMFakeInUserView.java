/*
 * Builds in code a white rounded card with a round badge, a grey block beside it, a row of five
 * star images along the top right and a score line below the stars, then fills in the score and
 * star images from a float. The constructor lays out every child through setupView, so the views
 * exist before renderData is called. renderData updates only the score text, the star drawables
 * and the text colour.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

/**
 * Takes no attribute set, so it can only be created from code and not inflated from layout XML.
 */
public class BMFakeInUserView extends RelativeLayout {

    private ImageView mBadge;
    /**
     * The stars are chained from right to left: mStar0 is the rightmost and mStar4 the leftmost.
     */
    private ImageView mStar0;
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;

    /**
     * Holds the numeric score and is recoloured by renderData according to the star level.
     */
    private TextView mScore;

    public BMFakeInUserView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // A 3dp corner radius gives the card its rounded white background.
        setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(3.0f), Color.WHITE, 0, 0));

        mBadge = new ImageView(getContext());
        mBadge.setId(View.generateViewId());
        // A 1000px radius is much larger than the 30dp badge, so the badge is drawn as a circle.
        mBadge.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xffff4c29, 0, 0));
        LayoutParams badgeParams = new LayoutParams(DensityUtil.dpToPx(30.0f), DensityUtil.dpToPx(30.0f));
        badgeParams.leftMargin = DensityUtil.dpToPx(10.0f);
        badgeParams.topMargin = DensityUtil.dpToPx(11.0f);
        addView(mBadge, badgeParams);

        // A grey 50x17dp block placed 6dp right of the badge, sharing the badge's top edge; it has
        // no content and nothing refers to it later.
        View view_0 = new View(getContext());
        view_0.setBackgroundColor(0xfff1f0f0);
        LayoutParams v0param = new LayoutParams(DensityUtil.dpToPx(50.0f), DensityUtil.dpToPx(17.0f));
        v0param.addRule(ALIGN_TOP, mBadge.getId());
        v0param.addRule(RIGHT_OF, mBadge.getId());
        v0param.leftMargin = DensityUtil.dpToPx(6.0f);
        addView(view_0, v0param);


        // Each star gets an id before the next star is created, because the next star's LEFT_OF
        // rule points at that id.
        mStar0 = new ImageView(getContext());
        mStar0.setId(View.generateViewId());
        mStar0.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams star0Params = new LayoutParams(DensityUtil.dpToPx(20.0f), DensityUtil.dpToPx(20.0f));
        // The negative top margin lifts the star row 2dp above the badge's top edge.
        star0Params.topMargin = -DensityUtil.dpToPx(2.0f);
        star0Params.rightMargin = DensityUtil.dpToPx(6.0f);
        star0Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        star0Params.addRule(RelativeLayout.ALIGN_TOP, mBadge.getId());
        addView(mStar0, star0Params);

        mStar1 = new ImageView(getContext());
        mStar1.setId(View.generateViewId());
        mStar1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams star1Params = new LayoutParams(DensityUtil.dpToPx(20.0f), DensityUtil.dpToPx(20.0f));
        star1Params.addRule(RelativeLayout.LEFT_OF, mStar0.getId());
        // Every star aligns its top with mStar0 rather than with its right-hand neighbour, so the
        // whole row shares one top edge.
        star1Params.addRule(RelativeLayout.ALIGN_TOP, mStar0.getId());
        star1Params.rightMargin = DensityUtil.dpToPx(3.0f);
        addView(mStar1, star1Params);

        mStar2 = new ImageView(getContext());
        mStar2.setId(View.generateViewId());
        mStar2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams star2Params = new LayoutParams(DensityUtil.dpToPx(20.0f), DensityUtil.dpToPx(20.0f));
        star2Params.addRule(RelativeLayout.LEFT_OF, mStar1.getId());
        star2Params.addRule(RelativeLayout.ALIGN_TOP, mStar0.getId());
        star2Params.rightMargin = DensityUtil.dpToPx(3.0f);
        addView(mStar2, star2Params);

        mStar3 = new ImageView(getContext());
        mStar3.setId(View.generateViewId());
        mStar3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams star3Params = new LayoutParams(DensityUtil.dpToPx(20.0f), DensityUtil.dpToPx(20.0f));
        star3Params.addRule(RelativeLayout.LEFT_OF, mStar2.getId());
        star3Params.addRule(RelativeLayout.ALIGN_TOP, mStar0.getId());
        star3Params.rightMargin = DensityUtil.dpToPx(3.0f);
        addView(mStar3, star3Params);

        // mStar4 gets no id because no other view positions itself relative to it.
        mStar4 = new ImageView(getContext());
        mStar4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams star4Params = new LayoutParams(DensityUtil.dpToPx(20.0f), DensityUtil.dpToPx(20.0f));
        star4Params.addRule(RelativeLayout.LEFT_OF, mStar3.getId());
        star4Params.addRule(RelativeLayout.ALIGN_TOP, mStar0.getId());
        star4Params.rightMargin = DensityUtil.dpToPx(3.0f);
        addView(mStar4, star4Params);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams scoreRowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreRowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The score row sits 15dp below the rightmost star and stays pinned to the card's right
        // edge.
        scoreRowParams.addRule(RelativeLayout.BELOW, mStar0.getId());
        scoreRowParams.rightMargin = DensityUtil.dpToPx(8.0f);
        scoreRowParams.bottomMargin = DensityUtil.dpToPx(6.0f);
        scoreRowParams.topMargin = DensityUtil.dpToPx(15.0f);
        addView(ll, scoreRowParams);

        // Grey bars 50dp and 21dp wide sit on either side of the score text; the row centres them
        // vertically against it.
        View v1 = new View(getContext());
        v1.setBackgroundColor(0xfff1f0f0);
        ll.addView(v1, new LinearLayout.LayoutParams(DensityUtil.dpToPx(50.0f), DensityUtil.dpToPx(9.0f)));

        mScore = new TextView(getContext());
        mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mScore.getPaint().setFakeBoldText(true);
        // Sample text shown until renderData sets a real score.
        mScore.setText("7.9");
        LinearLayout.LayoutParams l1Param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l1Param.leftMargin = l1Param.rightMargin = DensityUtil.dpToPx(3.0f);
        ll.addView(mScore, l1Param);

        View v2 = new View(getContext());
        v2.setBackgroundColor(0xfff1f0f0);
        ll.addView(v2, new LinearLayout.LayoutParams(DensityUtil.dpToPx(21.0f), DensityUtil.dpToPx(9.0f)));

    }

    /**
     * Callers must pass a score on the same scale as the thresholds, where above 9 maps to level
     * 5.
     */
    public final void renderData(float score) {
        // Star level is half the score, with anything above 9 counting as the top level
        int level;
        if (score > 9) {
            level = 5;
        } else {
            // The cast truncates toward zero: 7.9 gives 3.95 and becomes 3, 8.5 gives 4, and
            // exactly 9 gives 4.5 and becomes 4, because 9 is not above 9.
            level = (int) (score / 2);
        }
        // The text shows the float as passed, so 8 displays as "8.0".
        mScore.setText(String.valueOf(score));
        // Only levels 3, 4 and 5 change the stars and the colour; for levels 0 to 2 the star
        // images and text colour stay as they were before this call.
        if (level == 3) {
            // At level 3 the three leftmost stars use one drawable and the two rightmost use
            // another.
            mStar4.setImageResource(R.drawable.bm_gu_start_2);
            mStar3.setImageResource(R.drawable.bm_gu_start_2);
            mStar2.setImageResource(R.drawable.bm_gu_start_2);
            mStar1.setImageResource(R.drawable.bm_gu_start_1);
            mStar0.setImageResource(R.drawable.bm_gu_start_1);
            mScore.setTextColor(0xfff7c027);
        } else if (level == 5) {
            mStar4.setImageResource(R.drawable.bm_gu_start_4);
            mStar3.setImageResource(R.drawable.bm_gu_start_4);
            mStar2.setImageResource(R.drawable.bm_gu_start_4);
            mStar1.setImageResource(R.drawable.bm_gu_start_4);
            mStar0.setImageResource(R.drawable.bm_gu_start_4);
            mScore.setTextColor(0xffd54f3f);
        } else if (level == 4) {
            mStar4.setImageResource(R.drawable.bm_gu_start_3);
            mStar3.setImageResource(R.drawable.bm_gu_start_3);
            mStar2.setImageResource(R.drawable.bm_gu_start_3);
            mStar1.setImageResource(R.drawable.bm_gu_start_3);
            mStar0.setImageResource(R.drawable.bm_gu_start_1);
            mScore.setTextColor(0xfff16b35);
        }
    }
}
