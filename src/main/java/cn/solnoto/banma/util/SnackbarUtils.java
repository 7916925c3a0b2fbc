/*
 * Provides static helpers that show a Material Snackbar over an activity's content view. A null
 * activity is silently ignored. The plain variant only shows text. The top-news variant colours
 * the bar, whitens the action text and adds an action that opens the user square screen.
 */
package cn.solnoto.banma.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.solnoto.banma.home.R;

import com.google.android.material.snackbar.Snackbar;

import app.util.BMBaseRouter;

@Deprecated
public final class SnackbarUtils {
    private SnackbarUtils() {
        // Throws even when the constructor is reached through reflection, so the class can never
        // be instantiated.
        throw new AssertionError();
    }

    public static void showSnackbar(Activity ctx, String s, boolean isLong) {
        if (ctx == null) {
            return;
        }
        // Anchors on android.R.id.content so the Snackbar sits inside the activity's own layout.
        // isLong chooses between the long and short standard durations.
        Snackbar.make(ctx.getWindow().getDecorView().findViewById(android.R.id.content), s, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    public static void showTopNewsSnackbar(final Activity ctx, String title, boolean isLong) {
        if (ctx == null) {
            return;
        }
        final Snackbar snackbar = Snackbar.make(ctx.getWindow().getDecorView().findViewById(android.R.id.content), title, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);


        View view = snackbar.getView();

        // The background and action colour are set only when the Snackbar view is non-null.
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(ctx, R.color.text_color_green_2));
            snackbar.setActionTextColor(Color.WHITE);
        }

        snackbar.setAction("个人中心查看>", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BMBaseRouter.BMUserSquareActivity(null, 1);

            }
        }).show();
    }
}
