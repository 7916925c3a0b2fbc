/*
 * Reads display size, density and system bar heights, mostly from Resources.getSystem() so callers
 * need no Context, and converts dp to pixels. The context overloads read the given context's
 * resources instead when one is passed. It also holds external storage sizes and two bitmap
 * transforms: scaling by density and rounding corners. Many methods are aliases of dp2px, the
 * screen getters or the status bar height.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Screen size and dp/px conversion from the display metrics of the system resources, so no
 * Context is needed by the callers.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        // System resources are not tied to any activity, so these values ignore per-activity
        // configuration.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static float getScaledDensity() {
        return metrics().scaledDensity;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    /**
     * The shorter side of the screen in pixels (the width in portrait).
     */
    public static int getScreenSize() {
        // Uses min so the result does not change with rotation, e.g. 1080 for a 1080 × 2340 screen
        // in either orientation.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int matchParent() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and the height is then 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Status bar height in pixels plus the given extra pixels.
     */
    public static int getStatusBarHeight(int extra) {
        return systemDimen("status_bar_height") + extra;
    }

    public static int getStatusBarHeight(Context context) {
        // A null context falls back to the system resources.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Offset of window coordinates against screen coordinates (the status bar), plus extra pixels.
     */
    public static int pxOffset(int extra) {
        return getStatusBarHeight(extra);
    }

    /**
     * Top margin that keeps a view clear of the status bar in full-screen mode, plus extra pixels.
     */
    public static int getTopOffset(int extra) {
        return getStatusBarHeight(extra);
    }

    /**
     * Navigation (system) bar height in pixels plus the given extra pixels.
     */
    public static int getSystemBarHeight(int extra) {
        return systemDimen("navigation_bar_height") + extra;
    }

    /**
     * Whether the device shows a navigation bar whose height has to be taken off the screen.
     */
    public static boolean needsSystemBarOffset(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // True only when the platform resource exists and is set; otherwise false.
        return id > 0 && res.getBoolean(id);
    }

    /**
     * A screen-pixel size as used by the layout code (already in pixels, returned as is).
     */
    public static int toScaledSize(int px) {
        // Identity: the value is passed through unchanged.
        return px;
    }

    /**
     * Screens longer than 16:9 (e.g. 18:9 and up).
     */
    public static boolean isLongScreen(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : metrics();
        // Works on the short and long sides, so orientation does not matter; the w > 0 check
        // guards empty metrics.
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        // Cross-multiplied to stay in integers. 1080 × 2340 gives 21060 > 17280, so it is long.
        // 1080 × 1920 is exactly 16:9 and is not long.
        return w > 0 && h * 9 > w * 16;
    }

    public static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // SIZE_MASK isolates the size class, and the comparison also accepts xlarge.
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenOrientation(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        // Only landscape or portrait is returned; any other configuration value counts as
        // portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Size in bytes of the external storage volume; the long getters avoid int overflow on
        // large volumes.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Scales a bitmap made for the given density factor (e.g. 3 for @3x images) to the screen density.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int sourceDensity) {
        if (bitmap == null || sourceDensity <= 0) {
            return bitmap;
        }
        // Example: a 300 px @3x image on a density-2 screen has scale 2/3, giving 200 px. A null
        // bitmap or a non-positive factor returns the input unchanged.
        float scale = metrics().density / sourceDensity;
        // At least 1 px per side, since createScaledBitmap rejects zero sizes.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Copy of the bitmap with corners rounded by the given radius in dp.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, float radiusDp) {
        if (bitmap == null) {
            return null;
        }
        // A fresh ARGB_8888 bitmap, so the corners outside the rounded rect stay transparent; the
        // source bitmap is left as it is.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The dp radius becomes pixels with the system density, e.g. 4 dp at density 3 is 12 px.
        float r = radiusDp * metrics().density;
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, r, paint);
        return out;
    }

    public static Bitmap roundedBitmap(Bitmap bitmap, float radiusDp) {
        return toRoundedBitmap(bitmap, radiusDp);
    }
}
