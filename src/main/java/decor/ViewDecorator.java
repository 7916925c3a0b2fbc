/*
 * Wraps ShadowBuilder.Builder in a chainable builder. Each setter hands its value to one wrapped
 * builder and returns itself, and applyTo attaches the collected settings to a view.
 */
package decor;

import android.content.Context;
import android.view.View;

import shadow.ShadowBuilder;

/**
 * Gives a view a rounded card background with a soft shadow; see {@link ShadowBuilder}.
 */
public final class ViewDecorator {

    /**
     * Private, so only the nested Builder is used.
     */
    private ViewDecorator() {
    }

    public static class Builder {
        /**
         * Each Builder has one wrapped builder, so settings accumulate across calls, and applyTo
         * on several views uses the same settings.
         */
        private final ShadowBuilder.Builder shadow = new ShadowBuilder.Builder();

        public Builder setContext(Context context) {
            shadow.setContext(context);
            return this;
        }

        /**
         * @param sides sides that get the shadow, {@link ShadowBuilder#ALL}
         */
        public Builder setFlags(int sides) {
            shadow.setShadowColor(sides);
            return this;
        }

        public Builder setCorner(float radius) {
            shadow.setRadius(radius);
            return this;
        }

        /**
         * @param size size of the shadow, in pixels
         */
        public Builder setSize(float size) {
            shadow.setStrokeWidth(size);
            return this;
        }

        /**
         * @param color colour of the card
         */
        public Builder setColor(int color) {
            shadow.setFillColor(color);
            return this;
        }

        public Builder setMode(String mode) {
            shadow.setTag(mode);
            return this;
        }

        public void applyTo(View view) {
            shadow.attachTo(view);
        }
    }
}
