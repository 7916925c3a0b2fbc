/*
 * Builds one video card: a 170x94dp cover image, a view-count badge over the cover's bottom-right
 * corner, and a one-line title below it. setupView creates the three views once. renderData loads
 * the poster from a sized image URL and sets the title and count text.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamVideoModel;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import app.net.ServerConfig;

import app.util.ImageLoader2;

class BMMatchHomeVideoItemView extends RelativeLayout {

    private ImageView mBadge;
    private TextView mPv;
    private TextView mTitle;

    public BMMatchHomeVideoItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int videoWidth = DensityUtil.dpToPx(170);
        int videoHeight = DensityUtil.dpToPx(94);
        int padding = DensityUtil.dpToPx(5);
        // 视频封面
        mBadge = new ImageView(getContext());
        // A generated id is needed because the badge and the title place themselves against the
        // cover through RelativeLayout rules, which take a view id.
        mBadge.setId(View.generateViewId());
        mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams layoutParams = new LayoutParams(videoWidth, videoHeight);
        addView(mBadge, layoutParams);

        // 视频浏览量
        mPv = new TextView(getContext());
        mPv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_match_video_pv_icon, 0, 0, 0);
        mPv.setGravity(Gravity.CENTER_VERTICAL);
        // The badge background is a rounded solid drawable, black at 0.2 alpha, behind white text
        // with the view icon on its left.
        mPv.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, ColorUtil.applyAlpha(Color.BLACK, 0.2f), 0, 0));
        // Vertical padding is half the 5dp horizontal padding, obtained by a right shift of one.
        mPv.setPadding(padding, padding >> 1, padding, padding >> 1);
        mPv.setTextColor(Color.WHITE);
        mPv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mPv.setCompoundDrawablePadding(padding);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(ALIGN_BOTTOM, mBadge.getId());
        layoutParams1.addRule(ALIGN_RIGHT, mBadge.getId());
        addView(mPv, layoutParams1);

        // 标题
        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(ALIGN_LEFT, mBadge.getId());
        // The title starts at the cover's left edge and sits 4dp below it, cut with an ellipsis
        // when too long.
        layoutParams2.addRule(BELOW, mBadge.getId());
        layoutParams2.topMargin = DensityUtil.dpToPx(4);
        addView(mTitle, layoutParams2);
    }

    public final void renderData(BMTeamVideoModel model) {

        // The poster URL comes from the sized-URL helper in ServerConfig and is loaded into the
        // cover by ImageLoader2. The title and view count are then set straight from the model,
        // the count converted with String.valueOf.
        StringBuilder url = new StringBuilder(ServerConfig.getSizedImageUrlMode1(model.getPoster(), 0));

        ImageLoader2.loadWithMode(getContext(), url.toString(), mBadge, 4);

        mTitle.setText(model.getTitle());
        mPv.setText(String.valueOf(model.getPvCount()));
    }
}
