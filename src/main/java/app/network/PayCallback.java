/*
 * String callback for a payment request. It reads the JSON reply's code field and reports the
 * result to handlePayResult, together with the payment way it was built with. A transport error
 * reports false, a null body reports nothing, and a body that cannot be parsed makes the exception
 * rise out of onSuccess.
 */
package app.network;

import app.paging.ResponseHandler;

import com.talvavan.pay.singlepay.MMCV3Pay;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public final class PayCallback extends StringCallback {

    public final ResponseHandler listener;
    /**
     * Passed back to the handler unchanged so it knows which payment way the result belongs to.
     */
    public final MMCV3Pay.PayWay payWay;

    public PayCallback(ResponseHandler listener, MMCV3Pay.PayWay payWay) {
        this.listener = listener;
        this.payWay = payWay;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        listener.handlePayResult(false, response, payWay);
    }

    @Override
    public void onSuccess(Response<String> response) {
        boolean payFailed = true;
        String body = response != null ? response.body() : null;
        // A null body returns without any listener call.
        if (null == body) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body());
            // A missing or non-numeric code falls back to -1. Only 20000 counts as success:
            // {"code":20000} reports true, {"code":500} reports false.
            int code = json.optInt("code", -1);
            if (code == 20000) {
                payFailed = false;
            }
            this.listener.handlePayResult(!payFailed, response, this.payWay);
        } catch (Throwable localThrowable) {
            // A JSONException from a malformed body, or anything thrown by the handler, is thrown
            // again without wrapping.
            throw PayCallback.<RuntimeException>rethrow(localThrowable);
        }
    }

    // Rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
