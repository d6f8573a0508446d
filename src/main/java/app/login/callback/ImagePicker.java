/*
 * Starts picking an image for the caller's Activity: sourceType 0 takes a camera photo into a
 * fresh file, 1 opens the system chooser for any image type, and any other value starts nothing.
 * Results come back to the Activity's onActivityResult under code 102 for the camera and 101 for
 * the chooser; imageUri and imageFile then locate the camera photo.
 */
package app.login.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.http.DownloadHelper;
import app.permission.PermissionHelper;

import java.io.File;

public class ImagePicker {
    public int sourceType;
    public Uri imageUri;
    public File imageFile;
    public Fragment fragment;
    public PickerCallback pickerCallback;
    public PermissionHelper permissionHelper = new PermissionHelper();
    public Activity activity;
    public String authority;

    public ImagePicker(Activity activity) {
        this.activity = activity;
        // This authority must match a FileProvider declared in the app manifest, or getUriForFile
        // throws.
        authority = activity.getPackageName() + ".mmc.sdk.share.provider";
    }

    public static void launchPicker(ImagePicker picker) {
        Intent intent;
        int sourceType = picker.sourceType;
        if (sourceType == 0) {
            File photo = DownloadHelper.createImageFile();

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(picker.activity, picker.authority, photo);
            } else {
                uri = Uri.fromFile(photo);
            }
            picker.imageUri = uri;
            picker.imageFile = photo;

            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picker.imageUri);
            picker.activity.startActivityForResult(intent, 102);
        } else if (sourceType == 1) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

            picker.activity.startActivityForResult(intent, 101);
        }
    }

    public interface PickerCallback {
    }
}
