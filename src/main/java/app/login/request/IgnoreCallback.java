package app.login.request;

import app.http.core.callback.HttpCallback;
import app.http.core.model.Response;

/**
 * Same as NoOpCallback: success is dropped and errors use HttpCallback's handling.
 */
public final class IgnoreCallback extends HttpCallback {
    @Override
    public void onSuccess(Response<String> response) {
        // do nothing
    }
}
