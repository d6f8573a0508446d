/*
 * Reports the outcome of a request to a LoginStateHandler as a boolean: true on success, false on
 * error. The body is ignored. Both paths return early, without dismissing progress, when
 * LoginManager.isContextInvalid reports the context.
 */
package app.login.callback;

import android.content.Context;

import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;
import app.plugin.login.core.fragment.LoginStateHandler;

public class LoginStateCallback extends HttpCallback {
    public final LoginManager callback;
    public final Context context;
    /**
     * Held as a ResultListener but cast to LoginStateHandler when called, so the object passed in
     * must implement LoginStateHandler as well.
     */
    public final LoginManager.ResultListener listener;

    public LoginStateCallback(LoginManager callback, Context context, LoginManager.ResultListener listener) {
        this.callback = callback;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        callback.dismissProgress();
        ((LoginStateHandler) listener).onLoginStateChanged(true);
    }
    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        callback.dismissProgress();
        ((LoginStateHandler) listener).onLoginStateChanged(false);
    }
}
