/*
 * Static pass-throughs that read and set the mipmap hint directly on the given Bitmap; the class
 * cannot be instantiated.
 */
package graphics;

import android.graphics.Bitmap;

/**
 * Mipmap hint of a bitmap, for the rounded bitmap drawables.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    public static boolean hasMipMap(Bitmap bitmap) {
        return bitmap.hasMipMap();
    }

    public static void setHasMipMap(Bitmap bitmap, boolean hasMipMap) {
        bitmap.setHasMipMap(hasMipMap);
    }
}
