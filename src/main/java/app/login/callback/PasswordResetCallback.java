/*
 * Finishes a password reset request on a live context. Errors show the server's message. Success
 * shows the same hint as the forgot-password flow and closes the screen if the context is an
 * Activity. Unlike ForgotPasswordCallback, it leaves the login session in place.
 */
package app.login.callback;

import android.content.Context;

import com.velviria.talvavan.login.R;

import app.http.core.callback.HttpCallback;
import app.http.ErrorInfo;
import f.l.f.a.ui.ToastHelper;
import app.model.HttpResponse;

public class PasswordResetCallback extends HttpCallback {
    public final LoginManager manager;
    public final Context context;
    public final ToastHelper presenter;

    public PasswordResetCallback(LoginManager manager, Context context, ToastHelper presenter) {
        this.manager = manager;
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        // ErrorInfo.from turns the failed response into a code and a message; only the message is
        // shown here.
        ErrorInfo callbackResult = ErrorInfo.from(response);
        presenter.showToast(context, callbackResult.message);
        manager.dismissProgress();
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        presenter.showToast(context, R.string.talvavan_login_hint_forgot_succ);
        manager.finishActivity(context);
    }
}
