package rounded;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import graphics.BitmapHelper;
import graphics.RoundedBitmapDrawable;

import java.io.InputStream;

import view.GravityHelper;

public final class RoundedBitmapUtil {
    public static final String TAG = "RoundedBitmapDrawableFa";

    /**
     * {@link RoundedBitmapDrawable} that applies gravity and mipmap settings
     * directly to its bitmap.
     */
    public static class ApiRoundedBitmapDrawable extends RoundedBitmapDrawable {

        /**
         * The bitmap may be null; the mipmap methods below check for that.
         */
        public ApiRoundedBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        public void applyGravity(final int gravity, final int w, final int h,
                          final Rect container, final Rect dst) {
           // Direction 0 is passed on every call, so gravity is resolved as left-to-right and
           // START and END never mirror for right-to-left layouts.
           GravityHelper.apply(
                    gravity, w, h, container, dst, 0 /* direction */);
        }

        @Override
        public boolean hasMipMap() {
            // A drawable built with a null bitmap reports no mipmap here instead of asking
            // BitmapHelper.
            return bitmap != null && BitmapHelper.hasMipMap(bitmap);
        }

        @Override
        public void setMipMap(boolean mipMap) {
            // With no bitmap the requested setting is dropped and the drawable is not invalidated,
            // so a later bitmap does not pick it up.
            if (bitmap != null) {
                BitmapHelper.setHasMipMap(bitmap, mipMap);
                invalidateSelf();
            }
        }

    }

    /**
     * Creates a new rounded drawable from the given bitmap.
     *
     * @param res resources, e.g. from context.getResources()
     * @param bitmap source bitmap, e.g. from BitmapFactory.decodeResource()
     *
     * @return RoundedBitmapDrawable
     */
    @NonNull
    public static RoundedBitmapDrawable create(
            @NonNull Resources res, @Nullable Bitmap bitmap) {
        // A drawable is returned even for a null bitmap, so callers check getBitmap() rather than
        // the return value.
        return new ApiRoundedBitmapDrawable(res, bitmap);
    }

    /**
     * Returns a new drawable by decoding a {@link Bitmap} from the specified input stream.
     *
     * @param res resources, e.g. from context.getResources()
     * @param is The input stream that holds the raw data to be decoded into a
     *        Bitmap.
     * @return The resulting {@code RoundedBitmapDrawable}; its bitmap is null if it could
     *         not be decoded.
     * @see #create(Resources, Bitmap)
     */
    @NonNull
    public static RoundedBitmapDrawable createFromStream(@NonNull Resources res,
            @NonNull InputStream is) {
        // decodeStream returns null for data it cannot decode, which gives a drawable with no
        // bitmap instead of an exception.
        final RoundedBitmapDrawable d = create(res, BitmapFactory.decodeStream(is));
        if (d.getBitmap() == null) {
            // The message is built and then discarded, so nothing is logged or thrown.
            new StringBuilder().append("RoundedBitmapDrawable cannot decode ").append(is);
        }
        return d;
    }

    /**
     * Returns a new drawable by creating a {@link Bitmap} from the specified
     * file path.
     *
     * @param res resources, e.g. from context.getResources()
     * @param filepath The full path to the file that holds the raw data to be
     *        decoded into a Bitmap.
     * @return The resulting {@code RoundedBitmapDrawable}; its bitmap is {@code null} if it
     *         cannot decode.
     * @see #create(Resources, Bitmap)
     */
    @NonNull
    public static RoundedBitmapDrawable createFromFile(@NonNull Resources res,
            @NonNull String filepath) {
        RoundedBitmapDrawable drawable;
        // A missing or unreadable path gives a null bitmap, which leads to the same bitmap-less
        // drawable as a failed stream decode.
        final Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        drawable = create(res, bitmap);
        if (drawable.getBitmap() == null) {
            new StringBuilder().append("RoundedBitmapDrawable cannot decode ").append(filepath);
        }
        return drawable;
    }
}
