/*
 * Lets the rationale step go on with proceed or end with cancel.
 */
package app.permission;

/**
 * Handed to {@link app.permission.callback.PermissionListener#onRationale}: the listener either lets
 * the request go on to the system dialog or drops it.
 */
public interface PermissionToken {

    void proceed();

    void cancel();
}
