/*
 * Shows a URL in an SVGAImageView. Empty URLs get a failure icon, URLs ending in .svga are decoded
 * and animated by the shared SVGA parser, and any other URL is loaded by Glide. An exception while
 * starting the load falls back to Glide.
 */
package app.network;

import android.content.Context;
import android.widget.ImageView;

import com.velviria.lib_code.R;
import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import sdk.core.log.SdkDebugSettings;

import java.net.URL;

public final class SvgaLoader {

    public static final SvgaLoader INSTANCE = new SvgaLoader();

    /**
     * Returns at once. An .svga decode finishes later in ParseCompletion, which updates the same
     * view.
     */
    public final void loadImage(String url, final SVGAImageView view, Context context) {
        if (null == url) {
            Intrinsics.checkNotNullParameter(null, "");
            throw null;
        }
        if (null == view) {
            Intrinsics.checkNotNullParameter(null, "");
            throw null;
        }
        // A null context returns quietly and leaves the view untouched, unlike a null url or view,
        // which throw.
        if (null == context) {
            return;
        }
        // The shared parser is initialised with the context on every call before it is used.
        SVGAParser parser = SVGAParser.Companion.shareParser();
        parser.init(context);

        try {
            // For an empty URL the failure icon is shown centred and no request is made.
            if (url.length() == 0) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageResource(R.mipmap.loadding_fail_icon);

            } else if (StringsKt.endsWith(url, ".svga", false)) {
                // new URL can throw for a string with no protocol, such as "img/a.svga", and that
                // case ends in the catch block's Glide fallback. The suffix test is
                // case-sensitive, so "a.SVGA" goes straight to Glide.
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // A null entity throws inside the completion callback instead of being
                        // shown.
                        if (null == videoItem) {
                            Intrinsics.checkNotNullParameter(null, "videoItem");
                            throw null;
                        }
                        // Wraps the decoded entity with an empty dynamic entity, so nothing is
                        // replaced, then sets CENTER_CROP, shows the drawable and starts the
                        // animation.
                        SVGADrawable drawable = new SVGADrawable(videoItem, new SVGADynamicEntity());
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageDrawable(drawable);
                        view.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // A failed decode shows the same centred failure icon as an empty URL.
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageResource(R.mipmap.loadding_fail_icon);
                    }

                });

            } else {

                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(url).into(view);

            }
        } catch (Exception localException) {
            // The exception is logged, then the URL is given to Glide as a last try.
            SdkDebugSettings.log("", "" + localException.getLocalizedMessage());

            Glide.with(context).load(url).into(view);

        }
    }
}
