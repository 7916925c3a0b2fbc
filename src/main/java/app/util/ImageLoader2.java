/*
 * Wraps Universal Image Loader and Glide behind static helpers that set a placeholder, RGB_565
 * decoding and memory plus disk caching, then hand a path and an ImageView to the shared
 * ImageLoader, which must already be initialised with a configuration. Every core method builds
 * fresh DisplayImageOptions per call; rounded variants add a RoundedDisplayer, listener variants
 * pass a SimpleImageLoadingListener through, and preloadImage decodes with no view. The long run
 * of overloads near the end only forwards to those core methods, grouped by parameter shape.
 * clearDiskCache and deleteRecursively remove cache folders, and getTintedDrawable recolours
 * vector drawables.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.widget.ImageView;

import cn.solnoto.bmbase.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import app.norvaria.skybase.widget.GlideHelper;
import app.common.AppUtils;
import app.common.DensityUtil;

public class ImageLoader2 {
    /**
     * The display methods below name this same drawable directly rather than reading the constant.
     */
    public static final int DEFAULT = R.drawable.bm_default_photo_s;

    public static void displayDrawerBanner(String path, ImageView imageView) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.showImageOnLoading(R.drawable.default_drawer_banma);
        // RGB_565 uses two bytes per pixel and has no alpha channel, so transparent parts of an
        // image render opaque.
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().displayImage(path, imageView, build.build());
    }

    /**
     * Removes the cache directories StorageUtils reports for this context, external-preferred
     * first; each is skipped when it does not exist. Deletion runs synchronously on the caller's
     * thread, so a large cache blocks until done.
     */
    public static void clearDiskCache(Context context) {
        File individualCacheDir = StorageUtils.getCacheDirectory(context, true);
        if (individualCacheDir.exists()) {
            deleteRecursively(individualCacheDir);
        }

        File cacheDir = StorageUtils.getCacheDirectory(context);
        if (cacheDir.exists()) {
            deleteRecursively(cacheDir);
        }

    }

    /**
     * Depth-first delete: a plain file is removed directly, while a directory has every listed
     * child removed first, because File.delete only succeeds on an empty directory. A null listing
     * skips the loop, and a path that does not exist ends in a delete that just returns false.
     * Example: cache/a/b.jpg goes first, then cache/a, then cache.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            String[] children = file.list();
            if (children != null) {

                for (int index = 0; index < children.length; ++index) {
                    // Child paths are rebuilt from the parent's absolute path and the bare names
                    // from list; the exists check skips entries gone since the listing.
                    File child = new File(file.getAbsolutePath() + "/" + children[index]);
                    if (child.exists()) {
                        deleteRecursively(child);
                    }
                }

            }

            // Runs after the loop so the directory is as empty as the child deletions could make
            // it.
            file.delete();
        }
    }

    /**
     * Loads the resource through the app context and applies an SRC_IN colour filter only when it
     * is a VectorDrawable, so its drawn pixels take the given colour and transparent pixels stay
     * clear; any other drawable type is returned without a filter.
     */
    public static Drawable getTintedDrawable(int resId, int color) {
        Drawable drawable = AppUtils.getContext().getResources().getDrawable(resId);
        if (drawable instanceof VectorDrawable) {
            ((VectorDrawable) drawable).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * No failure or empty-URI image is set, so a failed load leaves the small placeholder showing,
     * and a null or empty path makes the loader clear the view.
     */
    public static void displayDefaultPhotoSmall(String path,
                                                ImageView imageView) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.showImageOnLoading(R.drawable.bm_default_photo_s);
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().displayImage(path, imageView, build.build());
    }

    /**
     * Builds exactly the same options as displayDefaultPhotoSmall, so the two behave the same.
     */
    public static void displayDefaultPhotoSmallAlt(String path,
                                                   ImageView imageView) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.showImageOnLoading(R.drawable.bm_default_photo_s);
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().displayImage(path, imageView, build.build());
    }

    /**
     * Same option set as the small variant, with the large default photo as the loading image.
     */
    public static void displayDefaultPhotoLarge(String path,
                                                ImageView imageView) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.showImageOnLoading(R.drawable.default_photo_l);
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().displayImage(path, imageView, build.build());
    }

    /**
     * The listener gets the start, completion, failure and cancel callbacks for this load while
     * the view shows the small placeholder.
     */
    public static void displaySmallWithListener(String path,
                                                ImageView imageView,
                                                SimpleImageLoadingListener simpleImageLoadingListener) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.showImageOnLoading(R.drawable.bm_default_photo_s);
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().displayImage(path, imageView, build.build(), simpleImageLoadingListener);
    }

    /**
     * The platform white colour resource is the loading image, so the view stays blank white until
     * the bitmap arrives.
     */
    public static void displayWhiteWithListener(String path, ImageView imageView, SimpleImageLoadingListener simpleImageLoadingListener) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.showImageOnLoading(android.R.color.white);
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().displayImage(path, imageView, build.build(), simpleImageLoadingListener);
    }

    /**
     * A ready Drawable replaces the resource id as loading image; the same Drawable object is
     * shown for every load that passes it in.
     */
    public static void displayWithDrawableAndListener(String path, ImageView imageView, Drawable drawable, SimpleImageLoadingListener simpleImageLoadingListener) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.showImageOnLoading(drawable);
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().displayImage(path, imageView, build.build(), simpleImageLoadingListener);
    }

    /**
     * Builds the same options as displayWithPlaceholder, with the caller's resource as the loading
     * image.
     */
    public static void displayWithResourcePlaceholder(String path, ImageView imageView, int placeholderResId) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.showImageOnLoading(placeholderResId);
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().displayImage(path, imageView, build.build());
    }

    public static void displayWithPlaceholder(String path, ImageView imageView, int placeholderResId) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.showImageOnLoading(placeholderResId);
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().displayImage(path, imageView, build.build());
    }

    /**
     * The one placeholder id fills the loading, stub, empty-URI and failure slots, so the view
     * shows it in every state except success; corners and cornerOption go straight to
     * RoundedDisplayer.
     */
    public static void displayWithCorners(String path, int corners, int cornerOption, int placeholderResId, ImageView imageView) {
        ImageLoader.getInstance().displayImage(path, imageView, new DisplayImageOptions.Builder().showImageOnLoading(placeholderResId).showStubImage(placeholderResId).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId).resetViewBeforeLoading(false).displayer(new RoundedDisplayer(corners, cornerOption)).build());
    }

    /**
     * No target view: the decoded bitmap reaches the caller only through the listener, and the
     * caching flags let a later display of the same path be served from cache.
     */
    public static void preloadImage(String path, SimpleImageLoadingListener imageLoadingListener) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(android.R.color.white);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false);
        ImageLoader.getInstance().loadImage(path, builder.build(), imageLoadingListener);
    }

    /**
     * Uses the small default placeholder and treats the radius as dp, converted in
     * displayRoundedWithOptions.
     */
    public static void displayRoundedPhoto(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedWithOptions(context, path, imageView, R.drawable.bm_default_photo_s, cornerRadiusDp, true);
    }

    public static void displayRoundedWithRadius(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithOptions(context, path, imageView, placeholderResId, cornerRadiusDp, true);
    }

    /**
     * Sets caching, RGB_565, a RoundedDisplayer and the placeholder, but no failure or empty-URI
     * image. With convertDp true the radius goes through DensityUtil.dpToPx; with false, a value
     * of 8 is used as 8 pixels. The context parameter is not read.
     */
    public static void displayRoundedWithOptions(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadius, boolean convertDp) {
        DisplayImageOptions.Builder displayImageOptions = new DisplayImageOptions.Builder();
        displayImageOptions.cacheInMemory(true);
        int radiusPixels = convertDp ? DensityUtil.dpToPx(cornerRadius) : cornerRadius;
        displayImageOptions.bitmapConfig(Bitmap.Config.RGB_565);
        displayImageOptions.displayer(new RoundedDisplayer(radiusPixels));
        displayImageOptions.showImageOnLoading(placeholderResId);
        displayImageOptions.cacheOnDisk(true);
        ImageLoader.getInstance().displayImage(path, imageView, displayImageOptions.build());
    }

    /**
     * Returns before building a request when the context is an Activity that is already destroyed,
     * so no load starts for a finished screen; other contexts, such as an application context,
     * always proceed. The radius goes to GlideLoadListener as a transform, and the placeholder
     * shows until Glide sets the result.
     */
    public static void displayWithGlide(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        GlideHelper.getRequestManagerForContext(context).load(path).transform(new GlideLoadListener(context, cornerRadiusDp)).placeholder(placeholderResId).into(imageView);
    }

    /**
     * The overloads from here on add no behaviour: each forwards its arguments unchanged to one
     * core method above, so editing a core method changes every alias that reaches it. This
     * path-plus-view group always ends in the small default photo.
     */
    public static void displayImage(String path, ImageView imageView) {
        displayDefaultPhotoSmall(path, imageView);
    }

    public static void loadImage(String path, ImageView imageView) {
        displayDefaultPhotoSmall(path, imageView);
    }

    public static void load(String path, ImageView imageView) {
        displayDefaultPhotoSmall(path, imageView);
    }

    public static void display(String path, ImageView imageView) {
        displayDefaultPhotoSmall(path, imageView);
    }

    public static void loadLogo(String path, ImageView imageView) {
        displayDefaultPhotoSmall(path, imageView);
    }

    /**
     * Path, view and placeholder id: every overload in this group ends in displayWithPlaceholder.
     */
    public static void displayImage(String path, ImageView imageView, int placeholderResId) {
        displayWithPlaceholder(path, imageView, placeholderResId);
    }

    public static void loadImage(String path, ImageView imageView, int placeholderResId) {
        displayWithPlaceholder(path, imageView, placeholderResId);
    }

    public static void load(String path, ImageView imageView, int placeholderResId) {
        displayWithPlaceholder(path, imageView, placeholderResId);
    }

    public static void loadImageWithDefault(String path, ImageView imageView, int placeholderResId) {
        displayWithPlaceholder(path, imageView, placeholderResId);
    }

    public static void loadWithDefault(String path, ImageView imageView, int placeholderResId) {
        displayWithPlaceholder(path, imageView, placeholderResId);
    }

    public static void displayImageWithDefault(String path, ImageView imageView, int placeholderResId) {
        displayWithPlaceholder(path, imageView, placeholderResId);
    }

    public static void loadImageWithPlaceholder(String path, ImageView imageView, int placeholderResId) {
        displayWithPlaceholder(path, imageView, placeholderResId);
    }

    public static void displayImageWithPlaceholder(String path, ImageView imageView, int placeholderResId) {
        displayWithPlaceholder(path, imageView, placeholderResId);
    }

    /**
     * Listener overloads show the white loading image, not the small default photo.
     */
    public static void displayImage(String path, ImageView imageView, SimpleImageLoadingListener simpleImageLoadingListener) {
        displayWhiteWithListener(path, imageView, simpleImageLoadingListener);
    }

    public static void load(String path, ImageView imageView, SimpleImageLoadingListener simpleImageLoadingListener) {
        displayWhiteWithListener(path, imageView, simpleImageLoadingListener);
    }

    /**
     * No view here: these two only preload and report through the listener.
     */
    public static void loadImage(String path, SimpleImageLoadingListener imageLoadingListener) {
        preloadImage(path, imageLoadingListener);
    }

    public static void loadBitmap(String path, SimpleImageLoadingListener imageLoadingListener) {
        preloadImage(path, imageLoadingListener);
    }

    /**
     * Context, path, view and a dp radius: every overload in this run ends in displayRoundedPhoto
     * with the small default placeholder; names that mention size, mode, icon or corner add no
     * extra option.
     */
    public static void loadImage(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void load(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void displayImage(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void display(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void displayRoundImage(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadAvatar(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadRoundImage(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadImageWithSize(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadIcon(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadWithSize(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadWithCorner(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadWithMode(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadSizedImage(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadRoundedImage(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    public static void loadImageWithRadius(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    /**
     * Unlike the neighbouring four-argument overloads, this one passes convertDp false, so the
     * radius is taken as pixels.
     */
    public static void loadRounded(Context context, String path, ImageView imageView, int cornerRadiusPx) {
        displayRoundedWithOptions(context, path, imageView, R.drawable.bm_default_photo_s, cornerRadiusPx, false);
    }

    /**
     * Five-argument overloads keep the caller's placeholder and treat the radius as dp.
     */
    public static void loadImage(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    public static void load(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    public static void display(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    public static void displayImage(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    public static void loadWithPlaceholder(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    public static void loadImageWithPlaceholder(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    public static void displayRoundImageWithDefault(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    public static void loadImageWithContext(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    public static void loadImageWithDefault(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    public static void loadRoundImage(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadiusDp) {
        displayRoundedWithRadius(context, path, imageView, placeholderResId, cornerRadiusDp);
    }

    /**
     * Passes the convertDp flag through, so the caller chooses dp or pixels.
     */
    public static void loadImageWithDefault(Context context, String path, ImageView imageView, int placeholderResId, int cornerRadius, boolean convertDp) {
        displayRoundedWithOptions(context, path, imageView, placeholderResId, cornerRadius, convertDp);
    }

    /**
     * Same result as getTintedDrawable: only vector drawables get the filter.
     */
    public static Drawable tintDrawable(int resId, int color) {
        return getTintedDrawable(resId, color);
    }

    /**
     * Same as clearDiskCache, including the synchronous delete on the caller's thread.
     */
    public static void clearCache(Context context) {
        clearDiskCache(context);
    }

    /**
     * Forwards to displayWithCorners with the arguments in the same order.
     */
    public static void display(String path, int corners, int cornerOption, int placeholderResId, ImageView imageView) {
        displayWithCorners(path, corners, cornerOption, placeholderResId, imageView);
    }

    public static void loadThumb(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }

    /**
     * Sets no fade; the result is the same rounded dp display as displayRoundedPhoto.
     */
    public static void displayWithFade(Context context, String path, ImageView imageView, int cornerRadiusDp) {
        displayRoundedPhoto(context, path, imageView, cornerRadiusDp);
    }
}
