/*
 * Handles a login response on a live context and hides the progress dialog. On error it shows the
 * server's message. On success it ignores the body and asks LoginManager to fetch the user profile
 * for userCallback. That fetch reads the access token from LoginSession and delivers nothing if no
 * token is stored.
 */
package app.login.callback;

import android.content.Context;


import app.http.core.callback.HttpCallback;
import app.http.ErrorInfo;
import f.l.f.a.ui.ToastHelper;
import app.model.HttpResponse;

/**
 * 请求成功后获取用户信息
 */
public class LoginCallback extends HttpCallback {
    public final LoginManager manager;
    public final Context context;
    public final LoginManager.UserInfoCallback userCallback;


    public LoginCallback(LoginManager manager, Context context, LoginManager.UserInfoCallback userCallback) {
        this.manager = manager;
        this.context = context;
        this.userCallback = userCallback;
    }

    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        ErrorInfo callbackResult = ErrorInfo.from(response);
        ToastHelper.getInstance().showToast(context, callbackResult.message);
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        manager.fetchUserInfo(context, userCallback);
    }
}
