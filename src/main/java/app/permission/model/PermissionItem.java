/*
 * Immutable holder of one permission's name; like DeniedPermission, instances compare by identity.
 */
package app.permission.model;

/**
 * One runtime permission of a request, by its manifest name.
 */
public class PermissionItem {
    private final String name;

    public PermissionItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
