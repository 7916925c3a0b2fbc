/*
 * Decides whether a pull gesture may start a refresh by passing the frame, content and header
 * unchanged to the library's default check for content that can be pulled down.
 */
package pullrefresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The default pull-to-refresh test of the BMRefresh* screens.
 */
public class PickerLauncher {

    /**
     * @return true when the content is scrolled to its top, so pulling down starts a refresh
     */
    public static boolean canRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
