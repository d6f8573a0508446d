/*
 * Receives the China Telecom account SDK's result string and hands it to the shared
 * AuthResultHandler. Data that passes the h_5 check is parsed as JSON. A "result" of 0 with a
 * "data" object sends accessCode and gwAuth to onTokenReceived tagged "3". Every other path
 * reports failure 2003 with the raw string attached, and a JSONException reports 1014. Elapsed
 * times are measured against task.startTime on the uptime clock.
 */
package auth.onekey;

import android.os.SystemClock;

import cn.com.chinatelecom.account.api.ResultListener;

import com.alipay.sdk.app.PayResultActivity;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.auth.onekey.util.LogUtil;

public class CtccAuthListener implements ResultListener {
    public final AuthResultHandler task;
    public final String appId;

    public CtccAuthListener(AuthResultHandler task, String appId) {
        this.task = task;
        this.appId = appId;
    }

    @Override
    public void onResult(String data) {
        try {
            if (PayResultActivity.a.h_5(data)) {
                JSONObject jsonObject = new JSONObject(data);
                int result = jsonObject.optInt("result");
                String accessCode = null;
                String gwAuth = null;

                if (result == 0) {//0成功
                    JSONObject object = jsonObject.optJSONObject("data");
                    if (object != null) {
                        object.optString("number");
                        accessCode = object.optString("accessCode");
                        gwAuth = object.optString("gwAuth");
                        // The trailing comment marks "3" as the telecom tag, which separates this
                        // source from the "1" sent by the CMCC listener.
                        AuthResultHandler.onTokenReceived(task, appId, accessCode, gwAuth, "3");//电信
                    } else {
                        // result is 0 in this branch, so the first argument to b is 0 while the
                        // reported code stays 2003.
                        task.onAuthFailed(2003, appId, PayResultActivity.a.b(result, PayResultActivity.a.e(data), data), 11, "2003", data, SystemClock.uptimeMillis() - task.startTime);
                    }
                } else {
                    // The nonzero vendor result code is passed to b here, while the top-level code
                    // is fixed at 2003.
                    task.onAuthFailed(2003, appId, PayResultActivity.a.b(result, PayResultActivity.a.e(data), data), 11, "2003", data, SystemClock.uptimeMillis() - task.startTime);
                }
            } else {
                task.onAuthFailed(2003, appId, PayResultActivity.a.b(2003, PayResultActivity.a.e(data), data), 11, String.valueOf(2003), data, SystemClock.uptimeMillis() - task.startTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logError("ExceptionShanYanTask", "mCTCCAuth--Exception_e=" + e.toString());
            task.onAuthFailed(1014, appId, PayResultActivity.a.b(1014, e.getClass().getSimpleName(), "mCTCCAuth--Exception_e=" + e.toString()), 11, "2003", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - task.startTime);
        }
    }
}
