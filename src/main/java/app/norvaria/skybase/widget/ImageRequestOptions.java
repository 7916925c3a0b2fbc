/*
 * Bundles request settings into Glide option objects that can be passed to apply on a builder,
 * returning ImageRequestOptions from each chaining call so chains keep this type. The static
 * factories that take an argument each create a new instance and apply one setting, so the result
 * belongs to its caller and can be changed further. The six parameterless presets differ: each is
 * built on its first call, auto-cloned and stored in a public static field, and later calls return
 * the stored object while the field stays non-null. Instance methods forward to RequestOptions and
 * cast, which holds because the superclass returns this object or a clone of the same runtime
 * class.
 */
package app.norvaria.skybase.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载相关配置
 */

public final class ImageRequestOptions extends RequestOptions implements Cloneable{

    /**
     * Shared presets, null until their accessor first runs. Because each is auto-cloned and
     * locked, calling a setter on one returns a changed copy and leaves the shared object intact.
     * Assigning these public fields from elsewhere replaces the preset for all later callers.
     */
    public static ImageRequestOptions cachedDontTransform, cachedCenterCrop,
            cachedFitCenter, cachedCenterInside, cachedCircleCrop, cachedDontAnimate;

    /**
     * Only the first call, while the field is still null, constructs the circle-crop preset;
     * autoClone locks it before it is stored.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions circleCropOptions() {
        if (cachedCircleCrop == null) {
            cachedCircleCrop = new ImageRequestOptions().circleCrop().autoClone();
        }
        return cachedCircleCrop;
    }

    /**
     * New object on every call, never shared: sizeMultiplierOf(0.5f) on a 400 by 300 target loads
     * 200 by 150.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
        return new ImageRequestOptions().sizeMultiplier(value);
    }

    /**
     * With true, the memory cache is skipped for requests this is applied to.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new ImageRequestOptions().skipMemoryCache(skipMemoryCache);
    }

    /**
     * Sets the class the resource is decoded to, such as Bitmap.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return new ImageRequestOptions().decode(clazz);
    }

    /**
     * Timeout in milliseconds, zero or more by the annotation.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions timeoutOf(@IntRange(from = 0) int value) {
        return new ImageRequestOptions().timeout(value);
    }

    /**
     * Disk caching policy as a standalone options object to merge into a builder.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return new ImageRequestOptions().diskCacheStrategy(strategy);
    }

    /**
     * Downsampling policy used while decoding to the target size.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions downsampleOf(@NonNull DownsampleStrategy downsampleStrategy) {
        return new ImageRequestOptions().downsample(downsampleStrategy);
    }

    /**
     * Format used when writing the transformed result to the disk cache.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new ImageRequestOptions().encodeFormat(format);
    }

    /**
     * Quality from 0 to 100 for that write. For example, qualityOf(80) only has an effect with a
     * lossy format from encodeFormatOf.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions qualityOf(@IntRange(from = 0, to = 100) int value) {
        return new ImageRequestOptions().encodeQuality(value);
    }

    /**
     * Error drawable given as a resource id; errorDrawableOf below takes a Drawable instead.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions errorOf(@DrawableRes int errorId) {
        return new ImageRequestOptions().error(errorId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions errorDrawableOf(@Nullable Drawable errorDrawable) {
        return new ImageRequestOptions().error(errorDrawable);
    }

    /**
     * Fit-center preset, created and locked on the first call like the other cached presets.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions fitCenterOptions() {
        if (cachedFitCenter == null) {
            cachedFitCenter = new ImageRequestOptions().fitCenter().autoClone();
        }
        return cachedFitCenter;
    }

    /**
     * Bitmap pixel format preferred when decoding.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions decodeFormatOf(@NonNull DecodeFormat format) {
        return new ImageRequestOptions().format(format);
    }

    /**
     * frameOf(500_000) picks the video frame at half a second, since the value is in microseconds.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions frameOf(@IntRange(from = 0) long value) {
        return new ImageRequestOptions().frame(value);
    }

    /**
     * Preset that turns off transition animations. It is shared and locked, so chaining on it
     * yields a copy.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions dontAnimateOptions() {
        if (cachedDontAnimate == null) {
            cachedDontAnimate = new ImageRequestOptions().dontAnimate().autoClone();
        }
        return cachedDontAnimate;
    }

    /**
     * Preset that removes all transformations. Being shared and locked, it leaves the stored
     * object unchanged when more settings are chained.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions dontTransformOptions() {
        if (cachedDontTransform == null) {
            cachedDontTransform = new ImageRequestOptions().dontTransform().autoClone();
        }
        return cachedDontTransform;
    }

    /**
     * Sets one typed option; the shared T ties the value type to the key at compile time.
     */
    @NonNull
    @CheckResult
    public static <T> ImageRequestOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
        return new ImageRequestOptions().set(option, value);
    }

    /**
     * overrideOf(128) gives the same target as overrideSizeOf(128, 128).
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions overrideOf(int size) {
        return new ImageRequestOptions().override(size);
    }

    /**
     * Fixed target size in pixels, width then height.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions overrideSizeOf(int width, int height) {
        return new ImageRequestOptions().override(width, height);
    }

    /**
     * Placeholder given as a resource id; the Drawable form follows.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions placeholderOf(@DrawableRes int placeholderId) {
        return new ImageRequestOptions().placeholder(placeholderId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions placeholderDrawableOf(@Nullable Drawable placeholderDrawable) {
        return new ImageRequestOptions().placeholder(placeholderDrawable);
    }

    /**
     * One required Bitmap transformation; a resource type it cannot handle fails the load.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions bitmapTransformOf(@NonNull Transformation<Bitmap> transformation) {
        return new ImageRequestOptions().transform(transformation);
    }

    /**
     * Queue priority for requests these options are applied to.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions priorityOf(@NonNull Priority priority) {
        return new ImageRequestOptions().priority(priority);
    }

    /**
     * Center-crop preset, built once and then returned as the same locked object.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions centerCropOptions() {
        if (cachedCenterCrop == null) {
            cachedCenterCrop = new ImageRequestOptions().centerCrop().autoClone();
        }
        return cachedCenterCrop;
    }

    /**
     * Center-inside preset, cached the same way as centerCropOptions.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions centerInsideOptions() {
        if (cachedCenterInside == null) {
            cachedCenterInside = new ImageRequestOptions().centerInside().autoClone();
        }
        return cachedCenterInside;
    }

    /**
     * A new key changes the cache identity, so loads of the same model miss entries cached under a
     * different key.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions signatureOf(@NonNull Key key) {
        return new ImageRequestOptions().signature(key);
    }

    /**
     * Starts from the library defaults with nothing set; setters then change this instance in
     * place until it is locked or auto-cloned.
     */
    public ImageRequestOptions() {

    }

    /**
     * Narrows the return type only. With auto-clone on, the change goes to a returned copy, which
     * is why callers must use the result.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Independent copy of all settings; it is not locked, so the cached presets can be cloned and
     * then changed.
     */
    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions disallowHardwareConfig() {
        return (ImageRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (ImageRequestOptions) super.timeout(timeout);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.transform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    /**
     * Replaces the transformations with a single Bitmap one, applied as a required step.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    @SafeVarargs
    @Override
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transform(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (ImageRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestOptions) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions error(@Nullable Drawable errorDrawable) {
        return (ImageRequestOptions) super.error(errorDrawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions fallback(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions fallback(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (ImageRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * After locking, a change on an instance that is not auto-cloning throws instead of altering
     * it.
     */
    @NonNull
    @Override
    public ImageRequestOptions lock() {
        return (ImageRequestOptions) super.lock();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions override(int size) {
        return (ImageRequestOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    /**
     * Merges other into these options; values set in other win, and values it leaves unset are
     * kept.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (ImageRequestOptions) super.apply(other);
    }

    /**
     * Turns on auto-clone and locks this instance. The cached presets rely on this to stay
     * unchanged while shared.
     */
    @NonNull
    @Override
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    /**
     * Required center-crop transformation; it fails on resource types without a matching
     * transformation, unlike optionalCenterCrop.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    /**
     * Sets the key that is mixed into the cache key, as signatureOf does for a new instance.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions signature(@NonNull Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }


}
