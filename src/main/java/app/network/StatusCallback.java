/*
 * String callback that reads a JSON status field from the reply and tells toggleQuestionLoading
 * whether it equals success. Errors, bad JSON and other status values give false.
 */
package app.network;

import app.paging.ResponseHandler;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import sdk.core.log.SdkDebugSettings;

public final class StatusCallback extends StringCallback {

    public final ResponseHandler listener;

    public StatusCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        this.listener.toggleQuestionLoading(false);
    }

    @Override
    public void onSuccess(Response<String> response) {
        // A null body returns without calling the listener, so the loading state is left as it
        // was.
        String body = response != null ? response.body() : null;
        if (null == body) {
            return;
        }
        String tag = "";
        try {
            JSONObject json = new JSONObject(response.body());
            // The match is exact and case-sensitive. A missing key gives null through the default,
            // which counts as failure: {"status":"success"} gives true, {"status":"ok"} or {}
            // gives false.
            if (null == json.optString("status", null) || !json.optString("status", null).equals("success")) {
                this.listener.toggleQuestionLoading(false);
                return;
            }
            this.listener.toggleQuestionLoading(true);
        } catch (Exception localException) {
            SdkDebugSettings.log(tag, localException.getLocalizedMessage());
            this.listener.toggleQuestionLoading(false);
        }
    }
}
