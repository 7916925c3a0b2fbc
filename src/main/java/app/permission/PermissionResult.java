/*
 * Pairs the granted and the denied permissions of one request; neither list is ever null, because
 * a null argument is replaced by an empty list.
 */
package app.permission;

import java.util.ArrayList;
import java.util.List;

import app.permission.model.DeniedPermission;
import app.permission.model.PermissionItem;

/**
 * Outcome of a permission request: the granted and the denied permissions.
 */
public class PermissionResult {
    private final List<PermissionItem> grantedList;
    private final List<DeniedPermission> deniedList;

    public PermissionResult(List<PermissionItem> grantedList, List<DeniedPermission> deniedList) {
        // The given lists are kept, not copied, so later changes made by the caller show through
        // the getters.
        this.grantedList = grantedList != null ? grantedList : new ArrayList<PermissionItem>();
        this.deniedList = deniedList != null ? deniedList : new ArrayList<DeniedPermission>();
    }

    public List<PermissionItem> getGrantedList() {
        return grantedList;
    }

    public List<DeniedPermission> getDeniedList() {
        return deniedList;
    }
}
