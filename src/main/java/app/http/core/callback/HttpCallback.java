package app.http.core.callback;

import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import app.http.ErrorInfo;
import app.model.HttpResponse;

/**
 * A request callback of the app's API: the body as text, handed on as an HttpResponse; a failure
 * is logged unless a subclass handles it.
 */
public abstract class HttpCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @Override
    public final void onSuccess(Response<String> response) {
        onSuccess(new HttpResponse<>(response.code(), response.body(), null));
    }

    @Override
    public final void onError(Response<String> response) {
        onError(new HttpResponse<>(response.code(), null, response.getException()));
    }

    public abstract void onSuccess(HttpResponse<String> response);

    public void onError(HttpResponse<String> response) {
        Log.w("HttpCallback", ErrorInfo.from(response).message);
    }
}
