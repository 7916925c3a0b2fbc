/*
 * Rounds loaded images for Universal Image Loader. display wraps the bitmap in a RoundedDrawable,
 * which scales the bitmap to its bounds through a shader matrix and draws it clipped to a
 * rounded-rectangle path. The path and matrix are rebuilt in onBoundsChange, so draw only fills
 * the cached path. The corner mask chosen in the constructor decides which corners get the radius;
 * the others stay square.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Universal Image Loader displayer that shows the bitmap with rounded corners. The corner option
 * picks the rounded corners as a bit set of {@link #CORNER_TOP_LEFT}, {@link #CORNER_TOP_RIGHT},
 * {@link #CORNER_BOTTOM_LEFT} and {@link #CORNER_BOTTOM_RIGHT}; 0 rounds all four.
 */
public class RoundedDisplayer implements BitmapDisplayer {

    /**
     * Bit flags combined with |: CORNER_TOP_LEFT | CORNER_TOP_RIGHT (3) rounds only the top
     * corners.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    private final int cornerRadius;
    private final int corners;

    public RoundedDisplayer(int cornerRadiusPixels) {
        this(cornerRadiusPixels, CORNER_ALL);
    }

    public RoundedDisplayer(int cornerRadiusPixels, int corners) {
        this.cornerRadius = cornerRadiusPixels;
        // 0 maps to CORNER_ALL (15), as the class doc states.
        this.corners = corners == 0 ? CORNER_ALL : corners;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only image views are supported; any other target gets an exception.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, corners));
    }

    static class RoundedDrawable extends Drawable {
        private final float radius;
        private final int corners;
        private final RectF rect = new RectF();
        private final RectF bitmapRect;
        private final BitmapShader shader;
        private final Paint paint;
        private final Path path = new Path();

        RoundedDrawable(Bitmap bitmap, int radius, int corners) {
            this.radius = radius;
            this.corners = corners;
            // CLAMP repeats edge pixels, but the local matrix set in onBoundsChange makes the
            // bitmap cover the bounds exactly.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Only the size of the bounds is used; their left and top are not applied to the rect.
            rect.set(0, 0, bounds.width(), bounds.height());
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // FILL stretches without keeping the aspect ratio: a 200x100 bitmap in 100x100 bounds
            // is squeezed to half its width.
            matrix.setRectToRect(bitmapRect, rect, android.graphics.Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
            float tl = (corners & CORNER_TOP_LEFT) != 0 ? radius : 0;
            float tr = (corners & CORNER_TOP_RIGHT) != 0 ? radius : 0;
            float bl = (corners & CORNER_BOTTOM_LEFT) != 0 ? radius : 0;
            float br = (corners & CORNER_BOTTOM_RIGHT) != 0 ? radius : 0;
            path.reset();
            // addRoundRect takes an x and y radius per corner, clockwise from the top left, hence
            // the order tl, tr, br, bl.
            path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable always reports itself
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
