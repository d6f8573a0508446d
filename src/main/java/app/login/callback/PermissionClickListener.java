/*
 * Handles the choice made in an image-source dialog. The tapped index becomes the picker's
 * sourceType and the matching runtime permission is checked. If it is already granted, the picker
 * launches at once; otherwise the system permission request starts. A PickerRetryCallback is left
 * on the picker's PermissionHelper so the helper can relaunch the picker through onGranted.
 */
package app.login.callback;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.R;

import java.util.ArrayList;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;

public class PermissionClickListener implements DialogInterface.OnClickListener {
    public final ImagePicker picker;

    public PermissionClickListener(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored first so launchPicker, whenever it runs, knows the source: index 0 is the camera
        // and 1 the chooser.
        picker.sourceType = which;
        // Runtime permissions exist only from Android M; older versions launch the picker directly
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = which == 0 ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            picker.permissionHelper.callback = new PickerRetryCallback(picker);
            PermissionHelper helper = picker.permissionHelper;
            helper.activity = picker.activity;
            // Permissions are requested through the fragment when one is set, so the result
            // reaches the fragment's onRequestPermissionsResult rather than the Activity's.
            Object target = picker.fragment != null ? picker.fragment : picker.activity;
            String[] texts = {picker.activity.getString(R.string.talvavan_profile_change_permission_text)};
            String[] permissions = {permission};
            if (helper.activity == null) {
                throw new NullPointerException("获取权限的Activity不存在");
            }
            // Code 105 is also used for the request below; a result handler must match it.
            helper.requestCode = 105;
            boolean granted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The helper is reused across clicks, so lists from an earlier request are emptied
                // before this one is checked.
                if (helper.grantedPermissions != null) {
                    helper.grantedPermissions.clear();
                }
                if (helper.refusedPermissions != null) {
                    helper.refusedPermissions.clear();
                }
                if (helper.deniedPermissions != null) {
                    helper.deniedPermissions.clear();
                }
                if (helper.deniedTexts != null) {
                    helper.deniedTexts.clear();
                }
                if (helper.deniedTexts == null) {
                    helper.deniedTexts = new ArrayList<>();
                }
                // collect the permissions that are not granted yet
                for (int i = 0; i < permissions.length; i++) {
                    // -1 is PackageManager.PERMISSION_DENIED; each missing permission and its
                    // explanation text are recorded at the same position.
                    if (helper.activity.checkSelfPermission(permissions[i]) == -1) {
                        helper.deniedPermissions.add(permissions[i]);
                        helper.deniedTexts.add(texts[i]);
                    }
                }
                if (!helper.deniedPermissions.isEmpty()) {
                    granted = false;
                }
            }
            if (!granted) {
                if (target instanceof Activity) {
                    ActivityCompat.requestPermissions(helper.activity,
                            helper.deniedPermissions.toArray(new String[helper.deniedPermissions.size()]), 105);
                } else if (target instanceof Fragment) {
                    ((Fragment) target).requestPermissions(
                            helper.deniedPermissions.toArray(new String[helper.deniedPermissions.size()]), 105);
                } else {
                    if (!(target instanceof android.app.Fragment)) {
                        throw new IllegalArgumentException(target.getClass().getName()
                                + "传入的Object不支持，请检查是否Activity或者Fragment");
                    }
                    ((android.app.Fragment) target).requestPermissions(
                            helper.deniedPermissions.toArray(new String[helper.deniedPermissions.size()]), 105);
                }
                for (int i = 0; i < helper.deniedPermissions.size(); i++) {
                    System.out.println(new StringBuilder("需要申请的权限列表")
                            .append(helper.deniedPermissions.get(i)).toString());
                }
            } else {
                // Already granted: the callback stored above holds this same picker, so this
                // launches it directly.
                PermissionCallback callback = helper.callback;
                if (callback != null) {
                    ImagePicker.launchPicker(((PickerRetryCallback) callback).picker);
                }
            }
        } else {
            ImagePicker.launchPicker(picker);
        }
    }
}
