package app.login.request;

import app.http.core.callback.HttpCallback;
import app.http.core.model.Response;

/**
 * Drops success. onError is not overridden, so HttpCallback's own handling applies.
 */
public final class NoOpCallback extends HttpCallback {
    @Override
    public void onSuccess(Response<String> response) { /* do nothing */ }
}
