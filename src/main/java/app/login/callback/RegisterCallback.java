/*
 * Finishes a registration. DownloadHelper decodes the "data" field of the success body and parses
 * it into a TokenModel. The old session is logged out and the new one saved. The user-info screen
 * is then opened and the activity finished. Errors and tokens that cannot be parsed show a
 * registration-failed toast.
 */
package app.login.callback;

import android.content.Context;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TokenModel;

import app.analytics.Tracker;
import app.analytics.event.Event;
import com.velviria.lamandys.liba_datapick.enums.LogType;
import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;
import app.http.DownloadHelper;
import f.l.f.a.session.LoginRouter;
import f.l.f.a.session.LoginSession;
import f.l.f.a.ui.ToastHelper;


import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCallback extends HttpCallback {

    public final LoginManager callback;
    public final Context context;
    public final ToastHelper toaster;

    /**
     * May be null; then no user-info screen is opened after registration.
     */
    public final LoginRouter registerListener;

    public RegisterCallback(LoginManager callback, Context context, ToastHelper toaster, LoginRouter mRegisterListener) {
        this.callback = callback;
        this.context = context;
        this.toaster = toaster;
        this.registerListener = mRegisterListener;
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        callback.dismissProgress();
        try {
            JSONObject json = new JSONObject(response.body);
            String token = json.getString("data");
            // The decoded string, not the raw field, is what parseToken reads and what saveToken
            // stores.
            token = DownloadHelper.decodeData(token);
            TokenModel model = DownloadHelper.parseToken(token);
            // A null model stops here with a failure toast. Because logout comes later, the
            // existing session is left as it was.
            if (model == null) {
                toaster.showToast(context, R.string.talvavan_login_hint_regist_fail);
                return;
            }
            LoginSession session = LoginSession.getInstance();
            // Logout comes before saveToken, so the previous session is cleared and then the new
            // token and model are stored.
            session.logout(context);
            session.saveToken(context, token, model);
            toaster.showToast(context, R.string.talvavan_login_hint_regist_succ);
            // The registration event, with $regist_way set to "phone", is sent only when
            // DownloadHelper.isExistingUser returns false.
            if (!DownloadHelper.isExistingUser()) {
                //region 注册成功
                if (Tracker.getInstance() == null) {
                    throw null;
                }
                Event.Builder builder = new Event.Builder(LogType.INFO);
                builder.properties.put("$regist_way", "phone");
                builder.build().send();
                //endregion
            }
            if (null != registerListener) {
                registerListener.openUserInfo(context, true);
            }
            // Runs after openUserInfo, so the next screen is started before the current activity
            // is finished.
            callback.finishActivity(context);
        } catch (JSONException e) {
            // Progress is already dismissed, but a JSON failure gives no toast and saves no
            // session.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        callback.dismissProgress();
        toaster.showToast(context, R.string.talvavan_login_hint_regist_fail);
    }
}
