/*
 * Handles a response that carries a login token. On success it reads the string "data" field of
 * the JSON body and passes it to LoginManager.loginWithToken. On error it shows the server's
 * message as a toast. Progress is dismissed first on both paths.
 */
package app.login.callback;

import f.l.f.a.ui.ToastHelper;

import android.content.Context;


import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;
import app.http.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCallback extends HttpCallback {
    public final LoginManager callback;
    public final Context context;

    public AuthCallback(LoginManager callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        callback.dismissProgress();
        try {
            // A body that is not JSON, or has no string "data" field, throws JSONException. It is
            // only printed, so no login or message follows.
            JSONObject json = new JSONObject(response.body);
            String accessToken = json.getString("data");
            callback.loginWithToken(context, accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpResponse<String> response) {
        callback.dismissProgress();
        ErrorInfo error = ErrorInfo.from(response);
        ToastHelper.getInstance().showToast(context, error.message);
    }
}
