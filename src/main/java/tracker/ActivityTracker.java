package tracker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives a view a rounded card look: a fill in the secondary colour, a thin edge in the primary
 * colour and corners of the given size. Flags and tag are kept with the drawable so a view can
 * be told apart later (the tag is stored on the drawable, not on the view, whose own tag stays
 * free for its callers).
 */
public class ActivityTracker {

    public static class Builder {
        private Context context;
        private int flags;
        private int size;
        private int primaryColor;
        private int secondaryColor;
        private String tag;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * @param size corner radius in pixels
         */
        public Builder withSize(int size) {
            this.size = size;
            return this;
        }

        public Builder withPrimaryColor(int color) {
            this.primaryColor = color;
            return this;
        }

        public Builder withSecondaryColor(int color) {
            this.secondaryColor = color;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Sets the card drawable as the view's background and returns it.
         */
        public GradientDrawable attach(View view) {
            Context c = context != null ? context : view.getContext();
            GradientDrawable drawable = new TrackedDrawable(flags, tag);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(size);
            drawable.setColor(secondaryColor);
            int edge = Math.max(1, Math.round(c.getResources().getDisplayMetrics().density / 2));
            drawable.setStroke(edge, primaryColor);
            view.setBackground(drawable);
            return drawable;
        }
    }

    public static class TrackedDrawable extends GradientDrawable {
        public final int flags;
        public final String tag;

        TrackedDrawable(int flags, String tag) {
            this.flags = flags;
            this.tag = tag;
        }
    }
}
