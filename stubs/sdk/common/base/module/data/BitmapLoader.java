// Stand-in for the MMC launch-ad SDK's image loader (not to be had): the SDK hands the launch
// page the path of the ad image it saved; this decodes that file.
package sdk.common.base.module.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
    public BitmapLoader(Activity activity) {
    }

    /** The image at that path, or null when there is none. */
    public Bitmap loadBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
