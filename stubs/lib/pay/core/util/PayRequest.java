// Stand-in for the pay SDK's channel request (not to be had; billing is not rebuilt): asks the
// pay service (the API stand-in's GET /pay/channel, signed as the app signs) for the ways to pay
// of an app, and hands them back on the main thread as a ResultModel of PayChannelModel, or null
// when the request fails.
package lib.pay.core.util;

import android.content.Context;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;

import app.pay.request.PayRequestFactory;
import pay.fragment.ResultCallback;

public class PayRequest {
    public static void requestChannelList(Context context, String tag, String appId, final ResultCallback callback) {
        GetRequest<ResultModel<PayChannelModel>> request = new GetRequest<ResultModel<PayChannelModel>>(PayRequestFactory.buildUrl("/pay/channel")).tag(tag);
        request.headers(PayRequestFactory.buildHeaders(appId, request.getMethod().toString(), "/pay/channel"));
        request.params("app_id", appId).execute(new JsonCallback<ResultModel<PayChannelModel>>() {
            @Override
            public void onSuccess(Response<ResultModel<PayChannelModel>> response) {
                callback.onResult(response.body());
            }

            @Override
            public void onError(Response<ResultModel<PayChannelModel>> response) {
                callback.onResult(null);
            }
        });
    }
}
