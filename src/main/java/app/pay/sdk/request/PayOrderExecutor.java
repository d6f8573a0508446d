/*
 * Receives the parsed order from an order query and forwards it, or null on error, to the
 * ResultCallback. It forwards only while ActivityChecker reports the activity as not finished;
 * after that, the answer is dropped and the callback is never called. The request is kept on the
 * instance with the activity and the callback.
 */
package app.pay.sdk.request;

import android.app.Activity;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import com.talvavan.pay.model.PayOrderModel;

import pay.fragment.ResultCallback;
import sdk.core.util.ActivityChecker;

/**
 * Hands an order query's order (null when it failed) to the pay step that waits for it, unless
 * the screen is gone.
 */
public final class PayOrderExecutor extends JsonCallback<PayOrderModel> {

    public final Activity activity;
    public final ResultCallback callback;
    public final GetRequest request;

    public PayOrderExecutor(Activity activity, ResultCallback callback, GetRequest request) {
        this.activity = activity;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(Response<PayOrderModel> response) {
        if (!ActivityChecker.isFinished(activity)) {
            callback.onResult(response.body());
        }
    }

    @Override
    public void onError(Response<PayOrderModel> response) {
        if (!ActivityChecker.isFinished(activity)) {
            callback.onResult(null);
        }
    }
}
