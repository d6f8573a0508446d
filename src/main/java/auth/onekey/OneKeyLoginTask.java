/*
 * Turns a carrier authorization into a login token: handleOperatorLogin picks a prefix digit from
 * the carrier, and requestMobileToken builds app and device values as JSON, encrypts them with a
 * key derived from encryptKey, prefixes the Base64 text and wraps it as {"token": ...}. Success
 * goes to LoginTask's singleton with code 1000, and any exception goes there with code 1014.
 * context and encryptKey must be set on the singleton before a request.
 */
package auth.onekey;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.alipay.sdk.app.PayResultActivity;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.sdk.base.api.ToolUtils;

import org.json.JSONObject;

import f.e.a.h.LogUtil;

public class OneKeyLoginTask {
 
    /**
     * Read on every request; if the derived key is shorter than 16 characters, substring throws
     * and the call ends in the 1014 failure path.
     */
    public String encryptKey;
    public Context context;
 
    public volatile static OneKeyLoginTask instance = null;
 
    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the inner check stops two threads each creating one.
     */
    public static OneKeyLoginTask getInstance() {
        if (instance == null) {
            synchronized (LoginTask.class) {
                if (instance == null) {
                    instance = new OneKeyLoginTask();
                }
            }
        }
        return instance;
    }
 
    /**
     * Does nothing unless both the static reference and its target are non-null, so repeated calls
     * are harmless.
     */
    public final void finishActivity() {
        if (ShanYanOneKeyActivity.M != null && ShanYanOneKeyActivity.M.get() != null) {
            ShanYanOneKeyActivity.M.get().finish();
        }
    }


    public final void requestMobileToken(String tp, String carrier, final String requestId, String au,
                            final boolean _isFinish, long startTime, long authtime) {
        // Taken before any work so either callback gets the same start time.
        long requestTokenStartTime = SystemClock.uptimeMillis();
        try {

            String appid = (String) PayResultActivity.a.b(context, "appId", "");
            String accountFlag = (String) PayResultActivity.a.b(context, "accountFlag", "");


            final JSONObject sendBodyObject = new JSONObject();
            sendBodyObject.put("ap", appid);
            sendBodyObject.put("tk", requestId);
            sendBodyObject.put("au", au);
            sendBodyObject.put("dd", PayResultActivity.a.b(context, "DID", ""));
            sendBodyObject.put("ud", PayResultActivity.a.b(context, "uuid", ""));
            sendBodyObject.put("vs", "2.3.1.1");// 版本号
            // The body's tp is always "0"; the tp argument only shapes the outer prefix below.
            sendBodyObject.put("tp", "0");

            // first 16 characters are the key, the rest the IV
            String new_encryptKey = PayResultActivity.a.f(encryptKey);
            String new_sendBodystr = Base64.encodeToString(
                    PayResultActivity.a.a(sendBodyObject.toString().getBytes("utf-8"), new_encryptKey.substring(0, 16), new_encryptKey.substring(16)),
                    11);

            final JSONObject oauthMobileResultJsonObject = new JSONObject();
            String netWorkStr;
            // Example: tp "2", appid "X" and accountFlag "1" give "A2X-" plus the body; any other
            // flag gives "A2-" plus the body.
            if (PayResultActivity.a.h_5(accountFlag) && "1".equals(accountFlag)) {

                netWorkStr = "A" + tp + appid + "-" + new_sendBodystr;
            } else {
                netWorkStr = "A" + tp + "-" + new_sendBodystr;
            }
            oauthMobileResultJsonObject.put("token", netWorkStr);
            if (_isFinish) {
                finishActivity();
            }
            String token = oauthMobileResultJsonObject.toString();
            String operatortype = carrier;


            PayResultActivity.a.a(context, "timeend", (long) 0);

            LoginTask.getInstance().onLoginSuccess(1000, operatortype, token, requestId, requestTokenStartTime, startTime, authtime);

        } catch (final Exception e) {
            e.printStackTrace();

            if (_isFinish) {
                finishActivity();
            }
            LogUtil.error("ExceptionShanYanTask", "getMobileNum" + "--Exception_e=" + e.toString());
            LoginTask.getInstance().onLoginFailed(1014, carrier, "getMobileNum" + "--Exception_e=" + e.toString(), 3, "1014", e.getClass().getSimpleName(), requestTokenStartTime, startTime, authtime);

        }
    }


    public void handleOperatorLogin(String carrier, String requestId, final String code, final boolean _isFinish, final long startTime, final long authtime) {
        LogUtil.debug("ProcessShanYanLogger", "_getOneKeyLoginStatus" + "_isFinish=" + _isFinish);
        String tp;
        // A null or unknown carrier falls to tp "3"; only "CUCC" clears the cache and uses "2".
        if ("CUCC".equals(carrier)) {
            ToolUtils.clearCache(context);
            tp = "2";
        } else {
            tp = "3";
        }

        // code travels on as the au field of the encrypted body.
        requestMobileToken(tp, carrier, requestId, code, _isFinish, startTime, authtime);
    }

}
