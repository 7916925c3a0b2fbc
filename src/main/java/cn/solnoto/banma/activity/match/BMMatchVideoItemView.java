/*
 * A grid cell for one video. A center-cropped poster fills the cell, and the duration is drawn
 * over its bottom-right corner in white 12dp text. renderData loads the sized poster URL with mode
 * argument 1 and sets the duration text exactly as the model gives it.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.bmbase.model.BMVideoModel;

import androidx.annotation.NonNull;

import app.common.DensityUtil;

class BMMatchVideoItemView extends FrameLayout {
    private ImageView mBadge;
    private TextView mDuration;

    public BMMatchVideoItemView(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // 2dp of right and bottom padding keeps the duration text off the cell's corner.
        int px = DensityUtil.dp2px(2);
        mBadge = new ImageView(getContext());
        mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The poster is added first so that FrameLayout draws the duration on top of it.
        addView(mBadge, lp);

        mDuration = new TextView(getContext());
        mDuration.setTextColor(0xffffffff);
        mDuration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mDuration.setPadding(0, 0, px, px);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The duration text sits in the bottom-right corner.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(mDuration, lp);
    }

    public final void renderData(BMVideoModel data) {
        // The poster is loaded at a reduced size through the sized URL.
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(data.getPoster(), 1), mBadge);
        mDuration.setText(data.getDuration());
    }
}
