/*
 * Finishes a forgot-password request on a live context and first hides the shared progress dialog.
 * On error it shows the server message. On success it ends the current login session, shows the
 * success hint and closes the screen if the context is an Activity.
 */
package app.login.callback;

import app.http.ErrorInfo;

import android.content.Context;

import com.velviria.talvavan.login.R;

import app.http.core.callback.HttpCallback;
import f.l.f.a.session.LoginSession;
import f.l.f.a.ui.ToastHelper;
import app.model.HttpResponse;

public class ForgotPasswordCallback extends HttpCallback {
    public final LoginManager manager;
    public final Context context;
    public final ToastHelper presenter;

    public ForgotPasswordCallback(LoginManager manager, Context context, ToastHelper presenter) {
        this.manager = manager;
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        presenter.showToast(context, ErrorInfo.from(response).message);
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        // The session is logged out before the hint and the finish, so everything after this
        // callback runs without the old login.
        LoginSession.getInstance().logout(context);
        presenter.showToast(context, R.string.talvavan_login_hint_forgot_succ);
        manager.finishActivity(context);
    }
}
