/*
 * Tracks where this view sits in its window and hands its visible rectangle, shifted by the view's
 * window location, to subclasses through onRectChanged. Attaching registers scroll and pre-draw
 * listeners, and each scroll calls updatePosition. That update recomputes the rect only when
 * forced, immediate, when shown differs from stateChanged, or when the window location moved. It
 * reports only a rect that differs from the last one. The shown flag combines window and view
 * visibility, paused gates all updates, and detaching removes the listeners and clears the layout
 * token.
 */
package overlay;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public abstract class WindowOverlayView extends View {

  /**
   * True only when both windowVisible and viewVisible hold, as set by onWindowVisibilityChanged
   * and setVisibility; detaching forces it false.
   */
  public boolean shown = false;
  public boolean windowVisible = false;
  public boolean viewVisible = false;
  public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
  public boolean listenersAttached;
  public boolean paused;
  /**
   * Each scroll in the view tree triggers a non-forced update, which does nothing unless the
   * location or shown state changed.
   */
  public final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
    @Override
    public void onScrollChanged() {
      WindowOverlayView.this.updatePosition(false, false);
    }
  };
  public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
    @Override
    public boolean onPreDraw() {
      return true;
    }
  };
  /**
   * Starts at (0, 0), so a view first found at the window origin does not count as moved.
   */
  public int[] lastLocation = new int[2];
  public boolean stateChanged = false;
  public Rect lastRect;
  public int lastWidth = -1;
  public int lastHeight = -1;

  public WindowOverlayView(Context context) {
    super(context);
  }

  public WindowOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public WindowOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public WindowOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Subtracts the location in window from the global visible rect. For example, a left edge of 100
   * with a location x of 40 gives a left edge of 60.
   */
  public void computeScreenRect(Rect outRect) {
    getGlobalVisibleRect(outRect);
    int[] loc = new int[2];
    getLocationInWindow(loc);
    outRect.left -= loc[0];
    outRect.right -= loc[0];
    outRect.top -= loc[1];
    outRect.bottom -= loc[1];
  }

  public abstract void onRectChanged(Rect rect);

  /**
   * Stops position updates until resumeUpdates() is called.
   */
  public void pauseUpdates() {
    paused = true;
  }

  /**
   * Resumes position updates.
   */
  public void resumeUpdates() {
    this.paused = false;
  }

  /**
   * Recomputes the visible rect and reports it when the location or shown state has changed.
   */
  public final void updatePosition(boolean force, boolean immediate) {
    if (!this.paused) {
      int[] location = new int[2];
      getLocationInWindow(location);
      boolean shownChanged = this.stateChanged != this.shown;
      // For example, with force and immediate false, shown equal to stateChanged and the location
      // still (40, 10) as last time, nothing is recomputed.
      if (force || shownChanged || location[0] != this.lastLocation[0] || location[1] != this.lastLocation[1] || immediate) {
        this.lastLocation = location;
        Rect newRect = new Rect();
        computeScreenRect(newRect);
        // Comparing with the stored rect keeps onRectChanged from firing twice for the same rect.
        if (this.lastRect == null || !this.lastRect.equals(newRect)) {
          this.lastRect = newRect;
          onRectChanged(newRect);
        }
      }
    }
  }


  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.layoutParams.token = getWindowToken();
    this.layoutParams.setTitle("SurfaceView");
    this.viewVisible = getVisibility() == View.VISIBLE;
    // The flag keeps a re-attach from registering the same listeners twice.
    if (!this.listenersAttached) {
      ViewTreeObserver observer = getViewTreeObserver();
      observer.addOnScrollChangedListener(this.scrollListener);
      observer.addOnPreDrawListener(this.preDrawListener);
      this.listenersAttached = true;
    }
  }

  @Override
  public void onDetachedFromWindow() {
    if (this.listenersAttached) {
      ViewTreeObserver observer = getViewTreeObserver();
      observer.removeOnScrollChangedListener(this.scrollListener);
      observer.removeOnPreDrawListener(this.preDrawListener);
      this.listenersAttached = false;
    }
    // With shown cleared, this update runs only if the location moved, and it runs before the
    // token is dropped.
    this.shown = false;
    updatePosition(false, false);
    this.layoutParams.token = null;
    super.onDetachedFromWindow();
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    this.windowVisible = visibility == View.VISIBLE;
    // Unlike setVisibility, this path updates shown without requesting a layout.
    this.shown = this.windowVisible && this.viewVisible;
  }


  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    boolean viewVisible = visibility == View.VISIBLE;
    this.viewVisible = viewVisible;
    boolean shown = this.windowVisible && viewVisible;
    // For example, with the window visible, going from VISIBLE to GONE flips shown from true to
    // false and requests a layout, while repeating GONE does not.
    if (shown != this.shown) {
      requestLayout();
    }
    this.shown = shown;
  }

}
