/*
 * Reports a tap on a payment row to the adapter's PayChannelListener. It reads the adapter's
 * listener and channel list at click time, looks up the channel at the position captured at bind
 * time, and passes on that channel's mark, the position and the channel's name.
 */
package app.home.adapter;

import android.view.View;

import com.talvavan.pay.model.PayChannelModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PayClickListener implements View.OnClickListener {

    public final PayChannelAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        PayChannelAdapter.PayChannelListener listener = adapter.listener;
        // With no listener set the tap is ignored and the list is not read.
        if (listener != null) {
            List<? extends PayChannelModel> payChannels = adapter.payChannels;

            if (payChannels == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                // Both mark and name must be non-null. If either is null, the Kotlin check throws
                // a NullPointerException before the callback runs.
                String payChannelMark = payChannels.get(position).getMark();
                Intrinsics.checkNotNullExpressionValue(payChannelMark, "mPayChannels!!.get(position).mark");

                List<? extends PayChannelModel> payChannels2 = adapter.payChannels;

                if (payChannels2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    String payChannelName = payChannels2.get(position).getName();
                    Intrinsics.checkNotNullExpressionValue(payChannelName, "mPayChannels!!.get(position).name");
                    listener.onChannelSelected(payChannelMark, position, payChannelName);
                }
            }
        }
    }

    public PayClickListener(PayChannelAdapter adapter, PayChannelAdapter.PayViewHolder holder, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
