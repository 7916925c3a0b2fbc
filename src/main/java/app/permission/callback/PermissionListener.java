package app.permission.callback;

import java.util.List;

import app.permission.PermissionResult;
import app.permission.PermissionToken;
import app.permission.model.PermissionItem;

/**
 * Callbacks of a permission request.
 */
public interface PermissionListener {

    /**
     * Called once the request is over, with what was granted and what was denied.
     */
    void onResult(PermissionResult result);

    /**
     * Called before asking again for permissions the user refused earlier; the listener decides
     * through the token whether the request goes on.
     */
    void onRationale(List<PermissionItem> notReminds, PermissionToken token);
}
