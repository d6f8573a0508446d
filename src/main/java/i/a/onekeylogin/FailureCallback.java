/*
 * Handles the login result from AuthManager. Code 1000 with a parseable JSON result sends its
 * "token" field on to OneKeyLogin.verifyAccessToken. Every other outcome records an analytics
 * failure event carrying the raw result and reports an error to the listener.
 */
package i.a.onekeylogin;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import auth.AuthManager;

public class FailureCallback implements AuthManager.LoginListener {
    public final OneKeyLogin login;
    public final Activity activity;
    public final OneKeyLogin.AuthListener listener;

    public FailureCallback(OneKeyLogin oneKeyLogin, Activity activity, OneKeyLogin.AuthListener authListener) {
        this.login = oneKeyLogin;
        this.activity = activity;
        this.listener = authListener;
    }

    @Override
    public void onLoginResult(int code, String result) {
        // 1000 means the carrier gave a token, which the app's server exchanges for a login.
        if (code == 1000) {
            try {
                String token = new JSONObject(result).optString("token");
                OneKeyLogin.verifyAccessToken(login, activity, token, listener);
                // Returning here keeps the success path from also reporting an error below; a
                // parse failure skips this return and falls through to that error.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MobclickAgent.onEvent(activity, "shanyan_request_fail", result);
        listener.onError("手机号获取失败");
    }
}
