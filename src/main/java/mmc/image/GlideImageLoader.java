/*
 * Implements ImageLoader on top of Glide: each load method builds one Glide request scoped to the
 * given Activity and delivers the image into an ImageView, using the same resource as both
 * placeholder and error image, with memory and disk caching on. The round and corner loaders add
 * one of the two inner BitmapTransformation classes. Each transformation redraws the decoded
 * bitmap through a BitmapShader into a pooled or new ARGB_8888 bitmap. clearMemoryCache empties
 * Glide's disk cache and must run off the main thread.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;

import imageloader.callback.BitmapCallback;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadDrawableResId(Activity activity, ImageView image, int resId) {
        Glide.with(activity).load(resId).into(image);
    }

    @Override
    public void loadFileImage(Activity activity, ImageView image, String url, int resId) {
        // The path string is wrapped in a File, so it must name a local file rather than a URL; if
        // it cannot be loaded, resId is shown through error().
        Glide.with(activity)
                .load(new File(url))
                .placeholder(resId)
                .error(resId)
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
    }

    @Override
    public void loadUrlImage(Activity activity, ImageView image, String url, int resId) {
        // DiskCacheStrategy.ALL keeps both the fetched source and the transformed result on disk,
        // so a repeat load of the same url can be served from disk.
        Glide.with(activity)
                .load(url)
                .placeholder(resId)
                .error(resId)
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
    }

    @Override
    public void loadUrlImageToRound(Activity activity, ImageView image, String url, int resId) {
        Glide.with(activity)
                .load(url)
                .placeholder(resId)
                .error(resId)
                .transform(new BitmapTransformation[]{new CircleCropTransformation(activity)})
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
    }

    @Override
    public void loadUrlImageToCorner(Activity activity, ImageView image, String url, int resId) {
        Glide.with(activity)
                .load(url)
                .placeholder(resId)
                .error(resId)
                .transform(new BitmapTransformation[]{new CornerTransformation(activity)})
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
    }

    @Override
    public void loadImageToBitmap(Activity activity, String url, BitmapCallback callback) {
        Glide.with(activity)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                });
    }

    @Override
    public void clearMemoryCache(Activity activity) {
        Glide glide = Glide.get(activity);
        // Throws before anything is cleared when called on the main thread, so callers must meet
        // that check first.
        if (!Util.isOnBackgroundThread()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
        // This clears the disk cache held by Glide's engine; the in-memory cache is not touched by
        // this method.
        glide.engine.diskCacheProvider.getDiskCache().clear();
    }


    /**
     * Rounds all four corners with one fixed radius; being an inner class, it needs an enclosing
     * GlideImageLoader to be created.
     */
    public class CornerTransformation extends BitmapTransformation {

        /**
         * 圆角大小
         */
        public float radius = 0f;

        public CornerTransformation(Context context) {
            super(context);
            // Converts 4 dp to pixels with the system display density, so density 2.0 gives an 8
            // px radius; the context argument plays no part in this.
            this.radius = Resources.getSystem().getDisplayMetrics().density * 4;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            if (source == null) {
                return null;
            }

            // The output keeps the source's size and ignores outWidth and outHeight; the pool is
            // tried first, and a new bitmap is made only when the pool has none of that size and
            // config.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            //得到画布
            Canvas canvas = new Canvas(result);
            // 将源位图作为着色器，连接到画笔
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // The rectangle matches the source exactly, so the shader maps it pixel for pixel and
            // only the four corner arcs are cut away.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

    }


    public class CircleCropTransformation extends BitmapTransformation {

        public CircleCropTransformation(Context context) {
            super(context);
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            if (source == null) {
                return null;
            }

            // 得到图片中较短边的长度作为圆形直径。
            int min = Math.min(source.getWidth(), source.getHeight());
            //基于最小宽高位置原位图的正方形
            Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - min) / 2, (source.getHeight() - min) / 2, min, min);

            // The result is min by min whatever outWidth and outHeight ask for.
            Bitmap result = pool.get(min, min, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            }
            //得到画布
            Canvas canvas = new Canvas(result);
            // 将源位图作为着色器，连接到画笔
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // Centre and radius are both min / 2, so the circle touches all four edges; for min
            // 200 it is centred at (100, 100) with radius 100.
            float r = min / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }
    }
}
