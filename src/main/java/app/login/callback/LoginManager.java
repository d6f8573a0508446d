/*
 * Drives the account flows behind the login screens: signing in with an encoded token, fetching
 * and storing the user profile, the two-step captcha request (uuid, then image), sending an SMS
 * code, and reporting profile fields to analytics. Every request gets its URL and signing headers
 * from PayRequestFactory. Each is answered by an HttpCallback that first checks the context is
 * still live and then hides the one ProgressDialog this instance shares across all flows. Results
 * reach callers through UserInfoCallback and CaptchaListener, and user data is stored through
 * LoginSession.
 */
package app.login.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velviria.lamandys.liba_datapick.enums.LogType;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Tracker;
import app.analytics.event.Event;
import app.analytics.event.UserProperties;
import app.pay.request.PayRequestFactory;
import app.base.ValueCallback;
import app.http.core.callback.HttpCallback;
import app.http.DownloadHelper;
import app.http.ErrorInfo;
import f.l.f.a.session.LoginSession;
import f.l.f.a.ui.ToastHelper;
import service.core.params.OnlineParams;
import app.model.HttpResponse;

public class LoginManager {

    /**
     * Created lazily by showProgress with the first valid context and reused afterwards, so every
     * flow on this instance shows and hides the same dialog.
     */
    public ProgressDialog progressDialog;

