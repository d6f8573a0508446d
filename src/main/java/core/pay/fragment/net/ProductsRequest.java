/*
 * OkGo's JsonCallback turns the answer into a PayPointModel before onSuccess runs; this class only
 * routes that model, or null on error, to the one ResultCallback.
 */
package core.pay.fragment.net;

import android.app.Activity;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.model.PayPointModel;

import pay.fragment.ResultCallback;
import sdk.core.util.ActivityChecker;

/**
 * Hands the pay page's products, as the pay service prices them (null when the request failed),
 * to the page, unless the screen is gone.
 */
public final class ProductsRequest extends JsonCallback<PayPointModel> {
    public final Activity activity;
    public final ResultCallback callback;
    public final GetRequest request;

    public ProductsRequest(Activity activity, ResultCallback callback, GetRequest request) {
        this.activity = activity;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(Response<PayPointModel> response) {
        // The finished-screen test runs on every outcome, so a page left mid-request gets neither
        // the model nor the null.
        if (!ActivityChecker.isFinished(activity)) {
            callback.onResult(response.body());
        }
    }

    @Override
    public void onError(Response<PayPointModel> response) {
        if (!ActivityChecker.isFinished(activity)) {
            // The error's status and exception stay here; the page sees only null.
            callback.onResult(null);
        }
    }
}
