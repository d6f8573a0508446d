/*
 * Discards successful responses, leaving errors to HttpCallback's inherited onError.
 */
package app.login.request;

import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;

public final class NoOpCallback extends HttpCallback {
    @Override
    public void onSuccess(HttpResponse<String> response) { /* do nothing */ }
}
