package mmc.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import f.d.a.c_2;
import f.d.a.k.i.i_2;
import f.d.a.k.k.b.e_2;
import f.d.a.o.f.f_2;
import f.d.a.q.h_2;

import imageloader.callback.BitmapCallback;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadDrawableResId(Activity activity, ImageView image, int resId) {
        c_2.a(activity).load(resId).into(image);
    }

    @Override
    public void loadFileImage(Activity activity, ImageView image, String url, int resId) {
        // The path is wrapped in a File, so it must be a local file path, not a URL. resId is
        // shown both while loading and on failure.
        c_2.a(activity)
                .load(new File(url))
                .placeholder(resId)
                .error(resId)
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(i_2.a)
                .into(image);
    }

    @Override
    public void loadUrlImage(Activity activity, ImageView image, String url, int resId) {
        c_2.a(activity)
                .load(url)
                .placeholder(resId)
                .error(resId)
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(i_2.a)
                .into(image);
    }

    @Override
    public void loadUrlImageToRound(Activity activity, ImageView image, String url, int resId) {
        c_2.a(activity)
                .load(url)
                .placeholder(resId)
                .error(resId)
                .transform(new e_2[]{new CircleCropTransformation(activity)})
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(i_2.a)
                .into(image);
    }

    @Override
    public void loadUrlImageToCorner(Activity activity, ImageView image, String url, int resId) {
        c_2.a(activity)
                .load(url)
                .placeholder(resId)
                .error(resId)
                .transform(new e_2[]{new CornerTransformation(activity)})
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(i_2.a)
                .into(image);
    }

    @Override
    public void loadImageToBitmap(Activity activity, String url, BitmapCallback callback) {
        c_2.a(activity)
                .load(url)
                .asBitmap()
                .into(new f_2<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                });
    }

    @Override
    public void clearMemoryCache(Activity activity) {
        c_2 glide = c_2.b(activity);
        // Throws before anything is cleared when h_2.b() is false, so callers must meet that check
        // first.
        if (!h_2.b()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
        glide.a_4.f_4.a().clear();
    }


    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * GlideImageLoader.
     */
    public class CornerTransformation extends e_2 {

        /**
         * 圆角大小
         */
        public float radius = 0f;

        public CornerTransformation(Context context) {
            super(context);
            // The radius is 4 dp, taken from the system display density rather than from the
            // context. A density of 2.0 gives 8 px.
            this.radius = Resources.getSystem().getDisplayMetrics().density * 4;
        }

        @Override
        public Bitmap a(f.d.a.k.i.y.e_2 pool, Bitmap source, int outWidth, int outHeight) {
            if (source == null) {
                return null;
            }

            // The output keeps the source size; outWidth and outHeight are not used. A pooled
            // bitmap is reused when one is returned, otherwise a new one is created.
            Bitmap result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            //得到画布
            Canvas canvas = new Canvas(result);
            // 将源位图作为着色器，连接到画笔
            Paint paint = new Paint();
            // With CLAMP and a rect exactly the size of the bitmap, the shader never has to tile.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

    }


    public class CircleCropTransformation extends e_2 {

        public CircleCropTransformation(Context context) {
            super(context);
        }

        @Override
        public Bitmap a(f.d.a.k.i.y.e_2 pool, Bitmap source, int outWidth, int outHeight) {
            if (source == null) {
                return null;
            }

            // 得到图片中较短边的长度作为圆形直径。
            int min = Math.min(source.getWidth(), source.getHeight());
            //基于最小宽高位置原位图的正方形
            Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - min) / 2, (source.getHeight() - min) / 2, min, min);

            Bitmap result = pool.a(min, min, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            }
            //得到画布
            Canvas canvas = new Canvas(result);
            // 将源位图作为着色器，连接到画笔
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The circle fills the square. With min 200 the centre is (100, 100) and the radius is
            // 100, and the area outside the circle is not drawn.
            float r = min / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }
    }
}
