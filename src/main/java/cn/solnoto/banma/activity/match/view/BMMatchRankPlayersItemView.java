/*
 * Builds one row of a player ranking list in code and fills it from either of two player models.
 * setupView runs once from the constructor and lays out rank, name, team badge, team name and a
 * count side by side. The two renderData overloads only rewrite text, colors and the badge image,
 * so the same row can be rebound to another player any number of times. Both overloads color ranks
 * 1 to 3 blue and higher ranks dark, and blank out a rank of zero or below.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DensityUtil;

class BMMatchRankPlayersItemView extends LinearLayout {
    private TextView mRank;
    private TextView mName;
    private TextView mTeam;
    private ImageView mLogo;
    private TextView mCount;
    /**
     * Both colors are resolved once in setupView so renderData can switch the rank color without
     * another resource lookup.
     */
    private int mTDark;
    private int mTBlue;

    public BMMatchRankPlayersItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // Width weights below: name 3 / 2.0 = 1.5, team 4 / 2.0 = 2.0 and count 7 / 10.0 = 0.7.
        // The width left after the wrap-content rank and the fixed 25 dp logo is therefore split
        // 1.5 : 2.0 : 0.7.
        int dp = DensityUtil.dip2px(1);
        int logoSize = dp * 25;
        int pad10 = dp * 10;
        int pad5 = dp * 5;
        setPadding(pad10, 0, pad10, 0);
        mTDark = getResources().getColor(R.color.text_color_dark);
        mTBlue = getResources().getColor(R.color.bkt_blue_05);
        int weight;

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
        weight = 3;
        addView(mName, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight / 2.0f));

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

        mCount = new TextView(getContext());
        mCount.setTextSize(12);
        mCount.setTextColor(getResources().getColor(R.color.text_color_dark));
        mCount.setSingleLine();
        mCount.setEllipsize(TextUtils.TruncateAt.END);
        mCount.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        weight = 7;
        addView(mCount, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight / 10.0f));
    }

    public final void renderData(BMMatchRankPlayer2 mData) {
        // When the rank is zero or below, the text is cleared but the color is left as it was; the
        // empty text makes the old color invisible.
        if (mData.stats.rank > 0) {
            mRank.setText(String.valueOf(mData.stats.rank));
            if (mData.stats.rank < 4) {
                mRank.setTextColor(mTBlue);
            } else {
                mRank.setTextColor(mTDark);
            }
        } else {
            mRank.setText("");
        }
        mName.setText(mData.playerName);
        mTeam.setText(mData.team.getName());
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mData.team.getBadge(), 4), mLogo);
        mCount.setText(String.valueOf(mData.stats.value));
    }

    /**
     * catalog picks which statistic fills the count column. An unknown or null catalog falls
     * through to the last branch and shows goals, the same as the scoring catalog when there are
     * no penalties.
     */
    public final void renderData(String catalog, BMMatchRankPlayer mData) {
        if (mData.rank > 0) {
            mRank.setText(String.valueOf(mData.rank));
            if (mData.rank < 4) {
                mRank.setTextColor(mTBlue);
            } else {
                mRank.setTextColor(mTDark);
            }
        } else {
            mRank.setText("");
        }
        mName.setText(mData.getPlayerName());
        mTeam.setText(mData.getTeam().getName());
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mData.getTeam().getBadge(), 4), mLogo);
        // For the scoring catalog, a positive penalty count is appended in parentheses. For
        // example, 20 goals with 5 penalties shows "20(5)", while 0 penalties shows just "20".
        if ("得分".equals(catalog)) {
            if (mData.getPenaltyCount() > 0) {
                mCount.setText(new StringBuilder().append(mData.getGoalCount()).append('(').append(mData.getPenaltyCount()).append(')'));
            } else {
                mCount.setText(String.valueOf(mData.getGoalCount()));
            }
        } else if ("进球".equals(catalog)) {
            mCount.setText(String.valueOf(mData.getGoalCount()));
        } else if ("助攻".equals(catalog)) {
            mCount.setText(String.valueOf(mData.getAssistCount()));
        } else if ("抢断".equals(catalog)) {
            mCount.setText(String.valueOf(mData.getStealCount()));
        } else if ("篮板".equals(catalog)) {
            mCount.setText(String.valueOf(mData.getReboundCount()));
        } else if ("盖帽".equals(catalog)) {
            mCount.setText(String.valueOf(mData.getBlockCount()));
        } else { //默认得分
            mCount.setText(String.valueOf(mData.getGoalCount()));
        }
    }

}
