/*
 * Builds and sends the account HTTP requests with OkGo. Each method turns a path into a full URL
 * with PayRequestFactory.buildUrl and builds headers from the app id, the HTTP method name and the
 * bare path. It then adds parameters and executes with the caller's callback, which gets the
 * result. The Context arguments are not read by these methods.
 */
package app.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import app.http.core.callback.HttpCallback;
import app.pay.request.PayRequestFactory;

public class AccountApi {

    public static boolean enabled;

    public static void checkAccountState(Context context, String phone, HttpCallback callback) {
        String url = "/auth/user/account/state";
        url = PayRequestFactory.buildUrl(url);
        GetRequest<String> request = new GetRequest<>(url);
        // Headers take the bare path, not the built URL, so this path must match the one given to
        // buildUrl.
        request.headers(PayRequestFactory.buildHeaders(
                PayRequestFactory.getAppId(),
                request.getMethod().toString(),
                "/auth/user/account/state"
        ));
        request.params("account", phone);
        request.execute(callback);
    }

    public static void loginAccount(Context context,
                                    boolean quickLogin,
                                    String account,
                                    String passwd,
                                    HttpCallback callback) {

        String path = "/auth/user/password";

        // quickLogin switches both the path and the parameter names. True sends phone and code to
        // /auth/user/quick; false sends account and password to /auth/user/password. The same path
        // variable feeds the headers, so they always agree.
        if (quickLogin) {
            path = "/auth/user/quick";
        }
        String url = PayRequestFactory.buildUrl(path);

        PostRequest<String> request = new PostRequest<>(url);
        request.headers(PayRequestFactory.buildHeaders(
                PayRequestFactory.getAppId(),
                request.getMethod().toString(),
                path
        ));
        if (quickLogin) {
            request.params("phone", account);
            request.params("code", passwd);
        }else{
            request.params("account", account);
            request.params("password", passwd);
        }
        request.execute(callback);
    }

    public static void thirdPartyLogin(Context context,
                                       ThirdUserInFo data,
                                       String phone,
                                       String code,
                                       HttpCallback callback) {
        String url = "/auth/user/third";
        url = PayRequestFactory.buildUrl(url);
        PostRequest<String> request = new PostRequest<>(url);
        request.headers(PayRequestFactory.buildHeaders(
                PayRequestFactory.getAppId(),
                request.getMethod().toString(),
                "/auth/user/third"
        ));
        // Uses the platform codes set by ThirdPartyAuthListener: 2 is "qq", 1 is "wechat" plus
        // union_id, 3 is "sina". Any other value sends no register_type.
        if (data.getPlatform() == 2) {
            request.params("register_type", "qq");
        } else if (data.getPlatform() == 1) {
            request.params("register_type", "wechat");
            request.params("union_id", data.getUnionid());
        } else if (data.getPlatform() == 3) {
            request.params("register_type", "sina");
        }
        request.params("open_id", data.getOpenid());
        request.params("nickname", data.getNickName());
        request.params("avatar", data.getAvatar());
        request.params("gender", data.getGender());
        // Null or empty phone and code are left out. For example, ThirdPartyLoginCallback passes
        // "" for both, so neither is sent.
        if (!TextUtils.isEmpty(phone)) {
            request.params("phone", phone);
        }
        if (!TextUtils.isEmpty(code)) {
            request.params("code", code);
        }
        request.execute(callback);
    }
}
