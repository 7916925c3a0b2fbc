/*
 * Builds a service tile with a white rounded background that has a pressed state, a centred icon
 * and a title centred under it. renderData binds a BMDeepLinkModel: it stores the model as the
 * view tag, loads the icon from a sized URL and shows the title.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMServiceItemView extends RelativeLayout{

    private ImageView mIcon;

    private TextView mTitle;

    public BMServiceItemView(Context context) {
        super(context);
        this.setupView();
    }

    private void setupView() {
        this.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, DensityUtil.dp(4)));
        int dp10 = DensityUtil.dp(10);
        this.mIcon = new ImageView(this.getContext());
        this.mIcon.setId(View.generateViewId());
        this.mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon is a square four times dp10 (a left shift by 2), so 30 px becomes 120 px; it is
        // centred with half of dp10 above it.
        RelativeLayout.LayoutParams lp = new LayoutParams(dp10 << 2, dp10 << 2);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = dp10 >> 1;
        this.addView(this.mIcon, lp);

        this.mTitle = new TextView(this.getContext());
        this.mTitle.setTextColor(0xff3d3d3d);
        this.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW,this.mIcon.getId());
        lp.topMargin = lp.bottomMargin = DensityUtil.dp(6);
        this.addView(this.mTitle, lp);

    }

    public final void renderData(BMDeepLinkModel model) {
        // The model is kept as the tag so code holding this view can read it back with getTag.
        this.setTag(model);
        String icon = model.getIcon();
        icon = ServerConfig.getSizedImageUrlMode1(icon, 4);
        ImageLoader2.displayImage(icon, this.mIcon);
        this.mTitle.setText(model.getTitle());
    }

}
