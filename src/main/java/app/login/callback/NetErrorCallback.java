/*
 * Wraps another HttpCallback. On a live context it hides the shared progress dialog and forwards
 * the response to the wrapped callback. On errors it adds a generic network-failure toast after
 * the wrapped callback has run. If the context is gone, neither the wrapped callback nor the toast
 * runs.
 */
package app.login.callback;

import android.content.Context;

import com.velviria.talvavan.login.R;

import app.http.core.callback.HttpCallback;
import f.l.f.a.ui.ToastHelper;
import app.model.HttpResponse;

public class NetErrorCallback extends HttpCallback {
    public final LoginManager manager;
    public final Context context;
    /**
     * Must be non-null, since it is called without a check.
     */
    public final HttpCallback callback;
    public final ToastHelper presenter;

    public NetErrorCallback(LoginManager manager, Context context, HttpCallback callback, ToastHelper presenter) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.presenter = presenter;
    }

    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        callback.onError(response);
        presenter.showToast(context, R.string.talvavan_login_hint_net_fail);
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        callback.onSuccess(response);
    }
}
