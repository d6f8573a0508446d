/*
 * A Glide callback for one DetailImageAdapter row that applies the load result to the row's image
 * view itself. Both callbacks return true, which tells Glide the result is handled, so Glide sets
 * neither the loaded drawable nor its error drawable on the target. A failure shrinks the row to
 * about one dp tall and shows the fail icon. A success restores wrap-content height, so a recycled
 * row that once failed grows back.
 */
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
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        ImageView imgView = holder.imageView;
        Intrinsics.checkNotNullExpressionValue(imgView, "holder.imgView");
        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

        Context context = adapter.context;

        // Adding 0.5 before the int cast rounds to the nearest pixel: density 2.75 gives 3.25,
        // stored as 3 px, and density 1.5 gives 2.0, stored as 2 px. A null adapter context throws
        // instead.
        if (context != null) {
            // 1dp converted to pixels
            layoutParams.height = (int) ((context.getResources().getDisplayMetrics().density * 1.0f) + 0.5f);
            ImageView imageView = holder.imageView;
            Intrinsics.checkNotNullExpressionValue(imageView, "holder.imgView");
            imageView.setLayoutParams(layoutParams);
            // Set by hand because returning true keeps Glide from applying the request's error
            // drawable.
            holder.imageView.setImageResource(R.mipmap.loadding_fail_icon);
            SdkDebugSettings.log("", "");

        } else {
            Intrinsics.throwNpe();
            throw null;
        }
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

        // The cast holds because load(String) on a RequestManager produces Drawable results.
        Drawable drawable = (Drawable) resource;

        SdkDebugSettings.log("", "");
        ImageView imgView = holder.imageView;

        Intrinsics.checkNotNullExpressionValue(imgView, "holder.imgView");

        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

        // Undoes the small fixed height a failed load may have left on this recycled view, so the
        // row takes the image's own height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ImageView imageView = holder.imageView;
        Intrinsics.checkNotNullExpressionValue(imageView, "holder.imgView");

        imageView.setLayoutParams(layoutParams);
        // Set here because returning true below stops Glide from setting it on the target.
        holder.imageView.setImageDrawable(drawable);
        return true;
    }

    public DetailImageLoadListener(DetailImageAdapter adapter, int position, DetailImageAdapter.DetailImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
