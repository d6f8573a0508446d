/*
 * Receives the token callback from the CMCC SSO SDK and hands it to the shared AuthResultHandler.
 * A non-empty token with resultCode 103000 goes to onTokenReceived, and every other outcome goes
 * to task.onAuthFailed with code 2003, or 1014 if an exception is thrown. Each failure report
 * carries the elapsed time from task.startTime measured with SystemClock.uptimeMillis, so
 * startTime must be set on that same clock before the request is made.
 */
package auth.onekey;

import android.os.SystemClock;

import com.alipay.sdk.app.PayResultActivity;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

import sdk.auth.onekey.util.LogUtil;

public class CmccAuthListener implements TokenListener {
    public final AuthResultHandler task;
    public final String appId;

    public CmccAuthListener(AuthResultHandler task, String appId) {
        this.task = task;
        this.appId = appId;
    }

    @Override
    public void onGetTokenComplete(int i, JSONObject jobj) {
        try {
            if (jobj != null) {
                LogUtil.logProcess("ProcessShanYanLogger", "onGetTokenComplete--jobj=" + jobj.toString() + "_i=" + i);
                if (jobj.has("token")) {
                    String token = jobj.optString("token");
                    int resultCode = jobj.optInt("resultCode");
                    // Both conditions are needed: a token with any other code, or code 103000 with
                    // an empty token, goes to the failure branch.
                    if (!token.isEmpty() && resultCode == 103000) {// 成功
                        AuthResultHandler.onTokenReceived(task, appId, token, "", "1");
                    } else {
                        // The vendor's own resultCode is passed on as a string here, while the
                        // branch without a "token" key sends "2003" instead.
                        task.onAuthFailed(2003, appId, PayResultActivity.a.b(2003, PayResultActivity.a.b(jobj), "getPhoneInfo()" + jobj.toString()), 11, resultCode + "", PayResultActivity.a.a(jobj), SystemClock.uptimeMillis() - task.startTime);
                    }
                } else { // 其他
                    task.onAuthFailed(2003, appId, PayResultActivity.a.b(2003, PayResultActivity.a.b(jobj), "getPhoneInfo()" + jobj.toString()), 11, String.valueOf(2003), PayResultActivity.a.a(jobj), SystemClock.uptimeMillis() - task.startTime);
                }
            } else { //jobj为空
                // jobj is always null in this branch, so the detail text comes out as
                // "getPhoneInfo()null".
                task.onAuthFailed(2003, appId, PayResultActivity.a.b(1023, "SDK获取token失败", "getPhoneInfo()" + (jobj != null ? jobj.toString() : null)), 11, String.valueOf(2003), "SDK获取token失败", SystemClock.uptimeMillis() - task.startTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("ExceptionShanYanTask", "mCMCCAuth--Exception_e=" + e.toString());
            // This also catches anything thrown inside onTokenReceived, so a success that fails
            // during handling is reported as failure 1014.
            task.onAuthFailed(1014, appId, PayResultActivity.a.b(1014, e.getClass().getSimpleName(), "mCMCCAuth--Exception_e=" + e.toString()), 11, String.valueOf(1014), e.getClass().getSimpleName(), SystemClock.uptimeMillis() - task.startTime);
        }
    }
}
