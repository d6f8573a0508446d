/*
 * String callback that ignores the reply body and only tells handleDetailResult whether the
 * request succeeded, skipping the call if no listener was given.
 */
package app.network;

import app.paging.ResponseHandler;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public final class LoadingCallback extends StringCallback {

    public final ResponseHandler listener;

    public LoadingCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // Any reply that reaches onSuccess counts as success, whatever its content.
        if (null != listener) {
            listener.handleDetailResult(true);
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (null != listener) {
            listener.handleDetailResult(false);
        }
    }
}
