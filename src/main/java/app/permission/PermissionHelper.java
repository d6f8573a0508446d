/*
 * Keeps one request's state in public fields that the caller fills. onRequestPermissionsResult
 * sorts each answered permission into granted or refused, and calls the callback only when none is
 * refused.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One permission request: the permissions still denied when it was made (with the texts saying
 * why they are needed), and, once the user has answered it, those granted and refused; when all
 * are granted the callback hears it.
 */
public class PermissionHelper {
    public PermissionCallback callback;
    public Activity activity;
    public int requestCode;
    public List<String> grantedPermissions = new ArrayList<>();
    public List<String> refusedPermissions = new ArrayList<>();
    public List<String> deniedPermissions = new ArrayList<>();
    public List<String> deniedTexts;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers under other request codes are ignored, so several helpers can receive one
        // activity's results.
        if (requestCode != this.requestCode) {
            return;
        }
        // Stops at the shorter array; the lists are never cleared, so a second answer adds to the
        // first, and empty arrays refuse nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? grantedPermissions : refusedPermissions).add(permissions[i]);
        }
        if (refusedPermissions.isEmpty() && callback != null) {
            callback.onGranted();
        }
    }
}
