/*
 * Facade over ShadowBuilder.Builder whose many alias setters forward to a few underlying setters,
 * plus padding options of its own. The aliases do not always match what they set: fillColor sets
 * the shadow colour and strokeColor sets the card colour. attachTo first applies the chosen
 * padding, then lets the shadow builder add the shadow size on top of it.
 */
package tracker;

import android.content.Context;
import android.view.View;

import shadow.ShadowBuilder;

/**
 * Gives a view a rounded card background with a soft shadow; see {@link ShadowBuilder}. The
 * builder is called in several forms (with/setMode/into, context/flags/attachTo,
 * setContext/setShape/attachTo, withContext/withFlags/attach); each sets the same card.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static class Builder {
        /**
         * Holds every card setting; this builder keeps only the two padding values itself.
         */
        private final ShadowBuilder.Builder shadow = new ShadowBuilder.Builder();
        /**
         * -1 means not set, which leaves the view's padding unchanged.
         */
        private int padding = -1;
        private int paddingRight = -1;

        public Builder with(Context context) {
            shadow.setContext(context);
            return this;
        }

        public Builder context(Context context) {
            return with(context);
        }

        public Builder setContext(Context context) {
            return with(context);
        }

        /**
         * @param sides sides that get the shadow, {@link ShadowBuilder#ALL}
         */
        public Builder setMode(int sides) {
            // Goes through ShadowBuilder's setShadowColor, which stores the sides mask, not a
            // colour.
            shadow.setShadowColor(sides);
            return this;
        }

        public Builder flags(int sides) {
            return setMode(sides);
        }

        public Builder setShape(int sides) {
            return setMode(sides);
        }

        /**
         * @param radius corner radius of the card, in pixels
         */
        public Builder setRadius(float radius) {
            shadow.setRadius(radius);
            return this;
        }

        public Builder radius(float radius) {
            return setRadius(radius);
        }

        public Builder setCornerRadius(float radius) {
            return setRadius(radius);
        }

        public Builder setShapeRadius(float radius) {
            return setRadius(radius);
        }

        /**
         * @param size size of the shadow around the card, in pixels
         */
        public Builder setShadowSize(float size) {
            // A negative size makes ShadowBuilder.attachTo use its default.
            shadow.setStrokeWidth(size);
            return this;
        }

        public Builder strokeWidth(float size) {
            return setShadowSize(size);
        }

        public Builder setShadowRadius(float size) {
            return setShadowSize(size);
        }

        /**
         * Shadow colour; setBorderColor, fillColor and withPrimaryColor also lead here.
         */
        public Builder setShadowColor(int color) {
            shadow.setBaseShadowColor(color);
            return this;
        }

        public Builder setBorderColor(int color) {
            return setShadowColor(color);
        }

        public Builder fillColor(int color) {
            return setShadowColor(color);
        }

        /**
         * @param color colour of the card
         */
        public Builder setBackgroundColor(int color) {
            // Card colour; color, setBgColor, strokeColor and withSecondaryColor also lead here.
            shadow.setFillColor(color);
            return this;
        }

        public Builder color(int color) {
            return setBackgroundColor(color);
        }

        public Builder setBgColor(int color) {
            return setBackgroundColor(color);
        }

        public Builder strokeColor(int color) {
            return setBackgroundColor(color);
        }

        /**
         * @param padding padding on every side of the view's content, in pixels
         */
        public Builder padding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * @param padding right padding of the view's content, in pixels
         */
        public Builder setPaddingRight(int padding) {
            this.paddingRight = padding;
            return this;
        }

        public Builder setTag(String mode) {
            shadow.setTag(mode);
            return this;
        }

        public Builder tag(String mode) {
            return setTag(mode);
        }

        public Builder setMode(String mode) {
            return setTag(mode);
        }

        public void attachTo(View view) {
            if (padding >= 0) {
                // Replaces the view's existing padding rather than adding to it.
                view.setPadding(padding, padding, padding, padding);
            }
            if (paddingRight >= 0) {
                // Applied after the all-sides padding, so this value wins on the right.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), paddingRight, view.getPaddingBottom());
            }
            // Adds the shadow size on top of the padding just set: padding(8) with a 6 px shadow
            // leaves 14 px on every side.
            shadow.attachTo(view);
        }

        public Builder withContext(Context context) {
            return with(context);
        }

        public Builder withFlags(int sides) {
            return setMode(sides);
        }

        public Builder withSize(int radius) {
            // The int radius widens to a float.
            return setRadius(radius);
        }

        public Builder withPrimaryColor(int color) {
            return setShadowColor(color);
        }

        public Builder withSecondaryColor(int color) {
            return setBackgroundColor(color);
        }

        public Builder withTag(String mode) {
            return setTag(mode);
        }

        public void attach(View view) {
            attachTo(view);
        }

        public void applyTo(View view) {
            attachTo(view);
        }

        public void into(View view) {
            attachTo(view);
        }
    }
}
