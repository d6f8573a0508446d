/*
 * Base OkGo callback that reads the body as a String and wraps both outcomes in an HttpResponse
 * for subclasses. The library's onSuccess and onError are final here, so subclasses implement
 * onSuccess(HttpResponse) and may override onError(HttpResponse). The default onError logs the
 * message ErrorInfo parses from the failure.
 */
package app.http.core.callback;

import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import app.http.ErrorInfo;
import app.model.HttpResponse;

/**
 * A request callback of the app's API: the body as text, handed on as an HttpResponse (for a
 * failure, the error body the server sent, if any); a failure is logged unless a subclass
 * handles it.
 */
public abstract class HttpCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        // The body stream is read once here, and a missing body becomes null.
        return body == null ? null : body.string();
    }

    @Override
    public final void onSuccess(Response<String> response) {
        onSuccess(new HttpResponse<>(response.code(), response.body(), null));
    }

    @Override
    public final void onError(Response<String> response) {
        String body = null;
        try {
            // Reads the raw body so an error JSON can reach ErrorInfo; any exception leaves the
            // body null.
            body = response.getRawResponse() == null ? null : response.getRawResponse().body().string();
        } catch (Exception ignored) {
            // no body to read: the failure is told by its exception
        }
        onError(new HttpResponse<>(response.code(), body, response.getException()));
    }

    public abstract void onSuccess(HttpResponse<String> response);

    public void onError(HttpResponse<String> response) {
        Log.w("HttpCallback", ErrorInfo.from(response).message);
    }
}
