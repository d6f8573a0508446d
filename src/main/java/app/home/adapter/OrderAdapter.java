/*
 * Binds user orders to rows that show an SVGA banner, a name and a description, and
 * OrderClickListener handles a tap. The banner, name and description all come from each order's
 * site_positions. onBindViewHolder starts the banner load through SvgaLoader.
 * onViewAttachedToWindow loads it again if the view still has no drawable, or otherwise starts the
 * animation the view already holds. Binding and reloading run inside a catch-all that only logs,
 * so a malformed order leaves its row partly filled instead of ending the list's work with an
 * exception.
 */
package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.App;
import app.network.SvgaLoader;

import cn.lannoro.lib_code.bean.UserOrderBean;

import com.velviria.lib_code.R;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import sdk.core.log.SdkDebugSettings;

/**
 * 订单
 */
public final class OrderAdapter extends RecyclerView.Adapter {
    /**
     * Stored in onCreateViewHolder and read by OrderClickListener to start screens.
     */
    public Context context;
    /**
     * Read at bind, attach and click time. Null gives zero rows.
     */
    public List<? extends UserOrderBean> orders;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) viewHolder;
        if (orderViewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }

        // Any exception is caught and logged, such as an out-of-range position, a null
        // site_positions or a null banner URL. Fields set before the failure stay set, and later
        // ones keep their recycled values.
        try {
            List<? extends UserOrderBean> list = orders;
            if (list == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String banner_img = list.get(position).getSite_positions().getBanner_img();
            Intrinsics.checkNotNullExpressionValue(banner_img, "orderList!!.get(position…site_positions.banner_img");
            SVGAImageView svgaImageView = orderViewHolder.imageView;
            Intrinsics.checkNotNullExpressionValue(svgaImageView, "holder.orderImg");
            // Loads through the SvgaLoader singleton with the application instance from
            // App.getInstance(), not the context stored in this adapter.
            SvgaLoader.INSTANCE.loadImage(banner_img, svgaImageView, App.getInstance());
            TextView textView = orderViewHolder.subtitleView;
            Intrinsics.checkNotNullExpressionValue(textView, "holder.orderSubtitleTv");
            textView.setText(list.get(position).getSite_positions().getDesc());
            TextView textView2 = orderViewHolder.titleView;
            Intrinsics.checkNotNullExpressionValue(textView2, "holder.orderTitleTv");
            textView2.setText(list.get(position).getSite_positions().getName());
            // The click listener gets the bind-time position and reads the order from this list
            // when the row is tapped.
            orderViewHolder.itemView.setOnClickListener(new OrderClickListener(this, position));
        } catch (Exception e) {
            SdkDebugSettings.log("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }

        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_good, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…item_good, parent, false)");
        return new OrderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (orders == null) {
            return 0;
        }
        List<? extends UserOrderBean> list = orders;
        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return list.size();
    }

    /**
     * Runs each time a row comes on screen, including when it scrolls back into view.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        if (holder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
        SVGAImageView orderImg = holder.imageView;
        Intrinsics.checkNotNullExpressionValue(orderImg, "");
        // With no drawable the banner has not been produced yet, so it is requested again.
        // Otherwise the animation the view already holds is started instead of being reloaded.
        if (orderImg.getDrawable() == null) {
            try {
                List<? extends UserOrderBean> list = this.orders;
                // getAdapterPosition gives the row's current index. When it is -1 (no position),
                // list.get throws and the catch below logs it.
                UserOrderBean bean = list != null ? list.get(holder.getAdapterPosition()) : null;
                if (bean != null) {
                    String banner_img = bean.getSite_positions().getBanner_img();
                    Intrinsics.checkNotNullExpressionValue(banner_img, "orderList?.get(holder.ad…site_positions.banner_img");
                    SVGAImageView svgaImageView = holder.imageView;
                    Intrinsics.checkNotNullExpressionValue(svgaImageView, "holder.orderImg");
                    SvgaLoader.INSTANCE.loadImage(banner_img, svgaImageView, App.getInstance());
                } else {
                    // A null list or a null order throws here and lands in the catch, as a failure
                    // in binding does.
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (Exception exception) {
                SdkDebugSettings.log("", exception.getLocalizedMessage());
            }
        } else {
            orderImg.startAnimation();
        }
    }

    public final static class OrderViewHolder extends RecyclerView.ViewHolder {

        public final SVGAImageView imageView;
        public final TextView subtitleView;
        public final TextView titleView;

        public OrderViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "itemView");
                throw null;
            }
            this.imageView = view.findViewById(R.id.orderImg);
            this.titleView = view.findViewById(R.id.orderTitleTv);
            this.subtitleView = view.findViewById(R.id.orderSubtitleTv);
        }
    }
}
