/*
 * Plugs SVGA playback into a banner: each slide is an SVGAImageView center-cropped to fill, and
 * each path goes to the shared SvgaLoader.
 */
package cn.lannoro.lib_code.utils;

import android.content.Context;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.loader.ImageLoader;

import app.network.SvgaLoader;

public class BannerLoaderUtil extends ImageLoader {
    @Override
    public ImageView createImageView(Context context) {
        SVGAImageView svgaImageView = new SVGAImageView(context);
        ImageView imageView  = svgaImageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
            // Path must be a String and the view an SVGAImageView from createImageView, or the
            // casts throw ClassCastException.
            SvgaLoader.INSTANCE.loadImage((String)path, (SVGAImageView) imageView, context);
    }
}
