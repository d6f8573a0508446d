/*
 * Declares the image operations callers use, so the Glide-backed loader can be swapped for another
 * implementation; each call takes the Activity that scopes the request. Because it is
 * Serializable, an implementation can be carried in an Intent extra or a Bundle.
 */
package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import imageloader.callback.BitmapCallback;

import java.io.Serializable;

/**
 * 图片加载接口
 */
public interface ImageLoader extends Serializable {

    void loadDrawableResId(Activity activity, ImageView image, int resId);

    void loadFileImage(Activity activity, ImageView image, String path, int resId);

    void loadUrlImage(Activity activity, ImageView image, String path, int resId);

    void loadUrlImageToRound(Activity activity, ImageView image, String path, int resId);

    void loadUrlImageToCorner(Activity activity, ImageView image, String path, int resId);

    void loadImageToBitmap(Activity activity, String path, BitmapCallback callback);

    void clearMemoryCache(Activity activity);
}
