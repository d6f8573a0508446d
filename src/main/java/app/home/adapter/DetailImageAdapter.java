/*
 * Loads each URL in a list of image URLs into a row's resizable image view with Glide.
 * onCreateViewHolder inflates the row and records the parent's context. onBindViewHolder needs
 * that context before it loads anything. Each load gets a DetailImageLoadListener that holds this
 * adapter and the holder, and that listener, not Glide, puts the final drawable or failure icon
 * into the view and sets its height. URLs ending in .svga or .svg start no load here.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannoro.lib_public.view.ResizableImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.velviria.lib_code.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DetailImageAdapter extends RecyclerView.Adapter {

    /**
     * Set from the parent in onCreateViewHolder. Binding does nothing while it is null, and the
     * load listener reads it to turn dp into pixels.
     */
    public Context context;
    /**
     * Filled from outside. getItemCount treats null as an empty list, but binding a row while it
     * is null throws a NullPointerException.
     */
    public List<String> imageUrls;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DetailImageViewHolder holder = (DetailImageViewHolder) viewHolder;
        if (holder == null) {
            // Passing null makes Kotlin's checkNotNullParameter throw a NullPointerException that
            // names holder, so the throw below is not reached.
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }

        Context context = this.context;
        if (context != null) {
            List<String> list = imageUrls;
            String url = list != null ? list.get(position) : null;
            if (url != null) {
                // The suffix tests are case-sensitive because ignoreCase is false: "a.svga" and
                // "a.svg" start no load, while "a.SVG" is loaded. A skipped row is not cleared, so
                // a recycled view keeps whatever it last showed.
                if (!StringsKt.endsWith(url, ".svga", false)) {
                    List<String> list2 = imageUrls;
                    String url2 = list2 != null ? list2.get(position) : null;
                    if (url2 != null) {
                        if (!StringsKt.endsWith(url2, ".svg", false)) {
                            ImageView imageView = holder.imageView;
                            Intrinsics.checkNotNullExpressionValue(imageView, "holder.imgView");
                            // CENTER_INSIDE is set before the request so the placeholder is shown
                            // whole without being enlarged. The listener switches to CENTER_CROP
                            // on success.
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                            // The placeholder shows while the load runs. Glide does not show the
                            // error drawable itself, because the listener's onLoadFailed returns
                            // true and sets the same icon by hand.
                            RequestOptions options = new RequestOptions().placeholder(R.mipmap.loadding_icon).error(R.mipmap.loadding_fail_icon);
                            Intrinsics.checkNotNullExpressionValue(options, "RequestOptions().placeho…ipmap.loadding_fail_icon)");

                            RequestManager requestManager = Glide.with(context);
                            List<String> list3 = imageUrls;
                            RequestBuilder requestBuilder = requestManager.load(list3 != null ? list3.get(position) : null);
                            // The listener gets this holder, so its callbacks change the view this
                            // row is bound to.
                            requestBuilder.listener(new DetailImageLoadListener(this, position, holder));
                            requestBuilder.apply(options);
                            // into ties the request to the view, so Glide clears an earlier
                            // request still aimed at the same recycled view.
                            requestBuilder.into(holder.imageView);

                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else {
                // Reached when the list is null or holds null at this position.
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        // Kept for binding and for the load listener. Each new holder overwrites it with the same
        // parent's context.
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.psychology_detail_item_img, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…_item_img, parent, false)");
        return new DetailImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (this.imageUrls == null) {
            return 0;
        }
        List<String> list = imageUrls;
        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return list.size();
    }

    public static final class DetailImageViewHolder extends RecyclerView.ViewHolder {
        public ResizableImageView imageView;

        public DetailImageViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "itemView");
                throw null;
            }

            // Looked up once per inflated row, so binding does not repeat findViewById.
            imageView = view.findViewById(R.id.psyDescImg);
        }
    }
}
