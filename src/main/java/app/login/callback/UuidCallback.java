/*
 * Handles the response of the uuid request that opens the captcha flow. On a live context it hides
 * the progress dialog, pulls a uuid from the data object nested in the response and passes it to
 * the listener. In requestCaptcha, that listener goes on to fetch the captcha image. A missing or
 * empty uuid, or a body that is not JSON, ends in a network-failure toast instead.
 */
package app.login.callback;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.ValueCallback;
import app.http.core.callback.HttpCallback;
import app.http.ErrorInfo;
import f.l.f.a.ui.ToastHelper;
import app.model.HttpResponse;

public class UuidCallback extends HttpCallback {
    public final LoginManager manager;
    public final Context context;
    public final ToastHelper presenter;
    public final ValueCallback listener;

    public UuidCallback(LoginManager manager, Context context, ToastHelper presenter, ValueCallback listener) {
        this.manager = manager;
        this.context = context;
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        ErrorInfo callbackResult = ErrorInfo.from(response);
        presenter.showToast(context, callbackResult.message);
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        try {
            JSONObject returnJson = new JSONObject(response.body);
            String dataStr = returnJson.getString("data");
            String uuid = null;
            // The inner parse has its own catch, so a malformed data value leaves uuid null and
            // falls through to the failure toast below.
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    JSONObject dataJson = new JSONObject(dataStr);
                    uuid = dataJson.getString("uuid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(uuid)) {
                presenter.showToast(context, R.string.talvavan_login_hint_net_fail);
                return;
            }
            // Passed as an Object; the receiver casts it back to String.
            listener.onValue(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.showToast(context, R.string.talvavan_login_hint_net_fail);
        }
    }
}
