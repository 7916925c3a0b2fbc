/*
 * Wraps a single ImageView inflated from image_item and loads a remote image into it on demand.
 * The two-argument constructor inflates and binds imageView, and setupView(url) then requests the
 * image at size mode 1, so it can only be called after construction.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMImageView extends LinearLayout {
    private ImageView imageView;

    public BMImageView(Context context) {
        this(context, null);
    }

    public void setupView(String url) {
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(url, 1), imageView);
    }

    public BMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.image_item, this);
        imageView = (ImageView) findViewById(R.id.iv_photo);
    }
}
