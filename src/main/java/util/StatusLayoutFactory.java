/*
 * Wraps a content view in a new status layout and, when a listener is given, connects the layout's
 * retry click to that listener.
 */
package util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.solnoto.bmbase.widget.StatusLayout;
import cn.solnoto.bmbase.widget.StatusLayoutConfig;

/**
 * Builds status layouts around existing content views.
 */
public class StatusLayoutFactory {

    /**
     * Puts a status layout in the place of the content view, holding it; tapping the retry message
     * calls the listener.
     */
    public static StatusLayout create(Context context, ViewGroup content, final StatusLayoutConfig.OnRetryListener listener) {
        StatusLayout statusLayout = new StatusLayout(context);
        statusLayout.setContentView(content);
        // With a null listener no retry click listener is set, so taps on the retry view do
        // nothing here.
        if (listener != null) {
            statusLayout.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRetryClick();
                }
            });
        }
        return statusLayout;
    }
}
