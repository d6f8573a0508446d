package app.network;

import android.content.Context;
import android.widget.ImageView;

import com.velviria.lib_code.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import sdk.core.log.SdkDebugSettings;

import java.net.URL;

public final class SvgaLoader {

    public static final SvgaLoader INSTANCE = new SvgaLoader();

    public final void loadImage(String url, final SVGAImageView view, Context context) {
        if (null == url) {
            Intrinsics.checkNotNullParameter(null, "");
            throw null;
        }
        if (null == view) {
            Intrinsics.checkNotNullParameter(null, "");
            throw null;
        }
        if (null == context) {
            return;
        }
        String str = "";
        SVGAParser.a parser = SVGAParser.e;
        SVGAParser.d.b = context;

        try {
            if (url.length() == 0) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageResource(R.mipmap.loadding_fail_icon);

            } else if (StringsKt.endsWith(url, "", false)) {
                SVGAParser.a svgaParser = SVGAParser.e;
                SVGAParser.d.a(new URL(url), new SVGAParser.c_2() {
                    @Override
                    public void a(SVGAVideoEntity videoItem) {
                        if (null == videoItem) {
                            Intrinsics.checkNotNullParameter(null, "videoItem");
                            throw null;
                        }
                        f.n.a.d_2 drawable = new f.n.a.d_2(videoItem, new f.n.a.e_2());
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageDrawable(drawable);
                        view.a();
                    }

                    @Override
                    public void a() {
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageResource(R.mipmap.loadding_fail_icon);
                    }

                });

            } else {

                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                f.d.a.c_2.c(context).a(url).a(view);

            }
        } catch (Exception localException) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(localException.getLocalizedMessage());
            SdkDebugSettings.log(str, stringBuilder.toString());

            f.d.a.c_2.c(context).a(url).a(view);

        }
    }
}
