package app.seltevo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import f.d.a.c_2;
import f.d.a.f_2;
import f.d.a.g_2;
import f.d.a.o.d_2;
import f.d.a.o.g.b_2;

public class GlideImageLoader implements UnicornImageLoader {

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
        if (width <= 0 || height <= 0) {
            // Integer.MIN_VALUE asks for the original size
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        g_2 requestManager = c_2.c(appContext);
        // bitmap request for the given uri
        f_2 requestBuilder = new f_2(requestManager.a_4, requestManager, Bitmap.class, requestManager.b);
        requestBuilder.a(g_2.k);
        requestBuilder.h = uri;
        requestBuilder.k = true;
        f.d.a.o.f.f_2 target = new f.d.a.o.f.f_2(width, height) {

            @Override
            public void a(Object resource, b_2 transition) {
                if (listener != null) {
                    listener.onLoadComplete((Bitmap) resource);
                }
            }

            @Override
            public void a(Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed(new Exception());
                }
            }
        };
        // copy the options when the builder still shares the defaults
        d_2 defaultOptions = requestBuilder.d;
        d_2 options = requestBuilder.f_4;
        requestBuilder.a(target, null, defaultOptions == options ? options.clone() : options);
    }
}
