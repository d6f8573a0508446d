/*
 * Runs a one-tap login token request on a caller-supplied executor and reports the outcome.
 * startLoginAuth passes an AuthState.pending gate, then branches on the carrier string: "CUCC" and
 * "CTCC" hand values read through PayResultActivity.a.b to PayResultActivity.a.a, and every other
 * value calls AuthnHelper.loginAuth with a TokenCallback. TokenCallback passes a raw token to
 * requestLoginToken, which wraps it into a token JSON and calls onLoginSuccess, while failures
 * from each step go to onLoginFailed. Both result handlers act only when host is set, clear
 * AuthState.loginInProgress, and choose a tracking step from the callback code and whether the
 * auth page is shown.
 */
package auth.onekey;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.alipay.sdk.app.PayResultActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import com.auth.onekey.AuthState;
import com.auth.onekey.core.AuthnLogger;
import sdk.phone.callback.SdkHolderCallback;
import com.auth.onekey.util.LogUtil;
import com.common.text.util.StringHelper;

/**
 * @Description: 一键登录核心业务类
 */
public class LoginTask {

    /**
     * Passed to every PayResultActivity.a.b lookup; getInstance leaves this and the other instance
     * fields null, so they are assigned from outside before a request runs.
     */
    public Context context;
    /**
     * Both result handlers do nothing while this is null, and they cast it to SdkHolderCallback
     * when it is set, so a host of any other TaskHost type throws ClassCastException there.
     */
    public TaskHost host;
    /**
     * Input to PayResultActivity.a.f in requestLoginToken; that result needs at least 16
     * characters, because its first 16 become the iv and the rest become the key.
     */
    public String cipherKey;
    /**
     * Used by the default carrier branch and by quitAuthActivity; when it is null the default
     * branch throws and ends in a 1014 failure, while each quit call checks for null and skips it.
     */
    public AuthnHelper authHelper;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile LoginTask instance;

    /**
     * Lazily creates one shared LoginTask; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static LoginTask getInstance() {
        if (instance == null) {
            synchronized (LoginTask.class) {
                if (instance == null) {
                    instance = new LoginTask();
                }
            }
        }
        return instance;
    }

    /**
     * 一键登录取号
     * @param service 执行取号任务的线程池
     * @param sFinish true 取号结束后关闭授权页 false 不关闭
     * @param appid 应用标识
     * @param appKey 应用密钥
     * @param carrier 运营商
     * @param beginMillis 耗时统计的起始点
     */

    public void startLoginAuth(ExecutorService service, boolean sFinish, String appid,
            String appKey, String carrier, long beginMillis, long openMillis) {
        // getAndSet(false) lets a call start a request only when pending was true; calls made
        // while it is false return without doing anything until something sets it back to true, as
        // the catch block below and the no-auth-page branch of onLoginFailed do.
        if (AuthState.pending.getAndSet(false)) {
            service.execute(new Runnable() {
                @Override
                public void run() {
                    // loginStartTime and startMillis read the uptime clock when the task runs on
                    // the executor, not when startLoginAuth was called, so later cost figures
                    // exclude queueing time.
                    AuthState.loginStartTime = SystemClock.uptimeMillis();
                    long startMillis = SystemClock.uptimeMillis();
                    try {
                        LogUtil.info("ProcessShanYanLogger", "startOpenLoginAuth--sFinish="+sFinish);
                        if (host != null) {
                            SdkHolderCallback callback = (SdkHolderCallback) host;
                        }
                        // A null carrier makes this String switch throw NullPointerException,
                        // which the catch turns into a 1014 failure; any value other than "CUCC"
                        // or "CTCC" takes the default branch.
                        switch (carrier) {
                            case "CUCC" :     // 联通
                                loginCucc(LoginTask.this,carrier,sFinish,startMillis,beginMillis,openMillis);
                                break;
                            case "CTCC" :     // 电信
                                loginCtcc(LoginTask.this,carrier,appid,appKey,sFinish,startMillis,beginMillis,openMillis);
                                break;
                            default:    // 移动正式取号
                                AuthnLogger.getInstance().reset();
                                // TokenCallback stores beginMillis in its endMillis field and
                                // openMillis in its requestId field, and hands them back in that
                                // order to the result handlers.
                                authHelper.loginAuth(appid, appKey, new TokenCallback(LoginTask.this,carrier,sFinish,startMillis,beginMillis,openMillis));
                                break;
                        }
                    } catch (Exception e) {
                        // Reopens the pending gate so a later startLoginAuth call can retry after
                        // an exception.
                        AuthState.pending.getAndSet(true);
                        e.printStackTrace();
                        StringHelper.logException(e, new StringBuilder().append("startOpenLoginAuth--Exception_e="), "ExceptionShanYanTask");
                        onLoginFailed(1014, carrier, StringHelper.exceptionResult(e, StringHelper.newBuilder("startOpenLoginAuth--Exception_e="), 1014, e.getClass().getSimpleName()), 3, "1014", e.getClass().getSimpleName(), startMillis, beginMillis, openMillis);
                    }
                }
            });
        }
    }

