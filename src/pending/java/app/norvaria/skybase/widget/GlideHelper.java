package app.norvaria.skybase.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import e.k1_2;
import e.o0_2;
import e.q0_2;

import java.io.File;

/**
 * Static shortcuts to {@link Glide}.
 */
public final class GlideHelper {

  /**
   * These calls are meant for tests, hence the suppressed lint warning.
   */
  @SuppressLint("VisibleForTests")
  @k1_2
  public static void initWithBuilder(@o0_2 Context context, @o0_2 GlideBuilder builder) {
    Glide.init(context, builder);
  }

  @SuppressLint("VisibleForTests")
  @k1_2
  public static void tearDown() {
    Glide.y();
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  @k1_2
  public static void initWithGlide(Glide glide) {
    Glide.init(glide);
  }

  @SuppressLint("VisibleForTests")
  @k1_2
  public static void clearMemory() {
    Glide.d();
  }


  @o0_2
  public static Glide getGlide(@o0_2 Context context) {
    return Glide.get(context);
  }

  @q0_2
  public static File getPhotoCacheDir(@o0_2 Context context) {
    return Glide.getPhotoCacheDir(context);
  }

  @q0_2
  public static File getPhotoCacheDirNamed(@o0_2 Context context, @o0_2 String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  @o0_2
  public static GlideRequests getRequestManagerForSupportFragment(@o0_2
      androidx.fragment.app.Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  @o0_2
  public static GlideRequests getRequestManagerForSupportActivity(@o0_2
      FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  @o0_2
  public static GlideRequests getRequestManagerForActivity(@o0_2 Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  @o0_2
  public static GlideRequests getRequestManagerForContext(@o0_2 Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @Deprecated
  @o0_2
  public static GlideRequests getRequestManagerForFragment(@o0_2 Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }


  @o0_2
  public static GlideRequests getRequestManagerForView(@o0_2 View view) {
    return (GlideRequests) Glide.with(view);
  }
}
