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

    public Context context;
    public List<String> imageUrls;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DetailImageViewHolder ViewHolder = (DetailImageViewHolder) viewHolder;
        if (ViewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }

        Context it = context;
        if (it != null) {
            List<String> list = imageUrls;
            String str = list != null ? list.get(i) : null;
            if (str != null) {
                if (!StringsKt.endsWith(str, ".svga", false)) {
                    List<String> list2 = imageUrls;
                    String str2 = list2 != null ? list2.get(i) : null;
                    if (str2 != null) {
                        if (!StringsKt.endsWith(str2, ".svg", false)) {
                            ImageView imageView = ViewHolder.imageView;
                            Intrinsics.checkNotNullExpressionValue((Object) imageView, "holder.imgView");
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                            RequestOptions options = new RequestOptions().placeholder(R.mipmap.loadding_icon).error(R.mipmap.loadding_fail_icon);
                            Intrinsics.checkNotNullExpressionValue((Object) options, "RequestOptions().placeho…ipmap.loadding_fail_icon)");

                            RequestManager requestManager = Glide.with(it);
                            List<String> list3 = imageUrls;
                            RequestBuilder requestBuilder = requestManager.load(list3 != null ? list3.get(i) : null);
                            requestBuilder.listener(new DetailImageLoadListener(this, i, ViewHolder));
                            requestBuilder.apply(options);
                            requestBuilder.into(ViewHolder.imageView);

                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.psychology_detail_item_img, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue((Object) view, "LayoutInflater.from(pare…_item_img, parent, false)");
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

            imageView = view.findViewById(R.id.psyDescImg);
        }
    }
}
