package app.home.callback;

import com.talvavan.pay.model.ResultModel;

import app.home.adapter.PayChannelAdapter;

import pay.fragment.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HomeDataCallback implements ResultCallback {

    public final PayDialog home;

    @Override
    public void onResult(Object obj) {
        ResultModel resultModel = (ResultModel) obj;
        if (resultModel == null || resultModel.getList() == null || resultModel.getList().isEmpty()) {
            this.home.dismiss();
            return;
        }
        PayChannelAdapter payChannelAdapter = this.home.adapter;
        if (payChannelAdapter != null) {
            List list = resultModel.getList();
            Intrinsics.checkNotNullExpressionValue((Object) list, "data.list");
            payChannelAdapter.payChannels = list;
            payChannelAdapter.notifyDataSetChanged();
        }
    }

    public HomeDataCallback(PayDialog payDialog) {
        this.home = payDialog;
    }
}
