/*
 * OkGo's JsonCallback parses the answer into a JsonObject before these methods run. A cached
 * answer and a fresh one take the same route, so under a cache mode that delivers both, the page
 * can get onResult twice.
 */
package core.pay.fragment.net;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

import pay.fragment.ResultCallback;
import sdk.core.util.ActivityChecker;

/**
 * Hands the pay page's service picture (the "data" of its answer, cached or fresh; null when the
 * request failed) to the page, unless the screen is gone.
 */
public final class IntroducerRequest extends JsonCallback<JsonObject> {
    public final Activity activity;
    public final ResultCallback callback;

    public IntroducerRequest(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCacheSuccess(Response<JsonObject> response) {
        // Forwarding gives a cached answer the same finished-screen check and the same "data"
        // extraction as a network one.
        onSuccess(response);
    }

    @Override
    public void onSuccess(Response<JsonObject> response) {
        if (!ActivityChecker.isFinished(activity)) {
            JsonObject body = response.body();
            // {"data":{...}} passes the inner object; a null body or one without "data" gives
            // null, as a failure does. getAsJsonObject throws if "data" holds anything but an
            // object.
            callback.onResult(body != null && body.has("data") ? body.getAsJsonObject("data") : null);
        }
    }

    @Override
    public void onError(Response<JsonObject> response) {
        if (!ActivityChecker.isFinished(activity)) {
            callback.onResult(null);
        }
    }
}
