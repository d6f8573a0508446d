package app.login.callback;

import app.permission.PermissionCallback;

/**
 * Holds the picker that is launched once the permission is granted.
 */
public class PickerRetryCallback implements PermissionCallback {
    /**
     * Read back in PermissionClickListener when permission is already granted.
     */
    public final ImagePicker picker;

    public PickerRetryCallback(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onGranted() {
        ImagePicker.launchPicker(picker);
    }
}