    // 取号成功回调点
    public static void requestLoginToken(LoginTask loginTask, String auth, String method, String token, boolean sFinish, long startMillis, long beginMillis, long openMillis) {
        // Builds a JSON body from the raw token and values looked up by key, turns it into a
        // URL-safe Base64 string, prefixes it and passes the result to onLoginSuccess; any
        // exception, including a key string that is too short, is reported as 1014. In both
        // outcomes the auth activity is closed when sFinish is set and authHelper is not null.
        try {
            String appid = (String) PayResultActivity.a.b(loginTask.context, "appId", "");
            String acctFlag = (String) PayResultActivity.a.b(loginTask.context, "accountFlag", "");

            JSONObject json = new JSONObject();
            json.put("ap", appid);
            json.put("tk", token);
            json.put("dd", PayResultActivity.a.b(loginTask.context, "DID", ""));
            json.put("ud", PayResultActivity.a.b(loginTask.context, "uuid", ""));
            json.put("vs", "2.3.1.1");
            json.put("tp", "0");
            // The string from PayResultActivity.a.f is split at index 16: for a 40-character
            // result, characters 0-15 become iv and 16-39 become key, and fewer than 16 characters
            // throws StringIndexOutOfBoundsException into the catch.
            String keys = PayResultActivity.a.f(loginTask.cipherKey);
            String iv = keys.substring(0,16);
            String key = keys.substring(16);
            // NO_PADDING, NO_WRAP and URL_SAFE give a single-line string with no trailing '=' that
            // uses '-' and '_' in place of '+' and '/'.
            String resultToken = Base64.encodeToString(PayResultActivity.a.a(json.toString().getBytes("utf-8"), iv, key), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

            json = new JSONObject();
            String tokens = "";
            // Only an acctFlag that passes h_5 and equals "1" puts appid before the dash; for
            // method "1" and appid "X" that gives "A1X-" followed by resultToken, and any other
            // flag gives "A1-" followed by resultToken.
            if(PayResultActivity.a.h_5(acctFlag)) {
                if ("1".equals(acctFlag)) {
                    tokens = "A"+method + appid + "-" + resultToken;
                } else {
                    // Appending the char '-' to a String yields the same text as "-", so both
                    // fallback branches build identical tokens.
                    tokens = "A"+method + '-' + resultToken;
                }
            } else {
                tokens = "A"+method + '-' + resultToken;
            }
            json.put("token", tokens);
            // msg is the JSON text {"token": tokens}, while the raw token travels separately in
            // the token argument.
            loginTask.onLoginSuccess(1000, auth, json.toString(), token, startMillis, beginMillis, openMillis);
            if (sFinish && loginTask.authHelper != null) {
                loginTask.authHelper.quitAuthActivity();
            }
        } catch (Exception e) {
            LogUtil.error("ExceptionShanYanTask", "getMobileNum--Exception_e=" + e.toString());
            loginTask.onLoginFailed(1014, auth, StringHelper.exceptionResult(e, StringHelper.newBuilder("getMobileNum--Exception_e="), 1014, e.getClass().getSimpleName()), 3, "1014", e.getClass().getSimpleName(), startMillis, beginMillis, openMillis);
            if (sFinish && loginTask.authHelper != null) {
                loginTask.authHelper.quitAuthActivity();
            }
        }
    }

    /**
     * Proceeds only when all three CTCC values pass h_5, then resets AuthnLogger and hands them,
     * with appid and appKey, to PayResultActivity.a.a using the literal "CTCC" rather than the
     * carrier parameter; otherwise only AuthnLogger.report is called, and neither result handler
     * runs here.
     */
    public static void loginCtcc(LoginTask loginTask, String carrier, String appid, String appKey, boolean sFinish, long startMillis, long beginMillis, long openMillis) {
        String number = (String) PayResultActivity.a.b(loginTask.context, "ctcc_number", "");
        String accessCode = (String) PayResultActivity.a.b(loginTask.context, "ctcc_accessCode", "");
        String gwAuth = (String) PayResultActivity.a.b(loginTask.context, "ctcc_gwAuth", "");
        if (PayResultActivity.a.h_5(number) && PayResultActivity.a.h_5(accessCode) && PayResultActivity.a.h_5(gwAuth)) {
            AuthnLogger.getInstance().reset();
            PayResultActivity.a.a(loginTask.context, "CTCC", accessCode, number, gwAuth, appid, appKey, sFinish, startMillis, beginMillis, openMillis);
        } else {
            AuthnLogger.getInstance().report(3, "CTCC", beginMillis, openMillis);
        }
    }

    /**
     * 联通一键登录
     */
    public static void loginCucc(LoginTask loginTask, String carrier, boolean sFinish, long startMillis, long beginMillis, long openMillis) {
        String fakeMobile = (String) PayResultActivity.a.b(loginTask.context, "cucc_fakeMobile", "");
        String accesscode = (String) PayResultActivity.a.b(loginTask.context, "cucc_accessCode", "");
        // Same pattern as loginCtcc with two values; when either fails h_5, only
        // AuthnLogger.report runs.
        if (PayResultActivity.a.h_5(fakeMobile) && PayResultActivity.a.h_5(accesscode)) {
            AuthnLogger.getInstance().reset();
            // Empty strings fill the three positions that the CTCC call uses for gwAuth, appid and
            // appKey.
            PayResultActivity.a.a(loginTask.context, "CUCC", accesscode, fakeMobile, "", "", "", sFinish, startMillis, beginMillis, openMillis);
        } else {
            AuthnLogger.getInstance().report(3, "CUCC", beginMillis, openMillis);
        }
    }

    /**
     * 一键登录成功处理核心
     * @param token 中间token
     */
    public void onLoginSuccess(int callbackCode, String carrier, String msg, String token, long startMillis, long beginMillis, long openMillis) {
        // result starts as msg and is replaced only in the auth-page branch for codes other than
        // 1022, so the log line at the end still prints the original msg.
        String result = msg;
        if (host != null) {
            SdkHolderCallback callback = (SdkHolderCallback) host;
            AuthState.loginInProgress.set(false);
            PayResultActivity.a.a(callback.authnLogger.context, "preResult", Boolean.valueOf(true));
            int processName;
            // With the auth page shown, the outcome is tracked as process 4, with durations
            // measured from AuthState.authPageStartTime and AuthState.authPageOpenTime; otherwise
            // it is tracked as process 3, with durations from startMillis and beginMillis.
            if (AuthState.authPageShown) {
                long authPageCost = SystemClock.uptimeMillis() - AuthState.authPageStartTime;
                String step;
                // Code 1022 is tracked with step "2" and skips dispatchResult; every other code is
                // dispatched with the original msg, then tracked with step "4" and the fixed
                // result text.
                if (callbackCode != 1022) {
                    AuthnLogger.dispatchResult(callback.authnLogger, callbackCode, msg);
                    step = "4";
                    result = "\u4e00\u952e\u767b\u5f55\u6210\u529f";
                } else {
                    step = "2";
                }
                ResultTracker.getInstance().track(callbackCode, carrier, 4, step, "1", result, "" + AuthState.authPageElapsed, authPageCost,
                        SystemClock.uptimeMillis() - AuthState.authPageOpenTime, StringHelper.intText(callbackCode, ""), result, false, false);
                processName = 4;
            } else {
                // Without the auth page, 1022 goes to ResultTracker with step "2" and any other
                // code goes to AuthnLogger.trackResult with step "3"; for example, startMillis
                // 1000, beginMillis 800 and uptime 1500 give costs of 500 and 700.
                if (callbackCode == 1022) {
                    ResultTracker.getInstance().track(callbackCode, carrier, 3, "2", "1", msg, StringHelper.longText(openMillis, ""),
                            SystemClock.uptimeMillis() - startMillis, SystemClock.uptimeMillis() - beginMillis,
                            StringHelper.intText(callbackCode, ""), msg, false, false);
                } else {
                    AuthnLogger.trackResult(callback.authnLogger, callbackCode, carrier, 3, "3", "1", msg, StringHelper.longText(openMillis, ""),
                            SystemClock.uptimeMillis() - startMillis, SystemClock.uptimeMillis() - beginMillis,
                            StringHelper.intText(callbackCode, ""), msg, false, false);
                }
                processName = 3;
            }
            LogUtil.info("ProcessShanYanLogger",
                    StringHelper.codeBuilder("LoginSuccessEnd--code=", callbackCode, "processName==", processName, "result==").append(msg).toString());
        }
    }

    /**
     * 一键登录失败处理核心
     */
    public void onLoginFailed(int callbackCode, String carrier, String msg, int process, String code, String desc, long startMillis, long beginMillis, long openMillis) {
        if (host != null) {
            SdkHolderCallback callback = (SdkHolderCallback) host;
            AuthState.loginInProgress.set(false);
            int processName;
            // 1031 is checked first, so it is tracked as process 3 step "3" even when the auth
            // page is shown, without dispatchResult and without reopening the pending gate.
            if (callbackCode == 1031) {
                AuthnLogger.trackResult(callback.authnLogger, callbackCode, carrier, 3, "3", "0", msg, StringHelper.longText(openMillis, ""),
                        SystemClock.uptimeMillis() - startMillis, SystemClock.uptimeMillis() - beginMillis, code, desc, false, false);
                processName = 3;
            } else if (AuthState.authPageShown) {
                long authPageCost = SystemClock.uptimeMillis() - AuthState.authPageStartTime;
                int step;
                // 1011 reports step 0 with a zero page cost, 1023 reports step 2 and any other
                // code reports step 4; each of them goes through dispatchResult before tracking.
                if (callbackCode == 1011) {
                    authPageCost = 0L;
                    step = 0;
                } else if (callbackCode == 1023) {
                    step = 2;
                } else {
                    step = 4;
                }
                AuthnLogger.dispatchResult(callback.authnLogger, callbackCode, msg);
                ResultTracker.getInstance().track(callbackCode, carrier, 4, StringHelper.intText(step, ""), "0", msg, "" + AuthState.authPageElapsed, authPageCost,
                        SystemClock.uptimeMillis() - AuthState.authPageOpenTime, code, desc, false, false);
                processName = 4;
            } else {
                // Only this branch of the handler reopens the pending gate, so a failure before
                // the auth page appears lets startLoginAuth run again; 1023 maps to step 2 and any
                // other code to step 3.
                AuthState.pending.set(true);
                int step = callbackCode != 1023 ? 3 : 2;
                AuthnLogger.trackResult(callback.authnLogger, callbackCode, carrier, 3, StringHelper.intText(step, ""), "0", msg, StringHelper.longText(openMillis, ""),
                        SystemClock.uptimeMillis() - startMillis, SystemClock.uptimeMillis() - beginMillis, code, desc, false, false);
                processName = 3;
            }
            LogUtil.info("ProcessShanYanLogger",
                    StringHelper.codeBuilder("LoginFailEnd--code=", callbackCode, "processName==", processName, "result==").append(msg).toString());
        }
    }

    /**
     * Has no members; the only shown use is as the declared type of host.
     */
    public interface TaskHost {
    }

}
