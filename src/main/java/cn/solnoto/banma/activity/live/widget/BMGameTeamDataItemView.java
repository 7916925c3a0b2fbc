/*
 * Draws one comparison row of team statistics: a title in the middle, the home value on the left,
 * the away value on the right and a thin bar under each side. setupView builds every child in code
 * and places them in the RelativeLayout around a narrow empty Space at the horizontal center.
 * renderData formats both numbers, then sets each bar's progress. The bars read the values either
 * as percentages or as each side's share of their sum.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import app.common.DensityUtil;

import cn.solnoto.banma.home.R;

import app.norvaria.skybase.widget.SkyProgressView;

public class BMGameTeamDataItemView extends RelativeLayout {

    private TextView mHomeNum;
    private TextView mAwayNum;
    private TextView mTitle;
    private SkyProgressView mHomeProgress;
    private SkyProgressView mAwayProgress;

    // Init
    public BMGameTeamDataItemView(Context context) {
        this(context, null);
    }

    public BMGameTeamDataItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupView();
    }


    // View
    private void setupView() {
        int offset = DensityUtil.dip2px(5);
        // 15 dp padding on the left and right, none above or below.
        setPadding(offset * 3, 0, offset * 3, 0);

        this.mTitle = new TextView(getContext());
        this.mTitle.setId(View.generateViewId());
        this.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.mTitle.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        this.mTitle.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_HORIZONTAL);
        this.addView(this.mTitle, params);

        // The 5 dp Space is the anchor: both number texts and both bars sit left or right of it,
        // so the two halves meet at the center with a small gap.
        View center = new Space(getContext());
        center.setId(View.generateViewId());
        params = new LayoutParams(offset, 0);
        params.addRule(CENTER_HORIZONTAL);
        addView(center, params);

        mHomeNum = new TextView(getContext());
        mHomeNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHomeNum.setGravity(Gravity.CENTER_VERTICAL);
        mHomeNum.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(LEFT_OF, center.getId());
        addView(mHomeNum, params);

        this.mAwayNum = new TextView(getContext());
        this.mAwayNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The away number is right-aligned to the outer edge, mirroring the home number, which
        // sits at the left edge.
        this.mAwayNum.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.mAwayNum.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RIGHT_OF, center.getId());
        this.addView(this.mAwayNum, params);

        this.mHomeProgress = new SkyProgressView(getContext());
        this.mHomeProgress.setColor(getResources().getColor(R.color.bkt_red_52), getResources().getColor(R.color.bkt_gray_95));
        // Rotated 180 degrees so the home bar mirrors the away bar across the center gap.
        this.mHomeProgress.setRotation(180);
        // Each bar is offset (5 dp) tall and pinned to the bottom of the row.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, offset);
        params.addRule(LEFT_OF, center.getId());
        params.addRule(ALIGN_PARENT_BOTTOM);
        this.addView(this.mHomeProgress, params);

        this.mAwayProgress = new SkyProgressView(getContext());
        this.mAwayProgress.setColor(getResources().getColor(R.color.bkt_blue_1), getResources().getColor(R.color.bkt_gray_95));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, offset);
        params.addRule(RIGHT_OF, center.getId());
        params.addRule(ALIGN_PARENT_BOTTOM);
        this.addView(this.mAwayProgress, params);
    }


    public final void renderData(String title, double homeValue, double awayValue, String type) {
        this.mTitle.setText(title);
        boolean isPercent = type.equals("percent");
        // Values are printed with one decimal, then a trailing ".0" is dropped: 12.0 becomes "12",
        // while 45.5 stays "45.5".
        String homeText = String.format("%.1f", homeValue);
        String awayText= String.format("%.1f", awayValue);

        if (homeText.endsWith(".0")) {
            homeText = homeText.substring(0, homeText.length() - 2);
        }
        if (awayText.endsWith(".0")) {
            awayText = awayText.substring(0, awayText.length() - 2);
        }
        // Only type "percent" appends "%" to both numbers.
        if (isPercent) {
            homeText = homeText + "%";
            awayText = awayText + "%";
        }
        mHomeNum.setText(homeText);
        this.mAwayNum.setText(awayText);

        // Percent values are read as 0 to 100 and scaled to a fraction, e.g. 45.5 gives 0.455.
        if (isPercent) {
            this.mHomeProgress.setProgress((float) (homeValue * 0.01f));
            this.mAwayProgress.setProgress((float) (awayValue * 0.01f));
        } else {
            // Otherwise each bar shows its side's share of the sum, e.g. 3 and 1 give 0.75 and
            // 0.25.
            double total = homeValue + awayValue;
            this.mHomeProgress.setProgress((float) (homeValue * 1.0 / total));
            this.mAwayProgress.setProgress((float) (awayValue * 1.0 / total));
        }
    }
}
