/*
 * Two ways to ask for runtime permissions: instance methods that hand off to PermissionHelper, and
 * a Request builder that works on its own. A Request finds the missing permissions and may first
 * offer the listener a rationale step. It then adds a headless RequestFragment that asks the
 * system and passes the answer back through deliver. deliver reports every originally requested
 * permission to the listener, split into granted and denied.
 */
package util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionResult;
import app.permission.PermissionToken;
import app.permission.callback.PermissionListener;
import app.permission.model.DeniedPermission;
import app.permission.model.PermissionItem;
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

    /**
     * Created lazily on first use; synchronised so that two threads cannot create two instances.
     */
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

    /**
     * Starts a permission request from the activity: permissions(...), listener(...), then request().
     */
    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** One runtime permission request; the system's answer comes back through a headless fragment. */
    public static class Request {
        private final Activity activity;
        /**
         * Starts empty, so request() on a builder with no permissions reports an empty grant at
         * once.
         */
        private String[] permissions = new String[0];
        private PermissionListener listener;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permissions(String... permissions) {
            this.permissions = permissions != null ? permissions : new String[0];
            return this;
        }

        public Request listener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void request() {
            final List<String> missing = new ArrayList<>();
            List<PermissionItem> refusedBefore = new ArrayList<>();
            for (String p : permissions) {
                // Below API 23 permissions are granted at install time, so nothing counts as
                // missing and the result is all granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                    // True for a permission the user has refused before; such permissions are
                    // offered to the listener's rationale step.
                    if (activity.shouldShowRequestPermissionRationale(p)) {
                        refusedBefore.add(new PermissionItem(p));
                    }
                }
            }
            if (missing.isEmpty()) {
                // With nothing asked, deliver counts every requested permission as granted.
                deliver(new String[0], new int[0]);
                return;
            }
            // Without a listener the rationale step is skipped and the system is asked directly.
            if (!refusedBefore.isEmpty() && listener != null) {
                listener.onRationale(refusedBefore, new PermissionToken() {
                    @Override
                    public void proceed() {
                        // Asks for every missing permission, not only the ones refused before.
                        ask(missing);
                    }

                    @Override
                    public void cancel() {
                        // Cancelling reports all missing permissions as denied without asking the
                        // system.
                        int[] results = new int[missing.size()];
                        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                        deliver(missing.toArray(new String[0]), results);
                    }
                });
            } else {
                ask(missing);
            }
        }

        private void ask(List<String> missing) {
            RequestFragment fragment = new RequestFragment();
            // Set as plain fields rather than fragment arguments, so a fragment recreated by the
            // system comes back without them.
            fragment.request = this;
            fragment.asked = missing.toArray(new String[0]);
            FragmentManager fm = activity.getFragmentManager();
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state.
            fm.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
        }

        void deliver(String[] asked, int[] results) {
            List<PermissionItem> granted = new ArrayList<>();
            List<DeniedPermission> denied = new ArrayList<>();
            // Loops over all requested permissions, so those already held and never asked land in
            // granted: requesting CAMERA and STORAGE with CAMERA held, then refusing STORAGE,
            // gives granted [CAMERA] and denied [STORAGE].
            for (String p : permissions) {
                boolean refused = false;
                for (int i = 0; i < asked.length; i++) {
                    // An asked permission with no matching result, as when the system returns
                    // empty arrays after an interrupted request, counts as denied.
                    if (asked[i].equals(p) && (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED)) {
                        refused = true;
                    }
                }
                if (refused) {
                    denied.add(new DeniedPermission(p));
                } else {
                    granted.add(new PermissionItem(p));
                }
            }
            // With no listener the result is dropped.
            if (listener != null) {
                listener.onResult(new PermissionResult(granted, denied));
            }
        }
    }

    /** Asks the system for the permissions once added, hands the answer to its request and removes itself. */
    public static class RequestFragment extends Fragment {
        Request request;
        String[] asked;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has no request, so it only removes itself.
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request code is fixed and not checked in the result, since each fragment
                // serves a single request.
                requestPermissions(asked, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself before delivering, so its work is done by the time the
            // listener runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                request.deliver(permissions, grantResults);
            }
        }
    }
}
