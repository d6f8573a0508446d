/*
 * OkGo calls onSuccess or onError once the request ends, and both lead into the one
 * ResultCallback, so the page tells a failure from an answer only by null.
 */
package core.pay.fragment.net;

import android.app.Activity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import pay.fragment.ResultCallback;
import sdk.core.util.ActivityChecker;

/**
 * Hands the answer to an order's price adjustment (its JSON text, null when the request failed)
 * to the pay page, unless the screen is gone.
 */
public final class AdjustPriceRequest extends StringCallback {
    public final Activity activity;
    public final ResultCallback callback;
    public final GetRequest request;

    public AdjustPriceRequest(Activity activity, ResultCallback callback, GetRequest request) {
        this.activity = activity;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (!ActivityChecker.isFinished(activity)) {
            // The body is passed as raw text; parsing is left to the page.
            callback.onResult(response.body());
        }
    }

    @Override
    public void onError(Response<String> response) {
        if (!ActivityChecker.isFinished(activity)) {
            // The error's status and exception stay here; the page sees only null.
            callback.onResult(null);
        }
    }
}
