/*
 * Fluent builder that passes each setting to one ShadowBuilder.Builder and, on show, attaches the
 * result to a view. Each method returns the same builder. The method names differ from the setters
 * they call: maskColor calls setShadowColor, textColor calls setBaseShadowColor and bgColor calls
 * setFillColor.
 */
package guide;

import android.content.Context;
import android.view.View;

import shadow.ShadowBuilder;

/**
 * Gives a view a rounded card background with a soft shadow; see {@link ShadowBuilder}.
 */
public final class GuideHelper {

    private GuideHelper() {
    }

    public static class Builder {
        /**
         * Collects every setting, so all of them must be made before show.
         */
        private final ShadowBuilder.Builder shadow = new ShadowBuilder.Builder();

        public Builder context(Context context) {
            shadow.setContext(context);
            return this;
        }

        /**
         * @param sides sides that get the shadow, {@link ShadowBuilder#ALL}
         */
        public Builder maskColor(int sides) {
            shadow.setShadowColor(sides);
            return this;
        }

        /**
         * @param radius corner radius of the card, in pixels
         */
        public Builder radius(float radius) {
            shadow.setRadius(radius);
            return this;
        }

        /**
         * @param color colour of the shadow
         */
        public Builder textColor(int color) {
            shadow.setBaseShadowColor(color);
            return this;
        }

        /**
         * @param color colour of the card
         */
        public Builder bgColor(int color) {
            shadow.setFillColor(color);
            return this;
        }

        public Builder tag(String mode) {
            shadow.setTag(mode);
            return this;
        }

        public void show(View view) {
            // Ends the chain, using whatever was set so far.
            shadow.attachTo(view);
        }
    }
}
