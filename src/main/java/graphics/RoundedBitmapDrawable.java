/*
 * Draws a bitmap clipped to a rounded rectangle or a circle by filling a round rect with a clamped
 * BitmapShader, or with plain drawBitmap while the paint has no shader. Setters for gravity, shape
 * and bounds mark the destination stale through mApplyGravity and invalidate. The next draw then
 * recomputes the destination rectangle once in updateDstRect and maps the shader onto it. The one
 * Paint is shared by every path, and whether its shader is null decides how draw paints. Intrinsic
 * size is the bitmap size scaled to the target density, or -1 without a bitmap.
 */
package graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

/**
 * A Drawable that wraps a bitmap and can be drawn with rounded corners or as a circle.
 * Subclasses decide how gravity and mipmaps are applied.
 */
public abstract class RoundedBitmapDrawable extends Drawable {
    /**
     * Filtering and dithering start on; setFilterBitmap and setDither change them on the same
     * paint.
     */
    private static final int DEFAULT_PAINT_FLAGS = Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;

    protected final Bitmap bitmap;
    /**
     * Starts at the default density and is replaced by the resources' density when the constructor
     * gets them.
     */
    private int mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
    private int mGravity = Gravity.FILL;
    private final Paint mPaint = new Paint(DEFAULT_PAINT_FLAGS);
    private final BitmapShader mBitmapShader;
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * Radius passed to drawRoundRect; in circular mode updateDstRect overwrites it with half the
     * side of the destination square.
     */
    private float mCornerRadius;

    final Rect mDstRect = new Rect();
    private final RectF mDstRectF = new RectF();

    /**
     * True means mDstRect and the shader matrix must be recomputed before drawing; it starts true,
     * so the first draw computes them.
     */
    private boolean mApplyGravity = true;
    private boolean mIsCircular;

    private int mBitmapWidth;
    private int mBitmapHeight;

