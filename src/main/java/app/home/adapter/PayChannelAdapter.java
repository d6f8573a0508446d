/*
 * Lists payment channels, and each row shows the channel name with a background and icon picked
 * from its mark. onCreateViewHolder stores the parent's context. onBindViewHolder binds only while
 * that context is set and, if it is an Activity, only while it is not finishing. Taps go to
 * PayClickListener, which forwards the channel's mark, position and name to the PayChannelListener
 * set on this adapter.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavan.pay.model.PayChannelModel;
import com.velviria.lib_code.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 订单支付列表
 */
public final class PayChannelAdapter extends RecyclerView.Adapter {

    /**
     * Set in onCreateViewHolder. Also used to skip binding once the hosting Activity is finishing.
     */
    public Context context;
    /**
     * May be null, and then taps do nothing.
     */
    public PayChannelListener listener;
    /**
     * Read at bind time and at click time. Null gives zero rows.
     */
    public List<? extends PayChannelModel> payChannels;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        PayViewHolder payViewHolder = (PayViewHolder) viewHolder;

        if (payViewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }

        if (context != null) {
            // A non-Activity context always binds. An Activity context binds only while it is not
            // finishing.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                ImageView imageView;

                TextView payTv = payViewHolder.nameView;
                Intrinsics.checkNotNullExpressionValue(payTv, "holder.payTv");
                List<? extends PayChannelModel> list = payChannels;
                if (list == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                payTv.setText(list.get(position).getName());
                List<? extends PayChannelModel> list2 = payChannels;
                if (list2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (list2.get(position).getMark().equals("alipay_app")) {
                    payViewHolder.itemView.setBackgroundResource(R.drawable.pay_dialog_ali_btn_bg);
                    imageView = payViewHolder.iconView;
                    imageView.setImageResource(R.mipmap.ali_icon);
                } else {
                    List<? extends PayChannelModel> list3 = payChannels;
                    if (list3 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (list3.get(position).getMark().equals("alipay_wap")) {
                        payViewHolder.itemView.setBackgroundResource(R.drawable.pay_dialog_ali_btn_bg);
                        imageView = payViewHolder.iconView;
                        imageView.setImageResource(R.mipmap.ali_icon);
                    } else {
                        payViewHolder.itemView.setBackgroundResource(R.drawable.pay_dialog_wx_btn_bg);
                        payViewHolder.iconView.setImageResource(R.mipmap.wechat_icon);
                    }
                }

                // Each bind replaces the row's click listener with one that holds the current
                // position.
                payViewHolder.itemView.setOnClickListener(new PayClickListener(this, payViewHolder, position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }

        context = viewGroup.getContext();
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_dialog_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…dialog_item,parent,false)");
        return new PayViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return payChannels == null ? 0 : payChannels.size();
    }

    public static final class PayViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public PayViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "itemView");
                throw null;
            } else {
                iconView = view.findViewById(R.id.payImg);
                nameView = view.findViewById(R.id.payTv);
            }
        }
    }

    /**
     * The caller implements this to learn which channel was tapped. mark is the value the icon
     * choice tests, and name is the text shown in the row.
     */
    public interface PayChannelListener {
        void onChannelSelected(String mark, int position, String name);
    }
}
