/*
 * Builds a compact player row in code with the player name and two counts, which renderData fills
 * with the red card and yellow card totals. setupView runs once from the constructor and creates
 * the three text views. renderData only replaces their text and can be called again to rebind the
 * row.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

class BMMatchRankPlayersItemView2 extends LinearLayout {
    private TextView mName;
    private TextView mCount1;
    private TextView mCount2;

    public BMMatchRankPlayersItemView2(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int dp = DensityUtil.dip2px(1);
        int pad10 = dp * 10;
        int weight;
        setPadding(pad10, 0, 0, 0);
        mName = new TextView(getContext());
        mName.setTextSize(12);
        mName.setTextColor(getResources().getColor(R.color.text_color_gray));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        weight = 3;
        // weight * 13 is the integer 39, and dividing by a float gives 3.9. Against 2.8 for the
        // count block below, the name takes 3.9 / 6.7 of the row width.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, weight * 13 / 10.0f);
        // The left margin is 10 dp + 19 dp = 29 dp, on top of the row's own 10 dp left padding, so
        // the name starts 39 dp in.
        params.leftMargin = pad10 + 19 * dp;
        addView(mName, params);

        LinearLayout count = new LinearLayout(getContext());
        weight = 2;
        addView(count, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight * 1.4f));

        // Inside the count block, the three Spaces split the width left after the two wrap-content
        // counts in the ratio 1 : 1.8 : 1. This centers the pair and leaves a wider gap between
        // the counts than at the edges.
        count.addView(new Space(getContext()), new LayoutParams(0, 0, 1.0f));

        mCount1 = new TextView(getContext());
        mCount1.setTextSize(12);
        mCount1.setTextColor(getResources().getColor(R.color.text_color_gray));
        mCount1.setSingleLine();
        mCount1.setEllipsize(TextUtils.TruncateAt.END);
        mCount1.setGravity(Gravity.CENTER_VERTICAL);
        count.addView(mCount1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        count.addView(new Space(getContext()), new LayoutParams(0, 0, 1.8f));

        mCount2 = new TextView(getContext());
        mCount2.setTextSize(12);
        mCount2.setTextColor(getResources().getColor(R.color.text_color_gray));
        mCount2.setSingleLine();
        mCount2.setEllipsize(TextUtils.TruncateAt.END);
        mCount2.setGravity(Gravity.CENTER_VERTICAL);
        count.addView(mCount2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        count.addView(new Space(getContext()), new LayoutParams(0, 0, 1.0f));
    }

    public final void renderData(BMMatchRankPlayer data) {
        mName.setText(data.getPlayerName());
        mCount1.setText(String.valueOf(data.getRedCardCount()));
        mCount2.setText(String.valueOf(data.getYellowCount()));
    }

}
