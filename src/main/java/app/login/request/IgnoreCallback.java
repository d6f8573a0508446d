/*
 * Discards successful responses. Errors go to the onError inherited from HttpCallback.
 */
package app.login.request;

import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;

public final class IgnoreCallback extends HttpCallback {
    @Override
    public void onSuccess(HttpResponse<String> response) {
        // do nothing
    }
}
