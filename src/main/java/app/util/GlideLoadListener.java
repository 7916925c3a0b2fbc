/*
 * Glide bitmap transformation that converts the radius from dp to pixels once, in the constructor.
 * transform crops and then rounds. equals, hashCode and updateDiskCacheKey all depend on that
 * pixel radius, so Glide can reuse cached results of equal transformations.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that center-crops the image and rounds its corners by a radius given in dp.
 */
public class GlideLoadListener extends BitmapTransformation {

    private static final String ID = "app.util.GlideLoadListener";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radiusPx;

    public GlideLoadListener(Context context, int radiusDp) {
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22 + 0.5 = 22.5, truncated to
        // 22.
        this.radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideLoadListener && ((GlideLoadListener) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as four big-endian bytes after the id, so 22 px and 23 px produce
        // different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
