/*
 * Binds a list of hot items to rows that show an icon, a name and a people figure, and each row
 * opens a detail screen when tapped. onCreateViewHolder inflates the row and stores the parent's
 * context, which onBindViewHolder needs for the Glide icon load. A tap hands this adapter and the
 * row's position to HotClickListener, which reads the item from hotItems at click time.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannoro.lib_code.bean.MainDataBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velviria.lib_code.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HotAdapter extends RecyclerView.Adapter {
    /**
     * Set in onCreateViewHolder. While it is null the icon load is skipped, but the text is still
     * bound.
     */
    public Context context;
    /**
     * Read at bind time and at click time. Null means zero rows, but binding or clicking with a
     * null list throws.
     */
    public List<? extends MainDataBean.HotBean> hotItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HotViewHolder hotViewHolder = (HotViewHolder) viewHolder;
        if (hotViewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }

        if (this.context != null) {
            // Glide.with ties the request to the context's lifecycle. into clears any earlier
            // request on the same recycled image view.
            RequestManager requestManager = Glide.with(this.context);
            List<? extends MainDataBean.HotBean> list = this.hotItems;
            if (list == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            requestManager.load(list.get(position).getIcon_img()).into(hotViewHolder.imageView);
        }

        TextView hotItemTitle = hotViewHolder.titleView;
        Intrinsics.checkNotNullExpressionValue(hotItemTitle, "holder.hotItemTitle");
        List<? extends MainDataBean.HotBean> list2 = this.hotItems;
        if (list2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        hotItemTitle.setText(list2.get(position).getName());
        TextView hotItemSubtitle = hotViewHolder.subtitleView;
        Intrinsics.checkNotNullExpressionValue(hotItemSubtitle, "holder.hotItemSubtitle");
        // Appending the empty string turns whatever getPeople returns into a String, so a value of
        // 128 shows as "128".
        StringBuilder stringBuilder = new StringBuilder();
        hotItemSubtitle.setText(stringBuilder.append(list2.get(position).getPeople()).append("").toString());
        // The click listener keeps this position and reads hotItems at that index when the row is
        // tapped.
        hotViewHolder.itemView.setOnClickListener(new HotClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        // Each new holder stores the same parent's context for later binds and clicks.
        this.context = viewGroup.getContext();
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item_hot, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…_item_hot, parent, false)");
        return new HotViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        if (this.hotItems == null) {
            return 0;
        }
        List<? extends MainDataBean.HotBean> list = this.hotItems;
        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return list.size();
    }

    public static final class HotViewHolder extends RecyclerView.ViewHolder {
        public final TextView subtitleView;
        public final TextView titleView;
        public final ImageView imageView;

        public HotViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "view");
                throw null;
            }
            // Views are found once per inflated row and reused on every bind.
            this.imageView = view.findViewById(R.id.hotItemImg);
            this.titleView = view.findViewById(R.id.hotItemTitle);
            this.subtitleView = view.findViewById(R.id.hotItemSubtitle);
        }
    }
}
