/*
 * Builds a grid cell in code for a match video. It has a poster image, a view-count pill laid over
 * the poster's bottom-right corner, a single-line title below the poster and a subtitle below the
 * title. The constructor lays everything out once from the given cell width, and renderData fills
 * in one video.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMHomeMatchVideo;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMVideoGridItemView extends RelativeLayout {

    private ImageView mBadge;
    private TextView mPv;
    private TextView mSubtitle;
    private TextView mTitle;

    /**
     * width is in pixels and sets the poster size, so it must be known before the view is built.
     */
    public BMVideoGridItemView(Context context, int width) {
        super(context);
        setupView(width);
    }

    private void setupView(int width) {

        final int padding = DensityUtil.dp2px(10);

        mBadge = new ImageView(getContext());
        // Generated ids let the pill and the title position themselves relative to the poster. The
        // subtitle gets no id because no rule points at it.
        mBadge.setId(View.generateViewId());

        // The poster height is width / 1.8, truncated. Example: a width of 360 gives a height of
        // 200.
        LayoutParams params = new LayoutParams(width, (int) (width / 1.8f));
        addView(mBadge, params);

        mPv = new TextView(getContext());
        mPv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_match_video_pv_icon, 0, 0, 0);
        mPv.setGravity(Gravity.CENTER_VERTICAL);
        mPv.setBackground(DrawableFactory.createRoundRectWithStroke(1000, ColorUtil.withAlpha(Color.BLACK, 0.2f), 0, 0));
        mPv.setPadding(padding, 0, padding, 0);
        mPv.setTextColor(Color.WHITE);
        mPv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mPv.setCompoundDrawablePadding(padding >> 1);
        // padding << 1 makes the pill 20dp tall, and padding >> 1 gives 5dp for the icon gap and
        // the inset from the poster edges.
        LayoutParams pvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, padding << 1);
        pvParams.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        pvParams.addRule(RelativeLayout.ALIGN_RIGHT, mBadge.getId());
        pvParams.bottomMargin = padding >> 1;
        pvParams.rightMargin = padding >> 1;
        addView(mPv, pvParams);

        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setSingleLine();
        mTitle.setTextColor(Color.BLACK);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, mBadge.getId());
        // padding >> 2 shifts the pixel value, so it truncates. Example: 30px gives a top margin
        // of 7px.
        titleParams.topMargin = padding >> 2;
        addView(mTitle, titleParams);

        mSubtitle = new TextView(getContext());
        mSubtitle.setSingleLine();
        mSubtitle.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        mSubtitle.setEllipsize(TextUtils.TruncateAt.END);
        mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.BELOW, mTitle.getId());
        addView(mSubtitle, params1);
    }

    /**
     * video must be non-null.
     */
    public final void renderData(BMHomeMatchVideo video) {
        mTitle.setText(video.getTitle());

        final String url = ServerConfig.getSizedImageUrlMode1(video.getPoster(), 7);

        ImageLoader2.displayRoundImage(getContext(), url, mBadge, DensityUtil.dp2px(2));

        // String.valueOf turns the count into text. If the count is an int, passing it straight to
        // setText(int) would make it be read as a string resource id.
        mPv.setText(String.valueOf(video.getPvCount()));
    }
}
