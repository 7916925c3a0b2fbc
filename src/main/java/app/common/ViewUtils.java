/*
 * Renders views into bitmaps and pre-measures views that have not been laid out. captureView and
 * captureWebView draw into an RGB_565 bitmap, which has no alpha channel. measureView builds
 * measure specs from the view's layout params, so measured sizes can be read before layout.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * view utils
 */
public class ViewUtils {

    public static Bitmap captureView(View view) {
        // Uses the current laid-out size; a view with zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);

        return bitmap;
    }


    public static Bitmap captureWebView(WebView webView) {

        float scale = webView.getScale();
        int width = webView.getWidth();
        // Covers the full scaled content height, not just the visible part, rounded by adding 0.5
        // before truncation. Example: content height 1000 at scale 1.5 gives 1500.
        int height = (int) (webView.getContentHeight() * scale + 0.5);


        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        webView.draw(canvas);

        return bitmap;
    }


    public static void measureView(View view) {

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams == null) {
            // Without layout params, both dimensions are measured unconstrained.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
        } else {
            int childw;
            int childh;
            // WRAP_CONTENT and MATCH_PARENT are measured unconstrained; any other value is passed as an exact size.
            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    || layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                childw = 0;
                childw = View.MeasureSpec.makeMeasureSpec(childw, View.MeasureSpec.UNSPECIFIED);
            } else {
                childw = layoutParams.width;
                // Example: a width of 200 gives an EXACTLY spec of 200.
                childw = View.MeasureSpec.makeMeasureSpec(childw, View.MeasureSpec.EXACTLY);
            }

            if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                childh = 0;
                childh = View.MeasureSpec.makeMeasureSpec(childh, View.MeasureSpec.UNSPECIFIED);
            } else {
                childh = layoutParams.height;
                childh = View.MeasureSpec.makeMeasureSpec(childh, View.MeasureSpec.EXACTLY);
            }

            // Afterwards getMeasuredWidth and getMeasuredHeight hold the result.
            view.measure(childw, childh);
        }

    }

    public static void measure(View view) {
        measureView(view);
    }

    public static void prepareView(View view) {
        measureView(view);
    }
}