    /**
     * 获取用户信息
     *
     * @param context 上下文
     * @param userCallback 用户信息回调函数
     */
    public void fetchUserInfo(final Context context, final UserInfoCallback userCallback) {

        // With no stored access token the method returns before any request, and userCallback is
        // never called.
        final String token = LoginSession.getInstance().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Progress is shown here and dismissed in either handler below; LoginCallback has already
        // dismissed its own before calling in.
        showProgress(context);
        HttpCallback infoCallback = new HttpCallback() {
            @Override
            public void onError(HttpResponse<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissProgress();
                ErrorInfo callbackResult = ErrorInfo.from(response);
                ToastHelper.getInstance().showToast(context, callbackResult.message);
            }

            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissProgress();
                try {
                    // "data" is stored raw and also parsed into the model. On JSONException,
                    // progress is already gone and userCallback gets null.
                    JSONObject responseJson = new JSONObject(response.body);
                    TalvavanUserInFo talvavanUserInFo = DownloadHelper.parseUserInfo(responseJson.getString("data"));
                    // The raw data text and the parsed model are saved before userCallback runs,
                    // so code in the callback that reads LoginSession runs after the save.
                    LoginSession.getInstance().saveUserInfo(context, responseJson.getString("data"), talvavanUserInFo);
                    if (userCallback != null) {
                        userCallback.onUserInfo(talvavanUserInFo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (userCallback != null) userCallback.onUserInfo(null);
                }
            }
        };
        // The same path string goes to buildUrl and to buildHeaders, which also takes the HTTP
        // method name; change the path in both places together.
        String uriUserInfo = PayRequestFactory.buildUrl("/auth/user/info");
        GetRequest<String> tokenGetRequest = new GetRequest<>(uriUserInfo);
        tokenGetRequest.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(),
                tokenGetRequest.getMethod().toString(), "/auth/user/info"));
        // The token read at the start is sent as the access_token header.
        tokenGetRequest.headers("access_token", token);
        tokenGetRequest.execute(infoCallback);
    }

    /**
     * 停止滚动效果的弹框显示
     */
    public void dismissProgress() {
        // A dialog whose context has finished or been destroyed is left alone rather than
        // dismissed.
        if (progressDialog != null && isContextInvalid(progressDialog.getContext())) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 结束当前页面
     *
     * @param context the context maybe Activity
     */
    public void finishActivity(Context context) {
        if (context == null) {
            return;
        }
        // Non-Activity contexts, such as an application context, are ignored.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 判断上下文是否有效
     *
     * @param context the context maybe Activity
     * @return true 如果没有传入上下文或者该上下文已经finished
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        // Only Activity contexts can be judged stale; any other non-null context counts as valid.
        if (context instanceof Activity) {
            Activity currentActivity = (Activity) context;
            if (currentActivity.isFinishing()) {
                return true;
            }
            if (currentActivity.isDestroyed()) {
                return true;
            }

        }
        return false;
    }

    /**
     * 加载动画
     *
     * @param context 上下文
     */
    public void showProgress(Context context) {
        if (isContextInvalid(context)) {
            return;
        }
        // The message comes from the first context; later calls with a different context reuse
        // this dialog as built.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            String text = context.getString(R.string.talvavan_login_waiting_text);
            progressDialog.setMessage(text);
        }
        // Repeated calls while the dialog is showing do nothing, so a flow that shows progress
        // twice does not call show again.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    /**
     * 每次登录的时候，更新用户的信息
     *
     * @param context the context
     * @param isLogin true为登录，false为更新信息
     */
    public static void reportUserInfo(Context context, boolean isLogin) {
        TalvavanUserInFo userInfo;
        LoginSession session = LoginSession.getInstance();
        // Returns without reporting when no one is logged in or the session holds no user info.
        if (!session.isLoggedIn()) {
            return;
        } else {
            userInfo = session.userInfo;
            if (userInfo == null) {
                return;
            }
        }
        String[] marryArray = context.getResources().getStringArray(R.array.talvavan_login_marry_array);
        String[] workArray = context.getResources().getStringArray(R.array.talvavan_login_work_array);
        String married = "", workStatus = "";
        // Marital status is an index into the marry array; values 0 to 2 select an entry and
        // anything from 3 up leaves the field empty.
        if (userInfo.getMarried() < 3) {
            married = marryArray[userInfo.getMarried()];
        }
        int index;
        // Work status is shifted down by one, with 0 kept at 0: status 0 and 1 both give index 0,
        // status 5 gives 4, and only indexes 0 to 7 pick an entry, so status 9 and above stay
        // empty.
        index = userInfo.getWorkStatus() == 0 ? 0 : userInfo.getWorkStatus() - 1;
        if (index <= 7 && index >= 0) {
            workStatus = workArray[index];
        }
        String birthday = DownloadHelper.formatBirthday(userInfo.getBirthday(), userInfo.getTimezone(), "");
        String gender;
        // Gender code 2 maps to the unknown label, 1 to male, and every other value to female.
        if (userInfo.getGender() == 2) {
            gender = "未知性别";
        } else if (userInfo.getGender() == 1) {
            gender = "男";
        } else {
            gender = "女";
        }
        // Login and profile update send the same properties and differ only in the event type,
        // INFO or INFOUPDATE; both are skipped when analytics is disabled.
        if (isLogin) {
            if (!DownloadHelper.isAnalyticsDisabled()) {
                Event.Builder builder = new Event.Builder(LogType.INFO);
                builder.properties.put("$app_userid", userInfo.getUserId());
                builder.properties.put("$birthday", birthday);
                builder.properties.put("$alias", userInfo.getNickName());
                builder.properties.put("$username", userInfo.getPhone());
                builder.properties.put("$gender", gender);
                builder.properties.put("$mail", userInfo.getEmail());
                builder.properties.put("$marital_status", married);
                builder.properties.put("$work_status", workStatus);
                // The phone number also serves as the partner id.
                builder.partnerId(userInfo.getPhone());
                builder.build().send();
            }
        } else {
            if (!DownloadHelper.isAnalyticsDisabled()) {
                Event.Builder builder = new Event.Builder(LogType.INFOUPDATE);
                builder.properties.put("$app_userid", userInfo.getUserId());
                builder.properties.put("$birthday", birthday);
                builder.properties.put("$alias", userInfo.getNickName());
                builder.properties.put("$username", userInfo.getPhone());
                builder.properties.put("$gender", gender);
                builder.properties.put("$mail", userInfo.getEmail());
                builder.properties.put("$marital_status", married);
                builder.properties.put("$work_status", workStatus);
                builder.partnerId(userInfo.getPhone());
                builder.build().send();
            }
        }
        if (!DownloadHelper.isAnalyticsDisabled()) {
            // A separate INFOLINK event carries the user id; UserProperties supplies the list of
            // expected keys and the values map, starting from this one entry.
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("$app_userid", userInfo.getUserId());
            UserProperties params = new UserProperties(map, null);
            // every expected key gets at least an empty value
            for (String key : params.keys) {
                if (!params.values.containsKey(key)) {
                    params.values.put(key, "");
                }
            }
            Tracker tracker = Tracker.getInstance();
            JSONObject object = new JSONObject(params.values);
            // Failures while tracking are printed and swallowed, so a tracking error does not
            // propagate to the caller.
            try {
                tracker.track(null, LogType.INFOLINK, null, object, "infoLink");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 使用token登录
     *
     * @param context the context
     * @param token token串
     */
    public void loginWithToken(final Context context, String token) {
        final ToastHelper presenter = ToastHelper.getInstance();

        // The token arrives encoded; decodeData gives the signed form, which is both parsed and
        // stored as is, and a null model stops the login with the failure toast.
        String signedToken = DownloadHelper.decodeData(token);
        TokenModel tokenModel = DownloadHelper.parseToken(signedToken);
        if (tokenModel == null) {
            presenter.showToast(context, R.string.talvavan_login_hint_login_fail);
            return;
        }

        final LoginSession session = LoginSession.getInstance();
        // Any earlier session is cleared before the new token is saved. The token is saved before
        // fetchUserInfo, which reads the access token from LoginSession and does nothing if it is
        // empty.
        session.logout(context);
        session.saveToken(context, signedToken, tokenModel);
        fetchUserInfo(context, new UserInfoCallback() {
            @Override
            public void onUserInfo(TalvavanUserInFo talvavanUserInFo) {
                if (isContextInvalid(context)) {
                    return;
                }
                // A null profile, the parse-failure case of fetchUserInfo, undoes the token login.
                if (talvavanUserInFo == null) {
                    session.logout(context);
                    presenter.showToast(context, R.string.talvavan_login_hint_login_fail);
                    return;
                }

                // The online parameter defaults to "true"; the profile screen opens only when it
                // is exactly "true" and needsProfile returns true.
                String isFill = OnlineParams.getInstance().getString(context, "login_goProfile", "true");
                if (DownloadHelper.needsProfile(talvavanUserInFo) && isFill.equals("true")) {
                    session.router.openUserInfo(context, true);
                }
                reportUserInfo(context, true);
                // Other components learn of the login through this broadcast, which carries the
                // package name and login type 1; the screen closes afterwards.
                Intent intent = new Intent();
                intent.setAction("mmc.talvavan.login.action");
                if (context != null && context.getPackageName() != null) {
                    intent.putExtra("talvavan_login_pkg", context.getPackageName());
                }
                intent.putExtra("talvavan_login_type", 1);
                context.sendBroadcast(intent);
                finishActivity(context);
            }
        });
    }

    /**
     * 获取图形验证码
     *
     * @param context 上下文
     * @param captchaListener 图形验证码回调
     */
    public void requestCaptcha(final Context context, final CaptchaListener captchaListener) {

        final ToastHelper toastHelper = ToastHelper.getInstance();
        // Second step: runs once UuidCallback has produced a uuid, shows progress again because
        // UuidCallback dismissed it, and requests the captcha image for that uuid.
        ValueCallback uuidListener = new ValueCallback() {
            @Override
            public void onValue(Object arg) {
                if (isContextInvalid(context)) {
                    return;
                }
                final String uuid = (String) arg;
                showProgress(context);

                // CaptchaImageCallback returns this uuid with the bitmap, so the caller can pass
                // it to sendSmsCode together with the typed code.
                HttpCallback imageCallback = new CaptchaImageCallback(LoginManager.this, context,
                        toastHelper, captchaListener, uuid);
                String imageUri = PayRequestFactory.buildUrl("/auth/verify/code");
                GetRequest<String> imageRequest = new GetRequest<>(imageUri);
                imageRequest.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(),
                        imageRequest.getMethod().toString(), "/auth/verify/code"));
                imageRequest.params("uuid", uuid);
                imageRequest.execute(imageCallback);
            }
        };

        // First step: fetch a fresh uuid; UuidCallback calls uuidListener above with it.
        showProgress(context);
        ToastHelper presenter = ToastHelper.getInstance();
        HttpCallback uuidCallback = new UuidCallback(this, context, presenter, uuidListener);
        String uri = PayRequestFactory.buildUrl("/auth/uuid");
        GetRequest<String> stringGetRequest = new GetRequest<>(uri);
        stringGetRequest.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(),
                stringGetRequest.getMethod().toString(), "/auth/uuid"));
        stringGetRequest.execute(uuidCallback);

    }

    /**
     * 发送短信验证码
     *
     * @param context 上下文
     * @param uuid 此验证码对应的uuid
     * @param userVerifyCode 用户输入的图形验证码字符串
     * @param phone 用户提供的电话号码
     * @param isMainland 是否为国内手机号
     * @param listener 短信发送结果回调
     */
    public void sendSmsCode(final Context context, String uuid, String userVerifyCode,
                            String phone, boolean isMainland, final CaptchaListener listener) {
        showProgress(context);
        final ToastHelper toast = ToastHelper.getInstance();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onError(HttpResponse<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissProgress();
                ErrorInfo callbackResult = ErrorInfo.from(response);
                // a captcha is required first
                if (callbackResult.code == 304072) {
                    // The captcha flow reuses the same listener, so the caller gets
                    // onCaptchaLoaded and can call sendSmsCode again with the uuid and the typed
                    // code.
                    requestCaptcha(context, listener);
                    return;
                }
                toast.showToast(context, callbackResult.message);
            }

            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissProgress();
                if (listener != null) {
                    listener.onSmsSent();
                }
            }
        };
        String codeUri = PayRequestFactory.buildUrl("/auth/sms");
        PostRequest<String> postRequest = new PostRequest<>(codeUri);
        postRequest.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(),
                postRequest.getMethod().toString(), "/auth/sms"));
        postRequest.params("phone", phone);
        postRequest.params("phone_type", isMainland ? "mainland" : "oversea");
        // uuid and verify_code are sent only when non-empty, so a first attempt without a captcha
        // sends just the phone fields.
        if (!TextUtils.isEmpty(uuid)) {
            postRequest.params("uuid", uuid);
        }
        if (!TextUtils.isEmpty(userVerifyCode)) {
            postRequest.params("verify_code", userVerifyCode);
        }
        postRequest.execute(callback);
    }

    /**
     * Receives the parsed profile, or null when the info response could not be parsed; not called
     * on a network error, on a stale context, or when no token is stored.
     */
    public interface UserInfoCallback {
        void onUserInfo(TalvavanUserInFo talvavanUserInFo);
    }

    public interface ResultListener {
    }

    /**
     * Callers of requestCaptcha and sendSmsCode implement both methods, since an SMS request may
     * turn into a captcha request.
     */
    public interface CaptchaListener {

        /**
         * 图片载入成功
         *
         * @param captcha The loaded bitmap
         * @param uuid The uuid attach to the captcha
         */
        void onCaptchaLoaded(Bitmap captcha, String uuid);

        /**
         * 短信发送成功
         */
        void onSmsSent();
    }


}
