/*
 * Builds, in code, one row of a ranked video list. Each row has a poster with a rank badge and a
 * duration over it, a title, the player's name and number, and a drag handle on the right. The
 * constructor lays out every child view once. renderData then fills the views from a BMVideoModel
 * and decides from the row index and a top-N limit whether the rank badge shows.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;

class BMSortVideoItemView extends RelativeLayout {

    private ImageView mPoster;
    private TextView mSeq;
    private TextView mDuration;
    private TextView mTitle;
    private TextView mPlayer;
    private TextView mNumber;

    public BMSortVideoItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int margin2, margin3, margin4, margin5, margin6;
        int padding1;

        // margin4 is a tenth of margin3, margin6 is twice margin2, and padding1 is half of margin2
        // rounded down. If dipToPx gives 6 for 3 and 200 for 100, margin4 is 20, margin6 is 12 and
        // padding1 is 3.
        margin2 = DensityUtil.dipToPx(3);
        margin3 = DensityUtil.dipToPx(100);
        margin4 = margin3 / 10;
        margin5 = DensityUtil.dipToPx(75);
        margin6 = (margin2 << 1);
        padding1 = (margin2 >> 1);

        setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));

        mPoster = new ImageView(getContext());
        mPoster.setId(View.generateViewId());
        mPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The poster box is margin3 wide by margin5 tall, inset by margin4 on the top, bottom and
        // left.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin3, margin5);
        layoutParams.bottomMargin = margin4;
        layoutParams.topMargin = margin4;
        layoutParams.leftMargin = margin4;
        addView(mPoster, layoutParams);

        mSeq = new TextView(getContext());
        mSeq.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        mSeq.setTextColor(Color.WHITE);
        mSeq.setPadding(margin6, padding1, 0, 0);
        mSeq.setBackgroundResource(R.drawable.icon_top5_ranklabel);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no placement rules, the rank badge sits at the row's top-left corner, over the
        // poster.
        addView(mSeq, layoutParams);

        mDuration = new TextView(getContext());
        mDuration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mDuration.setTextColor(Color.WHITE);
        mDuration.setIncludeFontPadding(false);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = padding1;
        layoutParams.rightMargin = margin2;
        // Pinned to the poster's bottom-right corner, so the duration overlays the image.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mPoster.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mPoster.getId());
        addView(mDuration, layoutParams);

        ImageView dragbar = new ImageView(getContext());
        // Given an id so the divider, the title and the info row can be placed LEFT_OF the drag
        // handle.
        dragbar.setId(View.generateViewId());
        dragbar.setImageResource(R.drawable.icon_top5_dragbar);
        // Right padding is twice the left, which keeps the handle clear of the row's edge.
        dragbar.setPadding(margin4, 0, (margin4 << 1), 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(dragbar, layoutParams);

        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        // A 2-pixel vertical line that spans the poster's height, just left of the drag handle.
        layoutParams = new RelativeLayout.LayoutParams(2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mPoster.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mPoster.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, dragbar.getId());
        addView(divider, layoutParams);

        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
        // Long titles wrap to at most two lines and end in an ellipsis.
        mTitle.setMaxLines(2);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mPoster.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mPoster.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, dragbar.getId());
        layoutParams.rightMargin = margin4;
        layoutParams.leftMargin = margin4;
        layoutParams.topMargin = margin2;
        addView(mTitle, layoutParams);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mPoster.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, dragbar.getId());
        // The info row lines up with the poster's bottom edge, while the title lines up with its
        // top.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mPoster.getId());
        layoutParams.leftMargin = margin4;
        layoutParams.bottomMargin = margin2;
        addView(linearLayout, layoutParams);

        mPlayer = new TextView(getContext());
        mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mPlayer.setTextColor(getResources().getColor(R.color.text_color_gray));
        // Width 0 with weight 1 on both texts splits the row into equal halves for player and
        // number.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        linearLayout.addView(mPlayer, layoutParams1);
        mNumber = new TextView(getContext());
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mNumber.setTextColor(getResources().getColor(R.color.text_color_gray));
        layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        linearLayout.addView(mNumber, layoutParams1);

        divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom divider stops four times margin4 short of the right edge.
        layoutParams.rightMargin = (margin4 << 2);
        addView(divider, layoutParams);
    }

    public final void renderData(BMVideoModel videoModel, int seq, int topN) {
        // seq is zero-based. With topN 5, seq 0 to 4 show badges "1" to "5", and seq 5 or more
        // hides the badge.
        if (seq < topN) {
            mSeq.setText(String.valueOf(seq + 1));
            mSeq.setVisibility(VISIBLE);
        } else {
            mSeq.setVisibility(GONE);
        }
        mTitle.setText(videoModel.getDuration());
        mDuration.setText(videoModel.getDuration());
        // Loads the poster through ServerConfig's sized-image URL with mode argument 1.
        ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(videoModel.getPoster(), 1), mPoster);
        mTitle.setText(videoModel.getTitle());
        // A missing player name or number is shown as a dash.
        if (StringUtils.isEmpty(videoModel.getVideoPlayerName())) {
            mPlayer.setText("球员: -");
        } else {
            mPlayer.setText(String.format("球员: %s", videoModel.getVideoPlayerName()));
        }
        if (StringUtils.isEmpty(videoModel.getVideoPlayerNumber())) {
            mNumber.setText("号码: -");
        } else {
            mNumber.setText(String.format("号码: %s", videoModel.getVideoPlayerNumber()));
        }
    }
}
