package app.norvaria.skybase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;
import java.net.URL;

import pa.h_2;
import pa.i_2;

/**
 * Narrows every request builder returned by the base class to ImageRequestBuilder, so callers keep
 * the app's extra options when chaining.
 */
public class GlideRequests extends com.bumptech.glide.l_2 {

    public GlideRequests(@NonNull Glide glide, @NonNull ma.l_2 lifecycle, @NonNull ma.r_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void X(@NonNull i_2 options) {
        // Stored options must be ImageRequestOptions; any other kind is wrapped in a fresh
        // ImageRequestOptions first so builders created later see the right type.
        if (options instanceof ImageRequestOptions) {
            super.X(options);
        } else {
            super.X(new ImageRequestOptions().a(options));
        }
    }

    @NonNull
    @Override
    public GlideRequests r(h_2<Object> listener) {
        return (GlideRequests) super.r(listener);
    }

    @NonNull
    @Override
    public synchronized GlideRequests s(@NonNull i_2 options) {
        return (GlideRequests) super.s(options);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> t(@NonNull Class<ResourceType> resourceClass) {
        // The only factory that constructs ImageRequestBuilder directly; the other typed overrides
        // rely on the base class routing through here, which is what makes their casts succeed.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> u() {
        // The cast holds only while the base class builds through t(); if that stops being true,
        // this throws ClassCastException.
        return (ImageRequestBuilder<Bitmap>) super.u();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> v() {
        return (ImageRequestBuilder<Drawable>) super.v();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> w() {
        return (ImageRequestBuilder<File>) super.w();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<ka.c_2> x() {
        return (ImageRequestBuilder<ka.c_2>) super.x();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> A(@Nullable Object model) {
        // Returns a File-typed builder for the given model, so the result is a file rather than a
        // drawable.
        return (ImageRequestBuilder<File>) super.A(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> B() {
        return (ImageRequestBuilder<File>) super.B();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> l(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.l(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> g(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.g(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> c(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.c(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> e(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.e(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> o(@Nullable @RawRes @androidx.annotation.DrawableRes Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.o(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> n(@Nullable Object string) {
        return (ImageRequestBuilder<Drawable>) super.n(string);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> q(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.q(string);
    }

    /**
     * Kept only to match the deprecated base method; the return type is narrowed like the rest.
     */
    @Deprecated
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> b(@Nullable URL url) {
        return (ImageRequestBuilder<Drawable>) super.b(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> d(@Nullable byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.d(model);
    }

    @NonNull
    @Override
    public synchronized GlideRequests V(@NonNull i_2 options) {
        return (GlideRequests) super.V(options);
    }
}
