/*
 * Turns views, or an activity's whole window, into bitmaps, and also gives a few window and view
 * measurements and a duration formatter. captureView lays a view out when its size is missing or
 * different, then draws it through drawView. captureActivity draws the window's decor view into a
 * scaled-down bitmap and can blur it with boxBlur. boxBlur runs two blurPass calls in turn, one
 * along rows and one along columns. captureWindow and blurScreenshot only work out arguments for
 * captureActivity, and viewToBitmap and createBitmap pass straight to captureView.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.util.Locale;

/**
 * Draws views, or the whole window of an activity, into bitmaps (for sharing images and for the
 * blurred backdrop behind comment editors), plus a few window measurements.
 */
public class ScreenshotUtils {

    /**
     * Draws the view at its current size; a view that was never laid out is measured first.
     */
    public static Bitmap captureView(View view) {
        // A size of 0 on either axis means the view has not been laid out yet, so its current size
        // cannot be used for the bitmap.
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // UNSPECIFIED lets the view take the size its content asks for, with no limit from a
            // parent.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            // Measuring alone does not place the children, and draw() uses their laid-out
            // positions, so the view must be laid out at the origin before it is drawn.
            view.layout(0, 0, width, height);
        }
        return drawView(view, width, height);
    }

    /**
     * Draws the view into a width x height bitmap. A view of another size (or not laid out, e.g.
     * built only for the picture) is first laid out at exactly that size.
     */
    public static Bitmap captureView(View view, int width, int height) {
        // A view already at exactly this size is drawn as it is, so a view shown on screen keeps
        // its layout. Any other size forces an EXACTLY measure and a new layout.
        if (view.getWidth() != width || view.getHeight() != height) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        return drawView(view, width, height);
    }

    /**
     * Same as captureView(view, width, height).
     */
    public static Bitmap viewToBitmap(View view, int width, int height) {
        return captureView(view, width, height);
    }

    /**
     * Same as captureView(view, width, height).
     */
    public static Bitmap createBitmap(View view, int width, int height) {
        return captureView(view, width, height);
    }

    private static Bitmap drawView(View view, int width, int height) {
        // Bitmap.createBitmap throws when a side is 0 or less, so a view that measured to nothing
        // gives a 1x1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view draws itself and its children in its own coordinates, starting at the bitmap's
        // top-left corner.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A small blurred picture of the activity, used as the backdrop of an overlay.
     *
     * @param scale size of the picture relative to the screen, e.g. 0.125f
     * @param height height in screen pixels of the part to take, from the top of the content
     *               (or of the window when withStatusBar); <= 0 takes everything below
     * @param blurRadius box blur radius in pixels of the scaled picture, 0 for none
     * @param withStatusBar true to start at the top of the window instead of below the status bar
     */
    public static Bitmap captureActivity(Activity activity, float scale, int height, int blurRadius, boolean withStatusBar) {
        View decor = activity.getWindow().getDecorView();
        // With withStatusBar the picture starts at the top of the window. Otherwise it starts at
        // the top of the visible frame.
        int top = withStatusBar ? 0 : getVisibleFrameTop(activity);
        int width = decor.getWidth();
        int available = decor.getHeight() - top;
        // Both 0 and an oversized height fall back to everything below top. Example: a decor 1920
        // tall with top 72 gives available 1848, so a height of 0 or of 2000 becomes 1848.
        if (height <= 0 || height > available) {
            height = available;
        }
        // The cast drops the fraction, and each side is kept at 1 or more for createBitmap.
        // Example: 1080 x 1848 at scale 0.125 gives 135 x 231.
        int outWidth = Math.max((int) (width * scale), 1);
        int outHeight = Math.max((int) (height * scale), 1);
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The translate is applied after the scale in the canvas matrix, so it moves the drawing
        // by -top screen pixels before scaling. The strip above top then lands at a negative y and
        // is cut off.
        canvas.scale(scale, scale);
        canvas.translate(0, -top);
        decor.draw(canvas);
        // The blur runs on the small bitmap, so blurRadius counts scaled pixels. Blurring after
        // the scale-down is also much cheaper than blurring the full-size picture.
        if (blurRadius > 0) {
            boxBlur(bitmap, blurRadius);
        }
        return bitmap;
    }

    /**
     * Same as captureActivity with the same arguments.
     */
    public static Bitmap blurScreenshot(Activity activity, float scale, int height, int blurRadius, boolean withStatusBar) {
        return captureActivity(activity, scale, height, blurRadius, withStatusBar);
    }

    /**
     * The whole window as a picture of the given width (the height keeps the screen's ratio).
     *
     * @param blurRadius box blur radius in pixels of the result, 0 for none
     * @param withStatusBar false leaves out the status bar
     */
    public static Bitmap captureWindow(Activity activity, float targetWidth, int blurRadius, boolean withStatusBar) {
        View decor = activity.getWindow().getDecorView();
        // Clamping to 1 avoids a division by zero when the window has no width yet.
        int width = Math.max(decor.getWidth(), 1);
        // Example: targetWidth 270 on a decor 1080 wide gives a scale of 0.25. The height passed
        // as 0 then takes everything below the chosen top.
        float scale = targetWidth / width;
        return captureActivity(activity, scale, 0, blurRadius, withStatusBar);
    }

    /**
     * @return the top of the window's visible frame, i.e. the status bar height
     */
    public static int getVisibleFrameTop(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * @return the content view of the activity (below the status bar and action bar)
     */
    public static View getRootView(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * @return the view's height, measuring it first when it has not been laid out
     */
    public static int getViewHeight(View view) {
        // A null view has no height, so the answer is 0.
        if (view == null) {
            return 0;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        // This only measures and does not lay the view out. The height returned is the one the
        // view asks for, which can differ from the height a parent later gives it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * @param millis a play position or duration in milliseconds
     * @return "mm:ss", or "h:mm:ss" from one hour on
     */
    public static String formatDuration(int millis) {
        // Negative input counts as 0, and leftover milliseconds are dropped. Example: 3,725,000 ms
        // is 3725 s, which is 1 h 2 min 5 s, giving "1:02:05". 65,999 ms is 65 s, giving "01:05".
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Box blur in place, one horizontal and one vertical pass.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // There are two buffers because each pass reads one array and writes the other. The
        // horizontal pass writes into out, and the vertical pass writes back into pixels, so the
        // final result is in pixels.
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurPass(pixels, out, w, h, radius, true);
        blurPass(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        // For columns, the line and position roles swap: a line is a column and the length is the
        // image height.
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // Near an edge the window is cut short and count holds the real number of samples,
                // so edge pixels average fewer neighbours. Example: radius 2 at i = 0 reads k =
                // 0..2, so count is 3. The cost grows with the radius, about w*h*(2r+1) reads per
                // pass.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255. A signed shift would sign-extend
                    // opaque pixels into a negative value.
                    a += (p >>> 24);
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Each channel average stays in 0..255, so packing them back into one int cannot
                // spill into the next channel. Alpha is averaged the same way as the colors.
                int value = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
