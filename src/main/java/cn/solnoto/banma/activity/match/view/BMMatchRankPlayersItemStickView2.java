/*
 * A table row for a team: a 25dp badge image, the team name, and two count columns filled by
 * renderData from a BMRYTeam. The first column holds the red count and the second the yellow
 * count. The name and count areas share the width left after the badge by weight. Inside the count
 * area, weighted spacers set the position of the two values.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;

/**
 * The class is package-private, so only code in this package can create it.
 */
class BMMatchRankPlayersItemStickView2 extends LinearLayout {

    private ImageView mLogo;
    private TextView mName;
    private TextView mCount1;
    private TextView mCount2;

    public BMMatchRankPlayersItemStickView2(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        Resources resources = getResources();
        // Sizes are multiples of dp1. If dp1 is 3px, the badge is 75px square, the left padding is
        // 30px and the badge's right margin (dp1 << 2) is 12px.
        int dp1 = DensityUtil.dp(1);
        int dp25 = dp1 * 25;
        // The 1px bottom padding leaves room for the 1px bottom line that the background layer
        // draws under each row.
        setPadding(dp1 * 10, 0, 0, 1);
        setBackground(DrawableFactory.createInsetColorLayer(0, 0, 0, 1,
                resources.getColor(R.color.background_line_gray), Color.WHITE));
        mLogo = new ImageView(getContext());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams p = new LayoutParams(dp25, dp25);
        p.gravity = Gravity.CENTER_VERTICAL;
        p.rightMargin = dp1 << 2;
        mLogo.setLayoutParams(p);
        addView(mLogo);
        mName = new TextView(getContext());
        mName.setTextSize(12);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        // The name gets weight 3.9 and the count area 2.8, out of 6.7 in total. For example, 670px
        // left after the badge becomes 390px for the name and 280px for the counts.
        addView(mName, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3.9f));
        LinearLayout countLo = new LinearLayout(getContext());
        addView(countLo, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2.8f));
        // After the two wrap-content counts take their width, the spacers share what remains
        // 1:1.8:1. For example, 190px free becomes 50, 90 and 50px.
        countLo.addView(new Space(getContext()), new LayoutParams(0, 0, 1));
        mCount1 = new TextView(getContext());
        mCount1.setTextSize(12);
        mCount1.setTextColor(getResources().getColor(R.color.text_color_dark));
        mCount1.setSingleLine();
        mCount1.setEllipsize(TextUtils.TruncateAt.END);
        mCount1.setGravity(Gravity.CENTER_VERTICAL);
        countLo.addView(mCount1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        countLo.addView(new Space(getContext()), new LayoutParams(0, 0, 1.8f));
        mCount2 = new TextView(getContext());
        mCount2.setTextSize(12);
        mCount2.setTextColor(getResources().getColor(R.color.text_color_dark));
        mCount2.setSingleLine();
        mCount2.setEllipsize(TextUtils.TruncateAt.END);
        mCount2.setGravity(Gravity.CENTER_VERTICAL);
        countLo.addView(mCount2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        countLo.addView(new Space(getContext()), new LayoutParams(0, 0, 1));
    }

    public final void renderData(BMRYTeam data) {
        // The badge URL is passed through ServerConfig's size helper before loading, so the image
        // is fetched at a reduced size rather than from the raw badge address.
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(data.getBadge(), 4), mLogo);
        mName.setText(data.getName());
        mCount1.setText(String.valueOf(data.getRedCount()));
        mCount2.setText(String.valueOf(data.getYellowCount()));
    }
}
