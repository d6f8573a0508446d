/*
 * Runnable that finishes a phone-number request for the logger's current session. On code 1000 it
 * records a success event, reads the token from the JSON body and logs in with it. On any other
 * code, or if parsing or login throws, it records a failure event and passes an error to the
 * session's failure callback. Unlike the error and result tasks, it does not clear the session
 * field afterwards.
 */
package sdk.phone.callback;

import com.umeng.analytics.MobclickAgent;

import sdk.phone.auth.listener.PhoneNumberSession;

import sdk.core.log.SdkDebugSettings;

import i.a.onekeylogin.OneKeyLogin;
import app.module.onekeylogin.PhoneNumberCallback;

import org.json.JSONObject;

public class PhoneNumberResultTask implements Runnable {
    public final AuthLogger owner;
    public final int resultCode;
    public final String resultBody;

    public PhoneNumberResultTask(AuthLogger owner, int  resultCode, String  resultBody) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.resultBody = resultBody;
    }

    @Override
    public void run() {
        PhoneNumberSession phoneNumberSession = this.owner.phoneNumberSession;
        if (phoneNumberSession != null) {
            int code = this.resultCode;
            String body = this.resultBody;
            PhoneNumberCallback handler = (PhoneNumberCallback) phoneNumberSession;
            // 1000 means the phone number was obtained
            if (code == 1000) {
                try {
                    MobclickAgent.onEvent(handler.context, "shanyan_request_success", "\u6210\u529f\u62ff\u5230\u624b\u673a\u53f7");
                    // A missing "token" key does not throw here. A body that is not valid JSON
                    // does throw, and the catch below handles it.
                    String token = new JSONObject(body).optString("token");
                    OneKeyLogin.loginWithToken(handler.login, handler.context, token, handler.callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.callback.onError("\u624b\u673a\u53f7\u83b7\u53d6\u5931\u8d25");
                    MobclickAgent.onEvent(handler.context, "shanyan_request_fail", body);
                }
            } else {
                MobclickAgent.onEvent(handler.context, "shanyan_request_fail", body);
                boolean debug = SdkDebugSettings.debug;
                OneKeyLogin.FailureCallback callback = handler.callback;
                // In debug mode the raw result is passed on instead of the generic message
                if (debug) {
                    callback.onError(body);
                } else {
                    callback.onError("\u624b\u673a\u53f7\u83b7\u53d6\u5931\u8d25");
                }
            }
            // Runs after both branches so the user can try again. It is skipped only when no
            // session is set.
            this.owner.loginButton.setClickable(true);
        }
    }

}
