/*
 * Builds a ranking row in code with a rank, a name, a 25 dp team badge, a team name, and a
 * two-column block holding an average and a game count. setupView creates every child once from
 * the constructor and caches the two rank colors. renderData rewrites the text, the rank color and
 * the badge, and can be called again to rebind the row to another player.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DensityUtil;

class BMMatchRankPlayersItemView3 extends LinearLayout {
    private int mTDark;
    private int mTBlue;
    private TextView mRank;
    private TextView mName;
    private TextView mTeam;
    private ImageView mLogo;
    private TextView mCount1;
    private TextView mCount2;

    public BMMatchRankPlayersItemView3(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int dp = DensityUtil.dip2px(1);
        int logoSize = dp * 25;
        int pad10 = dp * 10;
        int pad5 = dp * 5;
        int weight;
        setPadding(pad10, 0, 0, 0);

        mTDark = getResources().getColor(R.color.text_color_dark);
        mTBlue = getResources().getColor(R.color.bkt_blue_05);

        mRank = new TextView(getContext());
        mRank.setTextSize(12);
        mRank.setTextColor(getResources().getColor(R.color.text_color_dark));
        mRank.setGravity(Gravity.CENTER_VERTICAL);
        mRank.setPadding(0, 0, pad5, 0);
        addView(mRank, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mName = new TextView(getContext());
        mName.setTextSize(12);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        weight = 5;
        // Weights: name 5 * 19.0 / 50.0 = 1.9, team 4 / 2.0 = 2.0 and count block 2 * 1.4 = 2.8.
        // The width left after the rank and the 25 dp logo is split 1.9 : 2.0 : 2.8.
        addView(mName, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight * 19.0f / 50.0f));

        mLogo = new ImageView(getContext());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(logoSize, logoSize);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(mLogo, params);

        mTeam = new TextView(getContext());
        mTeam.setTextSize(12);
        mTeam.setTextColor(getResources().getColor(R.color.text_color_dark));
        mTeam.setSingleLine();
        mTeam.setEllipsize(TextUtils.TruncateAt.END);
        mTeam.setGravity(Gravity.CENTER_VERTICAL);
        weight = 4;
        mTeam.setPadding(pad5, 0, 0, 0);
        addView(mTeam, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight / 2.0f));

        LinearLayout count = new LinearLayout(getContext());
        weight = 2;
        addView(count, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight * 1.4f));

        // Spaces weighted 1 : 1.8 : 1 take the leftover width around the two wrap-content counts,
        // leaving a wider gap between them than at the edges.
        count.addView(new Space(getContext()), new LayoutParams(0, 0, 1.0f));

        mCount1 = new TextView(getContext());
        mCount1.setTextSize(12);
        mCount1.setTextColor(getResources().getColor(R.color.text_color_dark));
        mCount1.setSingleLine();
        mCount1.setEllipsize(TextUtils.TruncateAt.END);
        mCount1.setGravity(Gravity.CENTER_VERTICAL);
        count.addView(mCount1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        count.addView(new Space(getContext()), new LayoutParams(0, 0, 1.8f));

        mCount2 = new TextView(getContext());
        mCount2.setTextSize(12);
        mCount2.setTextColor(getResources().getColor(R.color.text_color_dark));
        mCount2.setSingleLine();
        mCount2.setEllipsize(TextUtils.TruncateAt.END);
        mCount2.setGravity(Gravity.CENTER_VERTICAL);
        count.addView(mCount2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        count.addView(new Space(getContext()), new LayoutParams(0, 0, 1.0f));
    }

    public final void renderData(BMMatchRankPlayer mData) {
        // The rank is printed without a positivity check, so 0 or a negative value appears as
        // text. Because such a value is below 4, it is also colored blue like ranks 1 to 3.
        mRank.setText(String.valueOf(mData.rank));
        if (mData.rank < 4) {
            mRank.setTextColor(mTBlue);
        } else {
            mRank.setTextColor(mTDark);
        }
        mName.setText(mData.getPlayerName());
        mTeam.setText(mData.getTeam().getName());
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mData.getTeam().getBadge(), 4), mLogo);
        // %.1f rounds the average to one decimal place using the default locale; for example,
        // 12.34 shows as "12.3" and 7 shows as "7.0".
        mCount1.setText(String.format("%.1f", mData.getAvgCount()));
        mCount2.setText(String.valueOf(mData.getGameCount()));
    }

}
