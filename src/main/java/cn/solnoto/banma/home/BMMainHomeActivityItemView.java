/*
 * Draws one activity row: a 72 dp poster on the left, a title of up to two lines aligned to the
 * poster's top, and the source site and start date along the poster's bottom edge. The
 * one-argument constructor delegates to the two-argument one, so setupView builds the fixed views
 * exactly once. renderData refills those views from a BMDeepLinkModel each time the row is reused.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import app.net.ServerConfig;

import app.util.CornerRadiusTransform;

import app.norvaria.skybase.widget.GlideHelper;

import app.common.DateUtil;
import common.DimenUtil;

public class BMMainHomeActivityItemView extends RelativeLayout {

    private ImageView mPoster;
    private TextView mTitle;
    private TextView mSource;
    private TextView mBeginDate;

    public BMMainHomeActivityItemView(Context context) {
        this(context, null);
    }

    private void setupView() {
        // Side of the square poster. The text views are anchored to its id, so the poster must be
        // created and given an id first.
        int digimonPoter = DimenUtil.dp2px( 72);
        mPoster = new ImageView(getContext());
        mPoster.setId(View.generateViewId());
        mPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(digimonPoter, digimonPoter);
        lp.rightMargin = DimenUtil.dp2px( 13);
        addView(mPoster, lp);

        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitle.setTextColor(getResources().getColor(R.color.black_4a));
        mTitle.setMaxLines(2);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF combined with MATCH_PARENT stretches the title from the poster's right edge to
        // the row's right edge.
        lp.addRule(RelativeLayout.RIGHT_OF, mPoster.getId());
        lp.addRule(RelativeLayout.ALIGN_TOP, mPoster.getId());
        addView(mTitle, lp);

        mSource = new TextView(getContext());
        mSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSource.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mPoster.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mPoster.getId());
        addView(mSource, lp);

        mBeginDate = new TextView(getContext());
        mBeginDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mBeginDate.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        // The date shares the source's bottom line but spans the row with right gravity, so its
        // text sits at the right end.
        mBeginDate.setGravity(Gravity.RIGHT);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mPoster.getId());
        addView(mBeginDate, lp);
    }

    public BMMainHomeActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public final void renderData(BMDeepLinkModel data) {
        // Loads the image asynchronously through Glide with a rounded-corner transform. Targeting
        // the same ImageView on reuse lets Glide replace this row's earlier request.
        GlideHelper
                .getRequestManagerForContext(getContext())
                .load(ServerConfig.getSizedImageUrlMode1(data.getPoster(), 4))
                .transform(new CornerRadiusTransform(getContext(), 2))
                .into(mPoster);
        mTitle.setText(data.getTitle());
        mSource.setText(data.getFromSite());
        // Only a two-digit month and day separated by a dash are shown.
        String date = DateUtil.format(data.getBeginDate(), null, "MM-dd");
        mBeginDate.setText(date);
    }
}
