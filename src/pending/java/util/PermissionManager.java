package util;

import android.app.Activity;

import app.util.PermissionHelper;

/**
 * Runtime permission requests of the screens, run through PermissionHelper (which remembers
 * denied permissions so the user isn't asked again too soon), and the hint shown after a denial
 * telling where to turn the permission on.
 */
public class PermissionManager {

    /** Result of a permission request: all granted, or at least one denied. */
    public interface PermissionCallback extends PermissionHelper.PermissionCallback {
    }

    private static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Asks the activity's user for the permissions.
     */
    public void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        PermissionHelper.getInstance().requestPermissions(activity, callback, permissions);
    }

    /**
     * Asks for the permissions from the activity in front.
     */
    public void requestPermissions(PermissionCallback callback, String... permissions) {
        PermissionHelper.getInstance().requestPermissionsForCurrent(callback, permissions);
    }

    /**
     * Shows the hint after a denial, in the activity of the last request.
     */
    public void showPermissionTip(String message) {
        PermissionHelper.getInstance().showMessageDialog(message);
    }

    public void showSettingsTip(String message) {
        showPermissionTip(message);
    }

    public void showRationale(String message) {
        showPermissionTip(message);
    }
}
