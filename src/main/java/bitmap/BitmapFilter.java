/*
 * Contract: turn a bitmap plus a float parameter into a bitmap.
 */
package bitmap;

import android.graphics.Bitmap;

public interface BitmapFilter {
    Bitmap apply(Bitmap bitmap, float f);
}
