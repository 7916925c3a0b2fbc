/*
 * Wraps a permission library to request runtime permissions, report the outcome to a two-method
 * callback, and limit how often requests repeat. When permissions are denied, a timestamp is
 * stored per set of permission names through EventStats. When the library calls onRationale, the
 * request goes on only if that set has no timestamp or the stored one is over 12 hours old. The
 * singleton keeps the last request's activity, which showMessageDialog uses.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.common.AppUtils;
import app.common.EventStats;
import app.common.StringUtils;
import util.PermissionManager;
import app.permission.PermissionResult;
import app.permission.PermissionToken;
import app.permission.callback.PermissionListener;
import app.permission.model.DeniedPermission;
import app.permission.model.PermissionItem;

public class PermissionHelper {

    public static PermissionHelper instance = null;

    public PermissionCallback callback;

    public Activity activity;

    /**
     * Creation and lookup run under the class lock, so concurrent first calls get one instance.
     */
    public static PermissionHelper getInstance() {
        synchronized (PermissionHelper.class) {
            if (instance == null) {
                instance = new PermissionHelper();
            }
            return instance;
        }
    }

    /**
     * Each call replaces the stored callback and activity. callback1 keeps this request's
     * callback, so the result still reaches it if a later request replaces the field first.
     */
    public void requestPermissions(Activity context, final PermissionCallback callback, String... permissions) {
        this.callback = callback;
        this.activity = context;
        final PermissionCallback callback1 = this.callback;
        PermissionManager.with(context).permissions(permissions).listener(new PermissionListener() {
            @Override
            public void onResult(PermissionResult result) {
                // Any denied permission, even if others were granted, counts as a refusal;
                // agreePermission runs only when nothing was denied.
                if (result.getDeniedList().size() > 0) {
                    callback1.disagreePermission();
                    List<String> keys = new ArrayList<String>(4);
                    for (DeniedPermission pi : result.getDeniedList()) {
                        keys.add(pi.getName());
                    }
                    // Records the denied names so that onRationale for the same set is cancelled
                    // for the next 12 hours.
                    markPermissionsRequested(keys);
                } else {
                    callback1.agreePermission();
                }
            }

            @Override
            public void onRationale(List<PermissionItem> notReminds, PermissionToken token) {
                List<String> keys = new ArrayList<String>(4);
                for (PermissionItem pi : notReminds) {
                    keys.add(pi.getName());
                }
                if (shouldRequestAgain(keys)) {
                    token.proceed();
                } else {
                    token.cancel();
                }
            }
        }).request();
    }

    public void requestPermissionsForCurrent(PermissionCallback callback, String... permissions) {
        Activity current = AppUtils.getCurrentActivity();
        // With no current activity nothing is requested and the callback is never called.
        if (current != null) {
            requestPermissions(current, callback, permissions);
        }
    }

    public interface PermissionCallback {
        void agreePermission();

        void disagreePermission();
    }

    public static void markPermissionsRequested(List list) {
        recordPermissionRequest(list);
    }

    public static boolean shouldRequestAgain(List list) {
        return isPermissionRequestDue(list);
    }

    // Hash of the permission names, sorted and de-duplicated through a JSONObject's keys
    private static String computePairKeys(List<String> keys) {
        // Using each name as a JSONObject key drops duplicates. The names are then joined with no
        // separator, in the order the object's keys iterate, and hashed. Errors from put or from
        // the hash are swallowed.
        JSONObject keysJson = new JSONObject();
        for (String key : keys) {
            try {
                keysJson.put(key, "");
            } catch (Exception ex) {
            }
        }
        StringBuilder sb = new StringBuilder();
        Iterator iter = keysJson.keys();
        while (iter.hasNext()) {
            sb.append(iter.next());
        }
        String keyHash = "";
        try {
            keyHash = DigestUtils.hash(sb.toString());
        } catch (Exception ex) {
        }
        return keyHash;
    }

    public static boolean isPermissionRequestDue(List<String> keys) {
        String keyHash = computePairKeys(keys);
        String pairValue = EventStats.getValue("permission", keyHash);
        if (StringUtils.isEmpty(pairValue)) {
            return true;
        } else {
            // Throws NumberFormatException if the stored value is not a number. 12 hours is
            // 43,200,000 ms, so a stamp from 08:00 checked at 21:00 is 13 hours old and the
            // request is due.
            long p = Long.parseLong(pairValue);
            long current = System.currentTimeMillis();
            return (current - p) > (12 * 60 * 60 * 1000);
        }
    }

    public static void recordPermissionRequest(List<String> keys) {
        String keyHash = computePairKeys(keys);
        String pairValue = EventStats.getValue("permission", keyHash);
        long current = System.currentTimeMillis();
        // Writes only when there is no stamp or it is over 12 hours old, so repeated denials
        // inside the window do not move it later.
        if (StringUtils.isEmpty(pairValue)) {
            EventStats.putValue("permission", keyHash, String.valueOf(current));
        } else {
            if ((current - Long.parseLong(pairValue)) > (12 * 60 * 60 * 1000)) {
                EventStats.putValue("permission", keyHash, String.valueOf(current));
            }
        }
    }

    public final void showMessageDialog(String msg) {
        // Does nothing until a request has set activity, and the button and cancel listeners do
        // nothing of their own.
        if (activity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setTitle("")
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton(null, null)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
            AlertDialog ad = builder.create();
            ad.show();
        }
    }

    /**
     * The request and requestPermission overloads forward unchanged: with an activity to
     * requestPermissions, and without one to the current-activity form.
     */
    public void request(Activity context, PermissionCallback callback, String... permissions) {
        requestPermissions(context, callback, permissions);
    }

    public void request(PermissionCallback callback, String... permissions) {
        requestPermissionsForCurrent(callback, permissions);
    }

    public void requestPermission(Activity context, PermissionCallback callback, String... permissions) {
        requestPermissions(context, callback, permissions);
    }

    public void requestPermission(PermissionCallback callback, String... permissions) {
        requestPermissionsForCurrent(callback, permissions);
    }

    /**
     * Each show method from here down forwards its message to showMessageDialog.
     */
    public final void showPermissionTip(String msg) {
        showMessageDialog(msg);
    }

    public final void showSettingsHint(String msg) {
        showMessageDialog(msg);
    }

    public final void showDeniedHint(String msg) {
        showMessageDialog(msg);
    }

    public final void showSettingTip(String msg) {
        showMessageDialog(msg);
    }

    public final void showDeniedTip(String msg) {
        showMessageDialog(msg);
    }

    public final void showSettingsTip(String msg) {
        showMessageDialog(msg);
    }

    public final void showSettingHint(String msg) {
        showMessageDialog(msg);
    }

    public final void showPermissionDeniedDialog(String msg) {
        showMessageDialog(msg);
    }

    public final void showPermissionDenied(String msg) {
        showMessageDialog(msg);
    }
}
