package app.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velviria.lib_code.R;

import kotlin.jvm.internal.Intrinsics;

import sdk.core.log.SdkDebugSettings;

public final class DetailImageLoadListener implements RequestListener {
    public final DetailImageAdapter adapter;
    public final DetailImageAdapter.DetailImageViewHolder holder;

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
        ImageView imgView = holder.imageView;
        Intrinsics.checkNotNullExpressionValue((Object) imgView, "holder.imgView");
        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageView imgView2 = holder.imageView;
        Intrinsics.checkNotNullExpressionValue((Object) imgView2, "holder.imgView");

        ViewGroup.LayoutParams layoutParams = imgView2.getLayoutParams();

        Context it = adapter.context;

        if (it != null) {
            Context context = it;
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }
            // 1dp converted to pixels
            layoutParams.height = (int) ((((float) context.getResources().getDisplayMetrics().density) * 1.0f) + 0.5f);
            ImageView imageView = holder.imageView;
            Intrinsics.checkNotNullExpressionValue((Object) imageView, "holder.imgView");
            imageView.setLayoutParams(layoutParams);
            holder.imageView.setImageResource(R.mipmap.loadding_fail_icon);
            SdkDebugSettings.log((Object) "", "");

        } else {
            Intrinsics.throwNpe();
            throw null;
        }
        return true;
    }

    @Override
    public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {

        Drawable drawable = (Drawable) obj;

        SdkDebugSettings.log((Object) "", "");
        ImageView imgView = holder.imageView;

        Intrinsics.checkNotNullExpressionValue((Object) imgView, "holder.imgView");

        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageView imgView2 = holder.imageView;
        Intrinsics.checkNotNullExpressionValue((Object) imgView2, "holder.imgView");

        ViewGroup.LayoutParams layoutParams = imgView2.getLayoutParams();

        layoutParams.height = -2;
        ImageView imageView = holder.imageView;
        Intrinsics.checkNotNullExpressionValue((Object) imageView, "holder.imgView");

        imageView.setLayoutParams(layoutParams);
        holder.imageView.setImageDrawable(drawable);
        return true;
    }

    public DetailImageLoadListener(DetailImageAdapter detailImageAdapter, int i, DetailImageAdapter.DetailImageViewHolder detailImageViewHolder) {
        adapter = detailImageAdapter;
        holder = detailImageViewHolder;
    }
}
