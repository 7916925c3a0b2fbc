/*
 * Implements the ImageLoader contract by loading any Glide-supported source into the ImageView. It
 * passes the application context rather than the given one.
 */
package cn.solnoto.banma.util;

import android.content.Context;
import android.widget.ImageView;

import app.norvaria.skybase.widget.GlideHelper;

import app.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideHelper.getRequestManagerForContext(context.getApplicationContext()).load(path).into(imageView);
    }
}
