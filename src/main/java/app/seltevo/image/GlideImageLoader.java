/*
 * Adapts Glide to the UnicornImageLoader contract: loadImage builds a bitmap request on the
 * application context, wraps the caller's listener in a sized SimpleTarget and starts it. Results
 * arrive later through onLoadComplete or onLoadFailed, not as a return value.
 */
package app.seltevo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageLoader implements UnicornImageLoader {

    /**
     * Holding the application context instead of the given one ties every Glide request to the
     * application lifecycle, so a finishing activity does not cancel loads.
     */
    public Context appContext;

    public GlideImageLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // Any non-positive side resets both, e.g. 200x0 becomes a full-size request rather than
        // one with a zero side.
        if (width <= 0 || height <= 0) {
            // Integer.MIN_VALUE asks for the original size
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        RequestManager requestManager = Glide.with(appContext);
        // bitmap request for the given uri
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(uri);
        // The explicit size tells Glide what to decode to, since this target has no view to
        // measure.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(width, height) {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    // The error drawable is not forwarded; the listener gets a fresh Exception
                    // with no message.
                    listener.onLoadFailed(new Exception());
                }
            }
        };
        // Loading starts here and runs asynchronously, so this method returns before either
        // callback fires.
        requestBuilder.into(target);
    }
}
