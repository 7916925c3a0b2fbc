package tracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Background decorator for a view. The builder takes the shape (which corners are rounded:
 * {@link #ALL}, {@link #LEFT}, {@link #RIGHT}), the corner radius, a shadow or border size and
 * colour, the fill colour and the way it is applied: {@link #MODE_DRAWER} draws a card with a soft
 * shadow around it as the view's background (the padding grows by the shadow size), {@link
 * #MODE_WRAPPER} wraps the view in a rounded, bordered shape.
 */
public class ActivityTracker {

    /** All four corners. */
    public static final int ALL = 0x1000;
    /** The two left corners. */
    public static final int LEFT = 4;
    /** The two right corners. */
    public static final int RIGHT = 64;

    public static final String MODE_DRAWER = "drawer";
    public static final String MODE_WRAPPER = "wrapper";

    private static final int DEFAULT_SHADOW_COLOR = 0x33000000;

    public static class Builder {
        private Context context;
        private int shape = ALL;
        private float radius;
        private float shadowSize = -1;
        private int shadowColor = DEFAULT_SHADOW_COLOR;
        private int fillColor = 0xffffffff;
        private int paddingRight = -1;
        private String mode = MODE_DRAWER;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder context(Context context) {
            return setContext(context);
        }

        public Builder with(Context context) {
            return setContext(context);
        }

        public Builder withContext(Context context) {
            return setContext(context);
        }

        /** @param shape corners to round, {@link #ALL}, {@link #LEFT} or {@link #RIGHT} */
        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setMode(int shape) {
            return setShape(shape);
        }

        public Builder flags(int shape) {
            return setShape(shape);
        }

        public Builder withFlags(int shape) {
            return setShape(shape);
        }

        /** @param radius corner radius in pixels */
        public Builder setShapeRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setRadius(float radius) {
            return setShapeRadius(radius);
        }

        public Builder setCornerRadius(float radius) {
            return setShapeRadius(radius);
        }

        public Builder radius(float radius) {
            return setShapeRadius(radius);
        }

        /** @param size shadow size (drawer) or border width (wrapper) in pixels */
        public Builder setShadowRadius(float size) {
            this.shadowSize = size;
            return this;
        }

        public Builder setShadowSize(float size) {
            return setShadowRadius(size);
        }

        public Builder withSize(float size) {
            return setShadowRadius(size);
        }

        public Builder strokeWidth(float size) {
            return setShadowRadius(size);
        }

        /** Extra padding on every side, in pixels. */
        public Builder padding(int padding) {
            this.paddingRight = padding;
            return this;
        }

        /** Right padding of the view, in pixels. */
        public Builder setPaddingRight(int padding) {
            this.paddingRight = padding;
            return this;
        }

        /** @param color shadow colour (drawer) or border colour (wrapper) */
        public Builder setShadowColor(int color) {
            this.shadowColor = color;
            return this;
        }

        public Builder setBorderColor(int color) {
            return setShadowColor(color);
        }

        public Builder withPrimaryColor(int color) {
            return setShadowColor(color);
        }

        public Builder fillColor(int color) {
            return setShadowColor(color);
        }

        /** @param color colour of the card */
        public Builder setBgColor(int color) {
            this.fillColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            return setBgColor(color);
        }

        public Builder withSecondaryColor(int color) {
            return setBgColor(color);
        }

        public Builder strokeColor(int color) {
            return setBgColor(color);
        }

        public Builder color(int color) {
            return setBgColor(color);
        }

        /** @param mode {@link #MODE_DRAWER} or {@link #MODE_WRAPPER} */
        public Builder setTag(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder setMode(String mode) {
            return setTag(mode);
        }

        public Builder tag(String mode) {
            return setTag(mode);
        }

        public Builder withTag(String mode) {
            return setTag(mode);
        }

        public void into(View view) {
            Context c = context != null ? context : view.getContext();
            float density = c.getResources().getDisplayMetrics().density;
            if (MODE_WRAPPER.equals(mode)) {
                float border = shadowSize >= 0 ? shadowSize : Math.max(1, density);
                view.setBackground(new ShapeDrawable(shape, radius, border, shadowColor, fillColor, false));
                if (paddingRight >= 0) {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), paddingRight, view.getPaddingBottom());
                }
                return;
            }
            float size = shadowSize >= 0 ? shadowSize : Math.max(radius, 3 * density);
            int pad = (int) Math.ceil(size);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(new ShapeDrawable(shape, radius, size, shadowColor, fillColor, true));
            view.setPadding(view.getPaddingLeft() + pad, view.getPaddingTop() + pad,
                    view.getPaddingRight() + pad, view.getPaddingBottom() + pad);
        }

        public void attachTo(View view) {
            into(view);
        }

        public void applyTo(View view) {
            into(view);
        }

        public void attach(View view) {
            into(view);
        }
    }

    static final class ShapeDrawable extends Drawable {
        private final int shape;
        private final float radius;
        private final float size;
        private final boolean shadow;
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF card = new RectF();
        private final Path path = new Path();

        ShapeDrawable(int shape, float radius, float size, int edgeColor, int fillColor, boolean shadow) {
            this.shape = shape;
            this.radius = radius;
            this.size = size;
            this.shadow = shadow;
            fill.setColor(fillColor);
            fill.setStyle(Paint.Style.FILL);
            border.setColor(edgeColor);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(size);
            if (shadow && size > 0) {
                fill.setShadowLayer(size, 0, 0, edgeColor);
            }
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            float inset = shadow ? size : size / 2;
            card.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
            float l = shape == RIGHT ? 0 : radius;
            float r = shape == LEFT ? 0 : radius;
            path.reset();
            path.addRoundRect(card, new float[]{l, l, r, r, r, r, l, l}, Path.Direction.CW);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, fill);
            if (!shadow && size > 0) {
                canvas.drawPath(path, border);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            fill.setAlpha(alpha);
            border.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fill.setColorFilter(colorFilter);
            border.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
