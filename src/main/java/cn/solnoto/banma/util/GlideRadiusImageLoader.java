/*
 * Implements ImageLoader with Glide and applies a CornerRadiusTransform to the loaded image.
 * Unlike GlideImageLoader, it passes the caller's context straight through.
 */
package cn.solnoto.banma.util;

import android.content.Context;
import android.widget.ImageView;

import app.util.CornerRadiusTransform;

import app.norvaria.skybase.widget.GlideHelper;

import app.loader.ImageLoader;

public class GlideRadiusImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Paints the view opaque white first, so the areas outside the rounded corners show white.
        imageView.setBackgroundColor(0xffffffff);
        GlideHelper.getRequestManagerForContext(context).load(path).transform(new CornerRadiusTransform(context, 2)).into(imageView);
    }
}
