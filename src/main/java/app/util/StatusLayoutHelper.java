/*
 * Wraps an existing content view in a StatusLayout and sets the text of its empty state.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import cn.solnoto.bmbase.widget.StatusLayout;

/**
 * Builds status layouts around existing content views.
 */
public class StatusLayoutHelper {

    /**
     * Puts a status layout in the place of the content view, holding it, with the given text for
     * the empty state.
     */
    public static StatusLayout create(Activity activity, String emptyText, View content) {
        // The caller places the returned layout where the content used to be. This method does not
        // add it to any parent.
        StatusLayout statusLayout = new StatusLayout(activity);
        statusLayout.setContentView(content);
        statusLayout.setEmptyText(emptyText);
        return statusLayout;
    }
}
