/*
 * Turns the server's reply to the token-exchange POST into a call on the AuthListener, pairing
 * each outcome with an analytics event. A failed request reports the message taken from the
 * response. A successful one must carry a JSON body whose "data" field holds a non-empty
 * access_token, or it is reported as an error too.
 */
package i.a.onekeylogin;

import app.http.ErrorInfo;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import com.lzy.okgo.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestCallback extends StringCallback {
    public final OneKeyLogin.AuthListener listener;
    public final Activity activity;

    public LoginRequestCallback(OneKeyLogin oneKeyLogin, OneKeyLogin.AuthListener authListener, Activity activity) {
        this.listener = authListener;
        this.activity = activity;
    }

    // 请求失败
    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        MobclickAgent.onEvent(activity, "shanyan_request_fail", ErrorInfo.from(response).message);
        listener.onError(ErrorInfo.from(response).message);
    }

    // 请求成功
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        try {
            JSONObject responseObject = new JSONObject(response.body());
            // "data" is read as a string and parsed again, so it works whether it arrives as a
            // nested object or as JSON text; if it is missing, optString gives "" and the parse
            // throws, landing in the catch below.
            JSONObject dataJsonObject = new JSONObject(responseObject.optString("data"));
            String accessToken = dataJsonObject.optString("access_token");
            if (TextUtils.isEmpty(accessToken)) {
                listener.onError("获取手机信息出错");
                MobclickAgent.onEvent(activity, "shanyan_request_fail", "获取token出错");
            } else {
                listener.onSuccess(accessToken, response.body());
                MobclickAgent.onEvent(activity, "shanyan_request_success", "成功拿到token，登录成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("获取手机信息出错");
            MobclickAgent.onEvent(activity, "shanyan_request_fail", "获取token出错");
        }
    }
}
