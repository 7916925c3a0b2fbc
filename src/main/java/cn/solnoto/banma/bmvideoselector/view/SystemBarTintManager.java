/*
 * The constructor creates the tint view with the platform's status_bar_height and adds it, hidden,
 * to the decor view; the setters afterwards only change its visibility and background.
 * statusBarTintEnabled mirrors that visibility for isStatusBarTintEnabled. Each instance adds its
 * own view, so two managers on one activity add two views.
 */
package cn.solnoto.banma.bmvideoselector.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints a coloured view behind a translucent status bar: the window must draw under the status
 * bar (FLAG_TRANSLUCENT_STATUS), this adds a status-bar-high view at the top of the decor view.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        // Top gravity keeps the view at the top of the decor view, where the status bar is drawn
        // over it.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // The view stays hidden until setStatusBarTintEnabled(true).
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    private static int getStatusBarHeight(Resources res) {
        // The height is looked up by name in the android package; if it is missing the result is
        // 0, and the view has no height.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public boolean isStatusBarTintEnabled() {
        return statusBarTintEnabled;
    }

    /**
     * @param res colour resource painted behind the status bar
     */
    public void setStatusBarTintResource(int res) {
        // The colour resource replaces any earlier background of the tint view.
        statusBarTintView.setBackgroundResource(res);
    }
}
