/*
 * Chains a password reset after a first request. When that request succeeds, it posts account, new
 * password, code and type "email" to /auth/user/password/forget. The stored callback handles the
 * reply. When the first request fails, it only shows the server message.
 */
package app.login.request;

import f.l.f.a.ui.ToastHelper;

import android.content.Context;

import com.lzy.okgo.request.PostRequest;

import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;
import app.http.ErrorInfo;
import app.pay.request.PayRequestFactory;

public final class ResetPasswordRequest extends HttpCallback {
    public final String account;
    public final String password;
    public final String code;

    public final HttpCallback callback;
    public final Context context;

    public ResetPasswordRequest(String account, String password, String code, HttpCallback callback, Context context) {
        this.account = account;
        this.password = password;
        this.code = code;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        // The first response body is not read; its success alone triggers this reset request.
        String url = "/auth/user/password/forget";
        url = PayRequestFactory.buildUrl(url);
        PostRequest<String> request = new PostRequest<>(url);
        request.headers(PayRequestFactory.buildHeaders(
                PayRequestFactory.getAppId(),
                request.getMethod().toString(),
                "/auth/user/password/forget"
        ));
        request.params("account", account);
        request.params("password", password);
        // The type is fixed to "email" for every account value.
        request.params("type", "email");
        request.params("code", code);
        request.execute(callback);
    }

    @Override
    public void onError(HttpResponse<String> response) {
        // On this path the reset request is never sent and the stored callback is never called.
        ErrorInfo result = ErrorInfo.from(response);
        ToastHelper.getInstance().showToast(context, result.message);
    }
}
