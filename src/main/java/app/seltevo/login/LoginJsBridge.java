package app.seltevo.login;

import android.app.Activity;
import android.webkit.WebView;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

import f.l.f.a.session.c_2;

import i.a.m.i_2;

import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

public class LoginJsBridge extends i_2 implements LoginJsInterface {

    public LoginJsBridge() {
        super();
    }

    public LoginJsBridge(Activity activity, Class<?> cls, WebView webView, WebIntentParams webIntentParams) {
        super(activity, cls, webView, webIntentParams);
    }

    @Override
    public void MMCLogin(String str) {//登录
        if (c_2.g().e()) {
            c_2.g().c.b(a_4);
        }
    }

    @Override
    public JSONObject a() {//获取用户信息
        JSONObject jSONObject = new JSONObject();
        c_2 loginSession = c_2.g();
        if (loginSession.e()) {
            TalvavanUserInFo talvavanUserInFo = loginSession.b;
            try {
                jSONObject.put("userid", talvavanUserInFo.getUserId());
                jSONObject.put("username", talvavanUserInFo.getNickName());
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
                jSONObject.put("token", loginSession.b());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jSONObject;
    }
}