    /**
     * A null res keeps the default density; a null bitmap leaves no shader, so draw returns at
     * once.
     */
    protected RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        if (res != null) {
            mTargetDensity = res.getDisplayMetrics().densityDpi;
        }
        this.bitmap = bitmap;
        if (bitmap != null) {
            // The density has to be set before this so that the scaled size uses it.
            computeBitmapSize();
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
            mBitmapWidth = mBitmapHeight = -1;
            mBitmapShader = null;
        }
    }

    public final Paint getPaint() {
        return mPaint;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    private void computeBitmapSize() {
        mBitmapWidth = bitmap.getScaledWidth(mTargetDensity);
        mBitmapHeight = bitmap.getScaledHeight(mTargetDensity);
    }

    public void setTargetDensity(Canvas canvas) {
        setTargetDensity(canvas.getDensity());
    }

    public void setTargetDensity(DisplayMetrics metrics) {
        setTargetDensity(metrics.densityDpi);
    }

    /**
     * The comparison uses the raw argument, so 0 always differs from the stored value and still
     * recomputes. Example: a bitmap of density 160 and 100 px width targeted to 320 reports an
     * intrinsic width of 200.
     */
    public void setTargetDensity(int density) {
        if (mTargetDensity != density) {
            mTargetDensity = density == 0 ? DisplayMetrics.DENSITY_DEFAULT : density;
            if (bitmap != null) {
                computeBitmapSize();
            }
            invalidateSelf();
        }
    }

    public int getGravity() {
        return mGravity;
    }

    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            // Only a real change marks the destination stale and redraws.
            mApplyGravity = true;
            invalidateSelf();
        }
    }

    public void setMipMap(boolean mipMap) {
        throw new UnsupportedOperationException();
    }

    public boolean hasMipMap() {
        throw new UnsupportedOperationException();
    }

    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    public boolean hasAntiAlias() {
        return mPaint.isAntiAlias();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        mPaint.setDither(dither);
        invalidateSelf();
    }

    /**
     * Contract used by updateDstRect: fill outRect with where a bitmapWidth x bitmapHeight box
     * sits inside bounds under the gravity.
     */
    public void applyGravity(int gravity, int bitmapWidth, int bitmapHeight,
            Rect bounds, Rect outRect) {
        throw new UnsupportedOperationException();
    }

    /**
     * Does nothing unless mApplyGravity is set, so repeated draws reuse the last rectangle and
     * matrix.
     */
    void updateDstRect() {
        if (mApplyGravity) {
            if (mIsCircular) {
                // Gravity is applied to a square of the smaller scaled side; a 200x120 bitmap is
                // placed as 120x120.
                final int minDimen = Math.min(mBitmapWidth, mBitmapHeight);
                applyGravity(mGravity, minDimen, minDimen, getBounds(), mDstRect);

                // inset the drawing rectangle to the largest contained square,
                // so that a circle will be drawn
                final int minDrawDimen = Math.min(mDstRect.width(), mDstRect.height());
                // Example: a 120x80 result gives minDrawDimen 80, insetX 20 and insetY 0, so an
                // 80x80 square of radius 40.
                final int insetX = Math.max(0, (mDstRect.width() - minDrawDimen) / 2);
                final int insetY = Math.max(0, (mDstRect.height() - minDrawDimen) / 2);
                mDstRect.inset(insetX, insetY);
                mCornerRadius = 0.5f * minDrawDimen;
            } else {
                applyGravity(mGravity, mBitmapWidth, mBitmapHeight, getBounds(), mDstRect);
            }
            // drawRoundRect needs the float copy of the integer rectangle.
            mDstRectF.set(mDstRect);

            if (mBitmapShader != null) {
                // setup shader matrix
                mShaderMatrix.setTranslate(mDstRectF.left, mDstRectF.top);
                mShaderMatrix.preScale(
                        mDstRectF.width() / bitmap.getWidth(),
                        mDstRectF.height() / bitmap.getHeight());
                mBitmapShader.setLocalMatrix(mShaderMatrix);
                // The shader is installed whatever the radius, so after any recompute draw takes
                // the round-rect path, and a radius of 0 fills a plain rectangle through the
                // shader.
                mPaint.setShader(mBitmapShader);
            }

            mApplyGravity = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        final Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return;
        }

        // Recompute first, because updateDstRect may install the shader that picks the path below.
        updateDstRect();
        if (mPaint.getShader() == null) {
            canvas.drawBitmap(bitmap, null, mDstRect, mPaint);
        } else {
            canvas.drawRoundRect(mDstRectF, mCornerRadius, mCornerRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        final int oldAlpha = mPaint.getAlpha();
        // An unchanged alpha skips the redraw.
        if (alpha != oldAlpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return mPaint.getColorFilter();
    }

    /**
     * Turning circular on sets a provisional radius from the bitmap size that the next draw
     * replaces with half the destination square. Turning it off goes through setCornerRadius(0),
     * which drops the shader unless the radius already was 0.
     */
    public void setCircular(boolean circular) {
        mIsCircular = circular;
        mApplyGravity = true;
        if (circular) {
            updateCircularCornerRadius();
            mPaint.setShader(mBitmapShader);
            invalidateSelf();
        } else {
            setCornerRadius(0);
        }
    }

    private void updateCircularCornerRadius() {
        final int minCircularSize = Math.min(mBitmapHeight, mBitmapWidth);
        // Integer division: a smaller side of 101 px gives 50, not 50.5.
        mCornerRadius = minCircularSize / 2;
    }

    public boolean isCircular() {
        return mIsCircular;
    }

    public void setCornerRadius(float cornerRadius) {
        // An equal radius returns without touching the shader or the circular flag. Any other
        // value ends circular mode, and radii up to 0.05 count as none, so the shader is dropped
        // and draw uses drawBitmap.
        if (mCornerRadius == cornerRadius) return;

        mIsCircular = false;
        if (isGreaterThanZero(cornerRadius)) {
            mPaint.setShader(mBitmapShader);
        } else {
            mPaint.setShader(null);
        }

        mCornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The circular radius is refreshed and the destination marked stale, so the next draw fits
        // the shape to the new bounds.
        if (mIsCircular) {
            updateCircularCornerRadius();
        }
        mApplyGravity = true;
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    @Override
    public int getOpacity() {
        // Non-FILL gravity can leave uncovered area and a circle always does. Otherwise the result
        // is opaque only for an opaque bitmap at full alpha with no visible corner radius.
        if (mGravity != Gravity.FILL || mIsCircular) {
            return PixelFormat.TRANSLUCENT;
        }
        Bitmap bm = bitmap;
        return (bm == null
                || bm.hasAlpha()
                || mPaint.getAlpha() < 255
                || isGreaterThanZero(mCornerRadius))
                ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    /**
     * Radii of 0.05 or less are treated as square corners.
     */
    private static boolean isGreaterThanZero(float toCompare) {
        return toCompare > 0.05f;
    }
}
