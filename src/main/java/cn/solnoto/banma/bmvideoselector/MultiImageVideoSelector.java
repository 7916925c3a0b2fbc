/*
 * Options are kept in fields set by chained calls and turned into an intent only in start. start
 * opens the picker through an implicit ACTION_VIEW on PICKER_URI, limited to the caller's own
 * package. The defaults are camera on, nine items and multi mode. create ignores its context, so
 * the builder holds no reference to it.
 */
package cn.solnoto.banma.bmvideoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builder that opens the gallery picker for images and videos. The picker returns RESULT_OK with
 * either a "path" extra (one chosen video) or a "select_result" list of image paths.
 */
public class MultiImageVideoSelector {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";

    /**
     * These values must match MultiImageSelectorActivity, where 0 means single and any other value
     * behaves as multi.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final String PICKER_URI = "banmabang://multiselectphoto";

    private boolean mShowCamera = true;
    private int mMaxCount = 9;
    private int mMode = MODE_MULTI;

    private MultiImageVideoSelector() {
    }

    public static MultiImageVideoSelector create(Context context) {
        return new MultiImageVideoSelector();
    }

    /** Whether the first grid cell opens the camera. */
    public MultiImageVideoSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /** At most this many items can be picked in multi mode. */
    public MultiImageVideoSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    public MultiImageVideoSelector single() {
        mMode = MODE_SINGLE;
        return this;
    }

    public MultiImageVideoSelector multi() {
        mMode = MODE_MULTI;
        return this;
    }

    /** Opens the picker; the result comes back to activity.onActivityResult with requestCode. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PICKER_URI));
        // setPackage limits resolution to this app, so the scheme is only matched by the app's own
        // picker.
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_SHOW_CAMERA, mShowCamera);
        // A count of zero or below is sent as 9, e.g. count(0) gives 9; no upper bound is applied.
        intent.putExtra(EXTRA_SELECT_COUNT, mMaxCount <= 0 ? 9 : mMaxCount);
        intent.putExtra(EXTRA_SELECT_MODE, mMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
