/*
 * Shows one recommended item as a banner image. The item's icon is loaded as a sized image, and
 * the banner spans the screen width minus a 15dp margin on each side. Its height keeps a 345:112
 * width-to-height ratio.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.DensityUtil;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMDeepLinkModel;

public class BMHomeRecommendView extends LinearLayout {


    private ImageView bg;

    public BMHomeRecommendView(Context context) {
        this(context, null);
    }

    public BMHomeRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMHomeRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_view_home_main, this);
        bg = (ImageView) findViewById(R.id.bg);
    }

    public void setupView(BMDeepLinkModel recommend) {
        // Asks ServerConfig for a sized variant of the icon URL, using argument 8, before loading
        // it into the image view.
        String url = ServerConfig.getSizedImageUrlMode1(recommend.getIcon(), 8);
        ImageLoader2.displayImage(getContext(), url, bg, 2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // For example, a 1080px screen at density 3 gives 1080 − 90 = 990px wide. The height is
        // then 990 × 112 / 345 = 321px, after integer division.
        int pixWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(15 * 2);
        layoutParams.height = pixWidth * 112 / 345;
        // 这个控件 左右各划线15个 DP
        layoutParams.width = pixWidth;
        // These margins match the 30dp taken off the width, so the banner sits centred.
        layoutParams.setMargins(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0);

        bg.setLayoutParams(layoutParams);
    }
}
