/*
 * String callback that ignores the reply body and only reports success or failure to
 * handleSyncResult, skipping the call if no listener was given.
 */
package app.network;

import app.paging.ResponseHandler;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public final class ToggleCallback extends StringCallback {

    public final ResponseHandler listener;

    public ToggleCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (null != listener) {
            this.listener.handleSyncResult(false);
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        // Any reply that reaches onSuccess counts as success.
        if (null != listener) {
            this.listener.handleSyncResult(true);
        }
    }
}
