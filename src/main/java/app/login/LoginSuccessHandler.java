/*
 * Finishes a login once user info has been fetched; both login callbacks pass it to
 * LoginManager.fetchUserInfo right after saving a token. On an invalid context or null info, it
 * logs the session out, undoing that saved token, and reports a message. Otherwise it reports the
 * user info, broadcasts the login and calls onFinish.
 */
package app.login;

import android.content.Context;
import android.content.Intent;

import app.login.callback.LoginManager;
import f.l.f.a.session.LoginSession;
import com.velviria.lib_public.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import app.main.App;

public final class LoginSuccessHandler implements LoginManager.UserInfoCallback {
    public final Context context;
    public final LoginStatusListener listener;
    public final LoginSession helper;

    public LoginSuccessHandler(Context context, LoginStatusListener listener, LoginSession helper) {
        this.context = context;
        this.listener = listener;
        this.helper = helper;
    }

    @Override
    public void onUserInfo(TalvavanUserInFo info) {
        if (LoginManager.isContextInvalid(context)) {
            helper.logout(context);
            int msgId = R.string.xl_login_is_cancel;
            String msg = App.getInstance().getResources().getString(msgId);
            listener.onMessage(msg);
            return;
        }
        if (info == null) {
            helper.logout(context);
            int loginFailId = R.string.xl_login_fail;
            String loginFail = App.getInstance().getResources().getString(loginFailId);
            listener.onMessage(loginFail);
            return;
        }

        LoginManager.reportUserInfo(context, true);
        // The broadcast carries this app's package name and a type of 1, and is sent before the
        // listener's onFinish.
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", context.getPackageName());
        intent.putExtra("talvavan_login_type", 1);
        context.sendBroadcast(intent);
        listener.onFinish();
    }
}
