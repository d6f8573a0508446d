/*
 * Exposes login actions to web pages through the JsCallJavaCallBack base. MMCLogin opens the login
 * flow through the LoginSession router, and getUserInfo copies the same session's profile and
 * access token into a JSON object for the page. Both read the LoginSession singleton, so results
 * follow its login state at call time.
 */
package app.seltevo.login;

import android.app.Activity;
import android.webkit.WebView;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

import f.l.f.a.session.LoginSession;

import sdk.core.web.JsCallJavaCallBack;

import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

public class LoginJsBridge extends JsCallJavaCallBack implements LoginJsInterface {

    public LoginJsBridge() {
        super();
    }

    /**
     * Hands the activity, pay activity class, web view and page parameters to the base class,
     * whose inherited context MMCLogin uses.
     */
    public LoginJsBridge(Activity activity, Class<?> cls, WebView webView, WebIntentParams webIntentParams) {
        super(activity, cls, webView, webIntentParams);
    }

    @Override
    public void MMCLogin(String data) {//登录
        // The data argument is ignored, and when already logged in the call does nothing.
        if (!LoginSession.getInstance().isLoggedIn()) {
            LoginSession.getInstance().router.openLoginMethod(context);
        }
    }

    @Override
    public JSONObject getUserInfo() {//获取用户信息
        // Returned even when no one is logged in, so the page gets an empty object rather than
        // null.
        JSONObject jSONObject = new JSONObject();
        LoginSession loginSession = LoginSession.getInstance();
        if (loginSession.isLoggedIn()) {
            TalvavanUserInFo talvavanUserInFo = loginSession.userInfo;
            try {
                jSONObject.put("userid", talvavanUserInFo.getUserId());
                jSONObject.put("username", talvavanUserInFo.getNickName());
                // username and nickname both carry the nickname.
                jSONObject.put("nickname", talvavanUserInFo.getNickName());
                jSONObject.put("birthday", talvavanUserInFo.getBirthday());
                jSONObject.put("country", talvavanUserInFo.getArea());
                jSONObject.put("email", talvavanUserInFo.getEmail());
                jSONObject.put("avatar", talvavanUserInFo.getAvatar());
                jSONObject.put("marriagestatus", talvavanUserInFo.getMarried());
                jSONObject.put("mobilephone", talvavanUserInFo.getPhone());
                jSONObject.put("score", talvavanUserInFo.getScore());
                jSONObject.put("sex", talvavanUserInFo.getGender());
                jSONObject.put("workstatus", talvavanUserInFo.getWorkStatus());
                jSONObject.put("token", loginSession.getAccessToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jSONObject;
    }
}
