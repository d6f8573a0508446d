/*
 * Receives the result of AuthnHelper.loginAuth and turns it into at most one LoginTask outcome. A
 * resultCode of 103000 with a token goes to LoginTask.requestLoginToken with method "1", and
 * 200020 is ignored. Other codes, a missing resultCode, a null JSON and exceptions each become an
 * onLoginFailed call, after which the auth activity is closed when quitAfter is set and authHelper
 * is not null. The fields carry the carrier tag, the close flag and three long values passed
 * through unchanged in their original order.
 */
package auth.onekey;

import com.alipay.sdk.app.PayResultActivity;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

import com.common.text.util.StringHelper;

/**
 * 移动登录回调
 */
public class TokenCallback implements TokenListener {
    public final LoginTask loginTask;
    public final String tag;
    public final boolean quitAfter;
    public final long startMillis;
    public final long endMillis;
    public final long requestId;

    public TokenCallback(LoginTask loginTask, String tag, boolean quitAfter, long startMillis, long endMillis, long requestId) {
        this.loginTask = loginTask;
        this.tag = tag;
        this.quitAfter = quitAfter;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.requestId = requestId;
    }

    @Override
    public void onGetTokenComplete(int code, JSONObject json) {
        try {
            // SDK中获取token失败
            if (json == null) {
                // A null JSON is reported as 1003, with a fixed message and the code string
                // "1003".
                loginTask.onLoginFailed(1003, tag, PayResultActivity.a.b(1003, "SDK\u83b7\u53d6token\u5931\u8d25", "SDK\u83b7\u53d6token\u5931\u8d25"), 4, "1003", "SDK\u83b7\u53d6token\u5931\u8d25", startMillis, endMillis, requestId);
                if(quitAfter && loginTask.authHelper != null) {
                    loginTask.authHelper.quitAuthActivity();
                }
                return;
            }

            // 根据正式取号不同回调code做不同逻辑处理
            if (json.has("resultCode")) {
                // optInt returns 0 when the value is not a number, which matches none of the codes
                // below and ends in the generic 1003 branch.
                int resultCode = json.optInt("resultCode");

                // 103000 without a token key also falls through to the 1003 branch, since it is
                // neither in the 1007 list nor 200020.
                if (json.has("token") && resultCode == 103000) {
                    String token = json.optString("token");
                    LoginTask.requestLoginToken(loginTask, tag, "1", token, quitAfter, startMillis, endMillis, requestId);
                } else if (resultCode == 102101 || resultCode == 102102 || resultCode == 102103 || resultCode == 200025 || resultCode == 102507) {
                    // The listed SDK codes are reported as 1007, passing the SDK resultCode as the
                    // code string.
                    loginTask.onLoginFailed(1007, tag, PayResultActivity.a.b(1007, PayResultActivity.a.a(json), "loginAuth()" + json.toString()), 4, resultCode + "", PayResultActivity.a.a(json), startMillis, endMillis, requestId);
                    if(quitAfter && loginTask.authHelper != null) {
                        loginTask.authHelper.quitAuthActivity();
                    }
                } else if (resultCode == 200020){
                    // 不回调结果
                } else {
                    // Any other code is reported as 1003 but keeps the SDK resultCode as the code
                    // string, unlike the missing-resultCode case below, which passes "1003";
                    // 200020 above skips both reporting and quitAuthActivity.
                    loginTask.onLoginFailed(1003, tag, PayResultActivity.a.b(1003, PayResultActivity.a.a(json), "loginAuth()" + json.toString()), 4, resultCode + "", PayResultActivity.a.a(json), startMillis, endMillis, requestId);
                    if(quitAfter && loginTask.authHelper != null) {
                        loginTask.authHelper.quitAuthActivity();
                    }
                }
            } else {
                loginTask.onLoginFailed(1003, tag, PayResultActivity.a.b(1003, PayResultActivity.a.a(json), "loginAuth()" + json.toString()), 4, "1003", PayResultActivity.a.a(json), startMillis, endMillis, requestId);
                if(quitAfter && loginTask.authHelper != null) {
                    loginTask.authHelper.quitAuthActivity();
                }
            }
        } catch (Exception e) {
            // Exceptions thrown in this method or by the LoginTask calls it makes are logged and
            // reported as 1014, and then the same close rule applies.
            StringHelper.logException(e, StringHelper.exceptionBuilder(e, "mCMCCLoginMethod--Exception_e="), "ExceptionShanYanTask");
            loginTask.onLoginFailed(1014, tag, StringHelper.exceptionResult(e, StringHelper.newBuilder("mCMCCLoginMethod--Exception_e="), 1014, e.getClass().getSimpleName()), 4, "1014", e.getClass().getSimpleName(), startMillis, endMillis, requestId);
            if (quitAfter && loginTask.authHelper != null) {
                loginTask.authHelper.quitAuthActivity();
            }
        }
    }
}
