/*
 * Static pass-throughs to the Glide singleton. They cover test-only setup and teardown, access to
 * the singleton and its disk cache directories, and request managers scoped to a fragment,
 * activity, context or view. Each request-manager method casts the result of Glide.with to
 * GlideRequests, so it throws ClassCastException if Glide returns any other manager type.
 */
package app.norvaria.skybase.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Static shortcuts to {@link Glide}.
 */
public final class GlideHelper {

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initWithBuilder(@NonNull Context context, @NonNull GlideBuilder builder) {
    // Installs a singleton built from the given builder in place of the default one that Glide.get
    // would lazily create.
    Glide.init(context, builder);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    // Releases the current singleton, so the next get or with call builds a fresh one.
    Glide.tearDown();
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initWithGlide(Glide glide) {
    Glide.init(glide);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void enableHardwareBitmaps() {
    Glide.enableHardwareBitmaps();
  }


  @NonNull
  public static Glide getGlide(@NonNull Context context) {
    // Creates the singleton on the first call and returns the same instance afterwards.
    return Glide.get(context);
  }

  /**
   * Alias of getGlide without the NonNull annotation.
   */
  public static Glide get(@NonNull Context context) {
    return getGlide(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // Null when Glide cannot obtain a cache directory for this context.
    return Glide.getPhotoCacheDir(context);
  }

  @Nullable
  public static File getPhotoCacheDirNamed(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  @NonNull
  public static GlideRequests getRequestManagerForSupportFragment(@NonNull
      androidx.fragment.app.Fragment fragment) {
    // The returned manager follows the fragment's lifecycle, so requests started through it stop
    // with that fragment.
    return (GlideRequests) Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests getRequestManagerForSupportActivity(@NonNull
      FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  @NonNull
  public static GlideRequests getRequestManagerForActivity(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  @NonNull
  public static GlideRequests getRequestManagerForContext(@NonNull Context context) {
    // The scope depends on the kind of context passed in; an application context ties requests to
    // the whole app's lifetime.
    return (GlideRequests) Glide.with(context);
  }

  @Deprecated
  @NonNull
  public static GlideRequests getRequestManagerForFragment(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }


  @NonNull
  public static GlideRequests getRequestManagerForView(@NonNull View view) {
    // Glide resolves the view's hosting fragment or activity and scopes requests to it.
    return (GlideRequests) Glide.with(view);
  }
}
