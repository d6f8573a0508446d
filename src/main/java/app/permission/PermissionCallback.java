/*
 * Its one method is called only when a helper finds no refused permission.
 */
package app.permission;

/**
 * Told when the permissions a PermissionHelper asked for are all granted.
 */
public interface PermissionCallback {
    void onGranted();
}
