package app.login.callback;

import android.content.Context;

import com.alipay.sdk.app.PayResultActivity;

import app.http.core.callback.HttpCallback;
import app.http.core.model.Response;
import app.http.core.util.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the token in the "data" field. Errors only show their message.
 */
public class AuthCallback extends HttpCallback {
    public final LoginManager callback;
    public final Context context;

    public AuthCallback(LoginManager callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(Response<String> response) {
        callback.dismissProgress();
        try {
            JSONObject json = new JSONObject(response.body);
            // A missing or non-string "data" field is only logged, after the progress is already
            // dismissed.
            String accessToken = json.getString("data");
            callback.loginWithToken(context, accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Response<String> response) {
        callback.dismissProgress();
        ApiResult error = PayResultActivity.a.a(response);
        PayResultActivity.a.c(context, error.message);
    }
}
