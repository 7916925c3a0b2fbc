/*
 * Loads a URL into an ImageView with Glide, centre-cropped, and asks Glide for a quarter-size
 * thumbnail of the same image that shows while the full one arrives. The wide variant also shows a
 * flat gray drawable before the image loads, and keeps it when the load fails.
 */
package cn.solnoto.banma.util;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loading of list images: the picture is cropped to fill the view, and a quarter-size
 * version shows first while the full one loads.
 */
public class GlideUtils {

    /**
     * Thumbnail size multiplier: 0.25 of the target size, so a 400×400 px view first gets a
     * 100×100 px decode.
     */
    private static final float THUMBNAIL_SIZE = 0.25f;
    /**
     * ARGB, fully opaque.
     */
    private static final int PLACEHOLDER_COLOR = 0xffeeeeee;

    /**
     * Square-ish images (icons, avatars, photos).
     */
    public static void loadImageViewThumbnail(String url, ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().centerCrop())
                .thumbnail(THUMBNAIL_SIZE)
                .into(imageView);
    }

    /**
     * Wide images (video posters, banners): a light gray box is shown until the image arrives.
     */
    public static void loadWideImageViewThumbnail(String url, ImageView imageView) {
        ColorDrawable placeholder = new ColorDrawable(PLACEHOLDER_COLOR);
        // The same drawable is used as placeholder and as error image, so a failed load leaves the
        // gray box in place.
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().centerCrop().placeholder(placeholder).error(placeholder))
                .thumbnail(THUMBNAIL_SIZE)
                .into(imageView);
    }
}
