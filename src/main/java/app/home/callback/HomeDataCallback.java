/*
 * Takes a result for the dialog it was built with and either closes the dialog or pushes the
 * result's list into the dialog's adapter and asks it to redraw.
 */
package app.home.callback;

import com.talvavan.pay.model.ResultModel;

import app.home.adapter.PayChannelAdapter;

import pay.fragment.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HomeDataCallback implements ResultCallback {

    public final PayDialog dialog;

    @Override
    public void onResult(Object result) {
        ResultModel resultModel = (ResultModel) result;
        // A null model, a null list and an empty list all dismiss the dialog; the cast above
        // throws ClassCastException for any non-null result that is not a ResultModel.
        if (resultModel == null || resultModel.getList() == null || resultModel.getList().isEmpty()) {
            this.dialog.dismiss();
            return;
        }
        // If the dialog has no adapter yet, the list is dropped and the dialog stays open.
        PayChannelAdapter payChannelAdapter = this.dialog.adapter;
        if (payChannelAdapter != null) {
            List list = resultModel.getList();
            Intrinsics.checkNotNullExpressionValue(list, "data.list");
            payChannelAdapter.payChannels = list;
            payChannelAdapter.notifyDataSetChanged();
        }
    }

    public HomeDataCallback(PayDialog dialog) {
        this.dialog = dialog;
    }
}
