/*
 * Builds a rounded, shadowed card background for a view. Builder collects the settings, and
 * attachTo resolves the context and a default shadow size before calling apply. apply installs a
 * ShadowCardDrawable as the background and widens the view's padding by the shadow size. The
 * drawable insets its card by that same size on every side, so the blur spreads into the margin
 * while the padding keeps the content on the card.
 */
package shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives a view a rounded card background with a soft shadow around it. The builder takes the
 * sides that get the shadow ({@link #ALL}), the corner radius, the shadow size, the shadow and card
 * colours and the way the shadow is made ({@link #MODE_DRAWER}: drawn as the view's own
 * background, the view's padding growing by the shadow size so the content stays on the card).
 */
public final class ShadowBuilder {

    /** Shadow on every side. */
    public static final int ALL = 0x1000;

    /** The shadow is the view's background drawable. */
    public static final String MODE_DRAWER = "drawer";

    private static final int DEFAULT_SHADOW_COLOR = 0x33000000;

    private ShadowBuilder() {
    }

    public static class Builder {
        private Context context;
        /**
         * Sides bit mask; apply tests only the ALL bit.
         */
        private int sides = ALL;
        private float radius;
        /**
         * -1 marks the size as unset so attachTo picks a default; any value from 0 upward is used
         * as given.
         */
        private float shadowSize = -1;
        private int shadowColorValue = DEFAULT_SHADOW_COLOR;
        private int fillColor = 0xffffffff;
        private String mode = MODE_DRAWER;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * @param sides sides that get the shadow, {@link #ALL}
         */
        public Builder setShadowColor(int sides) {
            // Stores the sides mask, not a colour; the shadow colour is set through
            // setBaseShadowColor.
            this.sides = sides;
            return this;
        }

        /**
         * @param radius corner radius of the card, in pixels
         */
        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        /**
         * @param width size of the shadow around the card, in pixels
         */
        public Builder setStrokeWidth(float width) {
            // Stored as the shadow size; a negative value makes attachTo fall back to its default.
            this.shadowSize = width;
            return this;
        }

        /**
         * @param color colour of the shadow; the default is a light translucent black
         */
        public Builder setBaseShadowColor(int color) {
            this.shadowColorValue = color;
            return this;
        }

        /**
         * @param color colour of the card
         */
        public Builder setFillColor(int color) {
            this.fillColor = color;
            return this;
        }

        /**
         * @param mode how the shadow is made, {@link #MODE_DRAWER}
         */
        public Builder setTag(String mode) {
            this.mode = mode;
            return this;
        }

        public void attachTo(View view) {
            // The view's own context is used when none was given, so setContext is optional.
            Context c = context != null ? context : view.getContext();
            // The default shadow size is the larger of the corner radius and 3 dp: at density 2
            // with radius 0 it is 6 px, and with radius 10 it is 10 px.
            float size = shadowSize >= 0 ? shadowSize : Math.max(radius, 3 * c.getResources().getDisplayMetrics().density);
            apply(view, sides, radius, size, shadowColorValue, fillColor);
        }
    }

    /**
     * Sets the shadowed card as the view's background and adds the shadow size to its padding on
     * the shadowed sides.
     */
    public static void apply(View view, int sides, float radius, float shadowSize, int shadowColor, int fillColor) {
        // Rounded up to whole pixels so the blur never reaches the content: a 2.5 px shadow adds 3
        // px on each side.
        int pad = (int) Math.ceil(shadowSize);
        // On API levels before 28, a paint's shadow layer on shapes is drawn only in software
        // rendering, so the view is moved to a software layer.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowCardDrawable(radius, shadowSize, shadowColor, fillColor));
        // Without the ALL bit the background is still set, but the padding stays as it was.
        if ((sides & ALL) != 0) {
            // Adds to the current padding, so applying twice to one view grows the padding twice.
            view.setPadding(view.getPaddingLeft() + pad, view.getPaddingTop() + pad,
                    view.getPaddingRight() + pad, view.getPaddingBottom() + pad);
        }
    }

    /**
     * Paints one filled round rectangle whose paint carries the shadow layer; its bounds come from
     * the view it backs.
     */
    static final class ShadowCardDrawable extends Drawable {
        private final float radius;
        private final float shadowSize;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF card = new RectF();

        ShadowCardDrawable(float radius, float shadowSize, int shadowColor, int fillColor) {
            this.radius = radius;
            this.shadowSize = shadowSize;
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            // A size of zero leaves the paint with no shadow layer, which draws a plain card.
            if (shadowSize > 0) {
                paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
            }
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The blur spreads outward by the shadow size, so the card is inset by that amount to
            // keep the shadow inside the bounds: bounds 0 to 100 with size 6 give a card from 6 to
            // 94.
            card.set(bounds.left + shadowSize, bounds.top + shadowSize,
                    bounds.right - shadowSize, bounds.bottom - shadowSize);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(card, radius, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // The alpha is set on the single paint used for the card and its shadow.
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent because the rounded corners and the shadow margin are not fully covered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
