/*
 * Completes a password or quick (phone and code) login. On success it takes the token from the
 * body's "data" field, logs in through LoginManager and records analytics events. On error it
 * either opens the phone login screen or shows the server message. The quickLogin flag only
 * chooses the label of the login-way event.
 */
package app.login.callback;

import f.l.f.a.ui.ToastHelper;

import android.content.Context;

import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import com.umeng.analytics.MobclickAgent;

import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;
import app.http.ErrorInfo;
import app.sdk.login.core.fragment.PhoneLoginFragment;

import org.json.JSONObject;

public class QuickLoginCallback extends HttpCallback {
    public final LoginManager callback;
    public final Context context;
    public final boolean quickLogin;

    public QuickLoginCallback(LoginManager callback, Context context, boolean quickLogin) {
        this.callback = callback;
        this.context = context;
        this.quickLogin = quickLogin;
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        // When LoginManager reports the context invalid, the response is dropped without
        // dismissing progress or showing anything.
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        callback.dismissProgress();
        try {
            JSONObject json = new JSONObject(response.body);
            String accessToken = json.getString("data");
            callback.loginWithToken(context, accessToken);
        }catch (Exception e){
            e.printStackTrace();
            // no token: the login failed and is not counted as a success
            ToastHelper.getInstance().showToast(context, com.velviria.lib_public.R.string.xl_login_fail);
            return;
        }
        //统计自定义事件--登录方式-登录成功
        MobclickAgent.onEvent(context,"plug_login_way",quickLogin?"快捷登录":"账号登录");
        // Both events are sent only after loginWithToken returned normally. The first one carries
        // one of two labels, chosen by quickLogin.
        MobclickAgent.onEvent(context,"plug_login_success");
    }

    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        callback.dismissProgress();
        ErrorInfo error = ErrorInfo.from(response);
        // Error code 304025 opens LoginDisplayActivity on PhoneLoginFragment instead of a toast.
        // Every other code shows error.message.
        if (error.code == 304025) {
            LoginDisplayActivity.start(context, PhoneLoginFragment.class);
        }else {
            ToastHelper.getInstance().showToast(context, error.message);
        }
    }
}
