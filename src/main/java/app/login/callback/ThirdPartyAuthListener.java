/*
 * Runs a social-platform sign-in through ShareSDK and turns the result into a ThirdUserInFo for
 * the stored LoginCallback. authorize clears the local account, drops any still-valid earlier
 * authorization and calls showUser with this object as listener. ShareSDK then calls onComplete,
 * onCancel or onError. The callback gets the built user data on completion and null on cancel or
 * error. Toasts appear only when context has been set.
 */
package app.login.callback;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import app.http.DownloadHelper;
import app.plugin.login.core.fragment.LoginResultHandler;
import f.l.f.a.ui.ToastHelper;

import java.util.HashMap;

public class ThirdPartyAuthListener implements PlatformActionListener {

    /**
     * Set only by loginWithSina. When it is null, cancel and error skip both the toast and the
     * account removal.
     */
    public Context context;
    /**
     * Declared as LoginCallback but cast to LoginResultHandler when invoked, so the listener
     * passed to authorize must implement LoginResultHandler.
     */
    public LoginCallback callback;

    public interface LoginCallback {

    }

    /**
     * Reads the user fields from the platform's PlatformDb and the union id from the raw user map.
     * Platform codes are 1 for Wechat, 2 for QQ and 3 for SinaWeibo; any other platform name
     * leaves the platform unset.
     */
    public final ThirdUserInFo buildUserInfo(Platform platform, HashMap<String, Object> hashMap) {
        PlatformDb db = platform.getDb();
        String token = db.getToken();
        String openid = db.getUserId();
        String nickName = db.getUserName();
        String gender = db.getUserGender();
        String avatar = db.getUserIcon();

        ThirdUserInFo mData = new ThirdUserInFo();
        if (platform.getName().equals(Wechat.NAME)) {
            mData.setPlatform(1);
        } else if (platform.getName().equals(QQ.NAME)) {
            mData.setPlatform(2);
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            mData.setPlatform(3);
        }
        mData.setToken(token);
        mData.setOpenid(openid);
        mData.setNickName(nickName);
        // Only the exact string "m" maps to "1". Anything else, such as "f" or null, maps to "0".
        mData.setGender("m".equals(gender) ? "1" : "0");
        mData.setAvatar(avatar);
        // Copied only when the map has a "unionid" key. AccountApi sends union_id only for
        // platform 1.
        if (hashMap.containsKey("unionid")) {
            mData.setUnionid((String) hashMap.get("unionid"));
        }

        return mData;
    }

    public void loginWithSina(Context context, LoginCallback listener) {
        this.context = context;
        authorize(context, SinaWeibo.NAME, listener);
    }

    public void authorize(Context context, String platformName, LoginCallback listener) {
        this.callback = listener;
        DownloadHelper.clearLocalAccount(context);
        Platform platform = ShareSDK.getPlatform(platformName);
        // A still-valid earlier authorization is removed, so the user is asked to authorize again.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.SSOSetting(false);
        platform.setPlatformActionListener(this);
        platform.showUser(null);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (context != null) {
            ToastHelper.getInstance().showToast(context, R.string.talvavan_login_hint_third_cancel);
            platform.removeAccount(true);
        }
        if (callback != null) {
            ((LoginResultHandler) callback).onResult(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // The hashMap from ShareSDK must be non-null, since buildUserInfo calls containsKey on it.
        ThirdUserInFo mData = buildUserInfo(platform, hashMap);
        if (callback != null) {
            ((LoginResultHandler) callback).onResult(mData);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (context != null) {
            ToastHelper.getInstance().showToast(context, R.string.talvavan_login_hint_third_error);
            platform.removeAccount(true);
        }
        if (callback != null) {
            ((LoginResultHandler) callback).onResult(null);
        }
    }
}
