/*
 * Watches whether AuthManager managed to open the auth page. Any code other than 1000 reports an
 * error to the listener and logs an analytics failure event with the raw result, while 1000 does
 * nothing here.
 */
package i.a.onekeylogin;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import auth.AuthManager;

public class ResultCallback implements AuthManager.OpenListener {

    public final OneKeyLogin.AuthListener listener;
    public final Activity activity;

    public ResultCallback(OneKeyLogin oneKeyLogin, OneKeyLogin.AuthListener authListener, Activity activity) {
        this.listener = authListener;
        this.activity = activity;
    }

    @Override
    public void onOpenResult(int code, String result) {
        // 1000 means the auth page opened; the login result follows through FailureCallback.
        if (code != 1000) {
            listener.onError("手机号获取失败");
            MobclickAgent.onEvent(activity, "shanyan_request_fail", result);
        }
    }
}
