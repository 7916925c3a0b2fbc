/*
 * Renders one row of a team ranking: a rank cell, a badge image, the team name, an optional VIP
 * mark, a county text and a rank-movement indicator on the right edge. setupView builds every
 * child once, placed with RelativeLayout rules. renderData only swaps texts, drawables, colours
 * and two layout values, so one instance can be rebound to many teams, as the RecyclerView
 * adapters do. setTopTeamUI nudges the movement texts upward and is called right after
 * construction, before the row is added to a parent.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMRankTeam;

import app.norvaria.skybase.widget.SkyTextCenterImgButton;

class BMHotItemView extends RelativeLayout {

    private ImageView mBadge;
    private TextView mName;
    private ImageView mVip;
    private TextView mLocation;
    private TextView mChange;
    private TextView mTrend;
    /**
     * Declared as a TextView but holds a SkyTextCenterImgButton, so renderData can switch it
     * between a left drawable and plain text through the TextView API.
     */
    private TextView mRank;

    public BMHotItemView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Only views that another view's rule points at get a generated id; mLocation and mTrend are
     * never anchors, so they get none.
     */
    private void setupView() {
        setBackground(DrawableFactory.createTransparentPressState());

        mRank = new SkyTextCenterImgButton(getContext());
        mRank.setId(View.generateViewId());

        mRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mRank.setTextColor(0xfff26761);
        mRank.setGravity(Gravity.CENTER_VERTICAL);
        mRank.setMinWidth(DensityUtil.dp(20));
        mRank.setMinHeight(DensityUtil.dp(24));

        // The rank column is 40dp wide, and the badge's 40dp left margin starts it exactly at the
        // column's right edge.
        LayoutParams rankParams = new LayoutParams(DensityUtil.dp(40),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rankParams.topMargin = DensityUtil.dp(8);
        addView(mRank, rankParams);


        mBadge = new ImageView(getContext());
        mBadge.setId(View.generateViewId());
        mBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        LayoutParams avatarParams = new LayoutParams(DensityUtil.dp(44),
                DensityUtil.dp(44));
        // ALIGN_TOP plus topMargin puts the badge top at the rank's top plus 4dp, i.e. 8 + 4 =
        // 12dp below the row top; the 15dp bottom margin sets the space under it in the wrapped
        // row height.
        avatarParams.addRule(ALIGN_TOP, mRank.getId());
        avatarParams.leftMargin = DensityUtil.dp(40);
        avatarParams.bottomMargin = DensityUtil.dp(15);
        avatarParams.topMargin = DensityUtil.dp(4);
        addView(mBadge, avatarParams);

        mName = new TextView(getContext());
        mName.setId(View.generateViewId());
        mName.setTextColor(0xff464646);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RIGHT_OF, mBadge.getId());
        nameParams.addRule(ALIGN_TOP, mBadge.getId());
        nameParams.leftMargin = DensityUtil.dp(10);
        // The negative margin lifts the name 2dp above the badge's top edge.
        nameParams.topMargin = -DensityUtil.dp(2);
        addView(mName, nameParams);

        mVip = new ImageView(getContext());
        mVip.setId(View.generateViewId());
        mVip.setImageResource(R.drawable.bm_team_history_bg_vip);
        // The height keeps a 100:46 ratio to the 32dp width; at dp(32) = 96px the height is
        // (int)(96 * 0.46) = 44px.
        LayoutParams vipParams = new LayoutParams(DensityUtil.dp(32), (int) (DensityUtil.dp(32) * 46f / 100));
        vipParams.addRule(ALIGN_BOTTOM, mBadge.getId());
        // 94dp = 40 (rank column) + 44 (badge) + 10 (name gap), so the VIP mark starts directly
        // under the start of the name.
        vipParams.leftMargin = DensityUtil.dp(94);
        addView(mVip, vipParams);

        mLocation = new TextView(getContext());
        mLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mLocation.setTextColor(0xff969696);
        LayoutParams areaParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // When renderData collapses mVip to zero width and clears this margin, the county text
        // starts where the VIP mark would, under the name.
        areaParams.addRule(RIGHT_OF, mVip.getId());
        areaParams.addRule(ALIGN_BOTTOM, mVip.getId());
        areaParams.leftMargin = DensityUtil.dp(10);
        areaParams.bottomMargin = -DensityUtil.dp(1);
        addView(mLocation, areaParams);


        mChange = new TextView(getContext());
        mChange.setId(View.generateViewId());
        mChange.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mChange.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams changeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        changeParams.addRule(ALIGN_TOP, mBadge.getId());
        // Aligning both top and bottom to the badge stretches the text to the badge height, and
        // CENTER_VERTICAL then centres the number beside it.
        changeParams.addRule(ALIGN_BOTTOM, mBadge.getId());
        changeParams.addRule(ALIGN_PARENT_RIGHT);
        changeParams.rightMargin = DensityUtil.dp(10);
        addView(mChange, changeParams);

        mTrend = new TextView(getContext());
        mTrend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTrend.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams trendParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        trendParams.addRule(ALIGN_TOP, mBadge.getId());
        trendParams.addRule(ALIGN_BOTTOM, mBadge.getId());
        // The arrow sits just left of the change number, so it shifts as the number's width
        // changes.
        trendParams.addRule(LEFT_OF, mChange.getId());
        trendParams.rightMargin = DensityUtil.dp(1);
        addView(mTrend, trendParams);

    }

    /**
     * Each branch sets the rank drawable and text and both movement texts, so a recycled row never
     * shows the previous team's values; the layout widths and margins are edited in place on the
     * existing LayoutParams.
     */
    public final void renderData(BMRankTeam model) {
        mName.setText(model.name);
        mLocation.setText(model.county);
        if (model.isVip > 0) {
            mVip.getLayoutParams().width = DensityUtil.dp(32);
            LayoutParams lparams = (LayoutParams) mLocation.getLayoutParams();
            lparams.leftMargin = DensityUtil.dp(10);
        } else {
            // Zero width hides the VIP mark but keeps it in the layout, so mLocation's RIGHT_OF
            // and ALIGN_BOTTOM rules still resolve.
            mVip.getLayoutParams().width = 0;
            LayoutParams lparams = (LayoutParams) mLocation.getLayoutParams();
            lparams.leftMargin = 0;
        }
        ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(model.badge, 4), mBadge);
        // Ranks 1 to 3 show a medal drawable with empty text, 0 means unranked and shows "--", and
        // any other rank is text; the drawable is cleared in the text cases so a reused row does
        // not keep a medal.
        if (model.cityRank == 1) {
            mRank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_hot_1, 0, 0, 0);
            mRank.setText("");
        } else if (model.cityRank == 2) {
            mRank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_hot_2, 0, 0, 0);
            mRank.setText("");
        } else if (model.cityRank == 3) {
            mRank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_hot_3, 0, 0, 0);
            mRank.setText("");
        } else {
            if (model.cityRank == 0) {
                mRank.setTextColor(0xffaaaaaa);
                mRank.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mRank.setText("--");
            } else {
                mRank.setTextColor(0xfff26761);
                mRank.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                // Single digits are zero-padded to two characters: rank 7 shows "07", rank 12
                // shows "12".
                if (model.cityRank < 10)
                    mRank.setText(String.format("0%d", model.cityRank));
                else
                    mRank.setText(String.valueOf(model.cityRank));
            }
        }
        // The sign of rankTrend picks the arrow and colour, and the shown size is capped: +150
        // gives "↑" with "99+", -5 gives "↓" with "5".
        if (model.rankTrend > 0) {
            mTrend.setText("↑");
            if (model.rankTrend > 99) {
                mChange.setText("99+");
            } else {
                mChange.setText(String.valueOf(model.rankTrend));
            }
            mChange.setTextColor(0xffeb5757);
            mTrend.setTextColor(0xffeb5757);
        } else if (model.rankTrend < 0) {
            mTrend.setText("↓");
            if (model.rankTrend < -99) {
                mChange.setText("99+");
            } else {
                mChange.setText(String.valueOf(-model.rankTrend));
            }
            mChange.setTextColor(0xff97ee74);
            mTrend.setTextColor(0xff97ee74);
        } else {
            // With no movement there are three cases: cityRank 0 shows the unranked label,
            // lastCityRank 0 shows the newly-listed label, and otherwise "00" with a sideways
            // arrow; the first two clear the arrow text.
            if (model.cityRank == 0) {
                mChange.setText("未入榜");
                mChange.setTextColor(0xff969696);
                mTrend.setText("");
            } else if (model.lastCityRank == 0) {
                mChange.setText("新上榜");
                mChange.setTextColor(0xff969696);
                mTrend.setText("");
            } else {
                mChange.setText("00");
                mTrend.setText("→");
                mChange.setTextColor(0xfff7c027);
                mTrend.setTextColor(0xfff7c027);
            }
        }
    }

    /**
     * Only edits the existing LayoutParams, so it must run before the first layout pass;
     * BMHotMyListView calls it right after construction, before addView.
     */
    public final void setTopTeamUI() {
        LayoutParams lparams = (LayoutParams) mChange.getLayoutParams();
        lparams.topMargin = -DensityUtil.dp(7);
        lparams = (LayoutParams) mTrend.getLayoutParams();
        lparams.topMargin = -DensityUtil.dp(7);
    }
}
