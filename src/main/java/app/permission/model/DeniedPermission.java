/*
 * Immutable holder of one refused permission's name; it defines no equality, so instances compare
 * by identity.
 */
package app.permission.model;

/**
 * A permission of a request that the user refused, by its manifest name.
 */
public class DeniedPermission {
    private final String name;

    public DeniedPermission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
