package app.norvaria.skybase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import e.j_2;
import e.o0_2;
import e.q0_2;
import e.v0_2;

import java.io.File;
import java.net.URL;

import pa.h_2;
import pa.i_2;

/**
 * Narrows every request builder returned by the base class to ImageRequestBuilder, so callers keep
 * the app's extra options when chaining.
 */
public class GlideRequests extends com.bumptech.glide.l_2 {

    public GlideRequests(@o0_2 Glide glide, @o0_2 ma.l_2 lifecycle, @o0_2 ma.r_2 treeNode, @o0_2 Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void X(@o0_2 i_2 options) {
        // Stored options must be ImageRequestOptions; any other kind is wrapped in a fresh
        // ImageRequestOptions first so builders created later see the right type.
        if (options instanceof ImageRequestOptions) {
            super.X(options);
        } else {
            super.X(new ImageRequestOptions().a(options));
        }
    }

    @o0_2
    @Override
    public GlideRequests r(h_2<Object> listener) {
        return (GlideRequests) super.r(listener);
    }

    @o0_2
    @Override
    public synchronized GlideRequests s(@o0_2 i_2 options) {
        return (GlideRequests) super.s(options);
    }

    @o0_2
    @j_2
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> t(@o0_2 Class<ResourceType> resourceClass) {
        // The only factory that constructs ImageRequestBuilder directly; the other typed overrides
        // rely on the base class routing through here, which is what makes their casts succeed.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Bitmap> u() {
        // The cast holds only while the base class builds through t(); if that stops being true,
        // this throws ClassCastException.
        return (ImageRequestBuilder<Bitmap>) super.u();
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> v() {
        return (ImageRequestBuilder<Drawable>) super.v();
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<File> w() {
        return (ImageRequestBuilder<File>) super.w();
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<ka.c_2> x() {
        return (ImageRequestBuilder<ka.c_2>) super.x();
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<File> A(@q0_2 Object model) {
        // Returns a File-typed builder for the given model, so the result is a file rather than a
        // drawable.
        return (ImageRequestBuilder<File>) super.A(model);
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<File> B() {
        return (ImageRequestBuilder<File>) super.B();
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> l(@q0_2 Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.l(bitmap);
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> g(@q0_2 Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.g(drawable);
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> c(@q0_2 Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.c(uri);
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> e(@q0_2 File file) {
        return (ImageRequestBuilder<Drawable>) super.e(file);
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> o(@q0_2 @v0_2 @e.v_2 Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.o(resourceId);
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> n(@q0_2 Object string) {
        return (ImageRequestBuilder<Drawable>) super.n(string);
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> q(@q0_2 String string) {
        return (ImageRequestBuilder<Drawable>) super.q(string);
    }

    /**
     * Kept only to match the deprecated base method; the return type is narrowed like the rest.
     */
    @Deprecated
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> b(@q0_2 URL url) {
        return (ImageRequestBuilder<Drawable>) super.b(url);
    }

    @o0_2
    @j_2
    @Override
    public ImageRequestBuilder<Drawable> d(@q0_2 byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.d(model);
    }

    @o0_2
    @Override
    public synchronized GlideRequests V(@o0_2 i_2 options) {
        return (GlideRequests) super.V(options);
    }
}
