/*
 * Draws one row of a team standings list. A 7-weight block holds the rank, round logo and name,
 * followed by win/tie/loss, goals for/against and red/yellow card columns weighted 4/3/3, above a
 * thin divider. setupView builds the views once in the constructor, and renderData refills them
 * for each item, so a row can be rebound to another position. Every size comes from a 40dp row
 * height.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMMatchTeamScoreModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.DensityUtil;

/**
 * 球队积分Item
 */
class BMTeamScoreItemView extends RelativeLayout {
    private View mLine;
    private TextView mCard;
    private TextView mRank;
    private ImageView mLogo;
    private TextView mName;
    private TextView mWinRound;
    private TextView mGoalCount;

    public BMTeamScoreItemView(Context context) {
        super(context);
        setupView();
    }

    private TextView setLabel(float weight, LinearLayout linearLayout) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(getResources().getColor(R.color.text_color_dark));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        linearLayout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return textView;
    }

    /**
     * Sizes are derived from the row height with shifts. If dip2px(40) gives 80 px, then rankSize
     * is 80>>1 = 40, grap is 80>>2 = 20, logoSize is 20*3 = 60, and both the divider and the
     * content are inset by 60>>1 = 30.
     */
    private void setupView() {
        int height = DensityUtil.dip2px(40);
        int rankSize = height >> 1;
        int grap = height >> 2;
        int logoSize = grap * 3;
        mLine = new View(getContext());
        // The generated id lets the content row be anchored ABOVE this divider through its id.
        mLine.setId(View.generateViewId());
        mLine.setBackgroundColor(getResources().getColor(R.color.line_color));
        // The divider is 2 raw pixels tall, not 2dp. It starts at the same left inset as the
        // content row's padding.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        layoutParams.leftMargin = logoSize >> 1;
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLine, layoutParams);

        LinearLayout linearLayout1 = new LinearLayout(getContext());
        linearLayout1.setPadding(logoSize >> 1, 0, 0, 0);
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.addRule(ABOVE, mLine.getId());
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout1.setBackground(DrawableFactory.createBorderDrawable(0, 0, 0, 1, getResources().getColor(R.color.background_gray), Color.WHITE));
        addView(linearLayout1, layoutParams1);

        // This inner row holds the rank, logo and name, and takes weight 7 in the outer row,
        // matching the header's team column.
        LinearLayout linearLayout = new LinearLayout(getContext());
        mRank = new TextView(getContext());
        mRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mRank.setTextColor(getResources().getColor(R.color.text_color_dark));
        mRank.setGravity(Gravity.CENTER_VERTICAL);
        mRank.setSingleLine();
        // The rank gets a fixed width of half the row height, so logos and names line up whether
        // the rank has one digit or two.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rankSize, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(mRank, params);

        mLogo = new ImageView(getContext());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(logoSize, logoSize);
        ivParams.gravity = Gravity.CENTER_VERTICAL;
        ivParams.rightMargin = grap;
        linearLayout.addView(mLogo, ivParams);

        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setGravity(Gravity.CENTER_VERTICAL);
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        // The name takes whatever width the rank and logo leave in the inner row, and ellipsizes
        // at the end when it is too long.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linearLayout.addView(mName, nameParams);

        linearLayout1.addView(linearLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7));

        mWinRound = setLabel(4, linearLayout1);
        mGoalCount = setLabel(3, linearLayout1);
        mCard = setLabel(3, linearLayout1);
    }

    public final void renderData(BMMatchTeamScoreModel model, int position, boolean showLine, String matchSportType) {
        // position is zero-based, so the first row shows rank 1.
        mRank.setText(String.valueOf(position + 1));

        String logo = ServerConfig.getSizedImageUrlMode1(model.getBadge(), 4);
        ImageLoader2.displayRoundImage(getContext(), logo, mLogo, DensityUtil.dip2px(2));
        mName.setText(model.getName());
        // Ties go between wins and losses: 5 wins, 2 ties and 1 loss show as 5/2/1.
        mWinRound.setText(model.getWinRound() + "/" + model.getTieRound() + "/" + model.getLoseRound());
        mGoalCount.setText(String.format("%d/%d", model.getGoalCount(), model.getConcededCount()));
        mCard.setText(String.format("%d/%d", model.getRedCard(), model.getYellowCard()));
        // The card column is hidden only when the sport type equals "篮球"; a null sport type keeps
        // it visible. Visibility is set in both branches, so a rebound row never keeps the
        // previous item's state.
        if (matchSportType != null && matchSportType.equals("篮球")) {
            mCard.setVisibility(View.GONE);
        } else {
            mCard.setVisibility(View.VISIBLE);
        }
        mLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }
}
