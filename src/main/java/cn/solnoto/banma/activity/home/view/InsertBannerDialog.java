/*
 * Shows an ad poster in a dialog that ignores touches outside it. Tapping the poster opens the ad
 * through DeepLinkRouter when the ad has a URL, then closes the dialog, while the close button
 * only closes it. The poster's size is derived from the screen width so it keeps a fixed aspect
 * ratio.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMAdInfoModel;

import androidx.annotation.NonNull;

public class InsertBannerDialog extends PositionDialog {
    public InsertBannerDialog(@NonNull Context context, BMAdInfoModel ad) {
        super(context);
        setCanceledOnTouchOutside(false);
        setupView(ad);
    }

    private void setupView(BMAdInfoModel ad) {
        final View view = View.inflate(getContext(), R.layout.insert_banner_dialog, null);
        final ImageView close = (ImageView) view.findViewById(R.id.insert_banner_close);
        final ImageView adImg = (ImageView) view.findViewById(R.id.insert_banner_ad);
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(ad.getPoster(), 5), adImg, null);
        adImg.setOnClickListener(v -> {
            // An empty URL skips routing, but the dialog is dismissed either way.
            if (!StringUtils.isEmpty(ad.getUrl())) {
                DeepLinkRouter.openAd(getContext(), ad, 0);
            }
            dismiss();
        });
        // This leaves 80dp of margin in total; for example, a 1080px-wide screen at density 3
        // gives 1080 - 240 = 840px.
        int width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(80.0F);
        // 按 295 * 422 的宽高比计算高度
        int height = width * 422 / 295;
        // The params object is changed in place; the new size applies when the view is laid out
        // after setContentView below.
        ViewGroup.LayoutParams layoutParams = adImg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsertBannerDialog.this.dismiss();
            }
        });
        close.setBackground(DrawableFactory.createTransparentPressState());
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPosition(6, 0.0F, 0.0F);
    }
}
