/*
 * Continues a third-party login after a first request. When that request succeeds, it sends the
 * platform user data to AccountApi.thirdPartyLogin with empty phone and code, and logs in with the
 * returned token. When the first request fails, two error codes send the user to phone binding or
 * phone login, carrying the same data.
 */
package app.login.callback;

import f.l.f.a.ui.ToastHelper;

import android.content.Context;
import android.os.Bundle;

import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;
import app.http.ErrorInfo;
import app.login.request.AccountApi;
import f.l.f.a.fragment.BindPhoneFragment;
import app.sdk.login.core.fragment.PhoneLoginFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginCallback extends HttpCallback {

    public final LoginManager callback;
    public final Context context;
    /**
     * Sent as the third-party login parameters, and put into the next screen's arguments under the
     * key "data".
     */
    public final ThirdUserInFo data;

    public ThirdPartyLoginCallback(LoginManager callback, Context context, ThirdUserInFo data) {
        this.callback = callback;
        this.context = context;
        this.data = data;
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        // The empty phone and code fail thirdPartyLogin's isEmpty checks, so only the platform
        // fields are sent. The outer response body is not read, and the outer path neither checks
        // the context nor dismisses progress; the inner callback does both.
        AccountApi.thirdPartyLogin(context, data, "", "", new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (LoginManager.isContextInvalid(context)) {
                    return;
                }
                callback.dismissProgress();
                try {
                    JSONObject json = new JSONObject(response.body);
                    // A body without a string "data" field is logged and shown as a failed
                    // login. Progress is already dismissed and no login happens.
                    String accessToken = json.getString("data");
                    callback.loginWithToken(context, accessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(context, com.velviria.lib_public.R.string.xl_login_fail);
                }
            }

            @Override
            public void onError(HttpResponse<String> response) {
                if (LoginManager.isContextInvalid(context)) {
                    return;
                }
                callback.dismissProgress();
                ErrorInfo error = ErrorInfo.from(response);
                ToastHelper.getInstance().showToast(context, error.message);
            }
        });
    }

    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        callback.dismissProgress();
        ErrorInfo error = ErrorInfo.from(response);
        // The binding screen is started before finishActivity closes the current one, and the
        // server message is still shown.
        if (error.code == 304026) {
            // 需要绑定手机
            Bundle args = new Bundle();
            args.putSerializable("data", data);
            LoginDisplayActivity.startWithArgs(context, BindPhoneFragment.class, args);
            ToastHelper.getInstance().showToast(context, error.message);
            callback.finishActivity(context);
        } else if (error.code == 304025) {
            Bundle args = new Bundle();
            args.putSerializable("data", data);
            LoginDisplayActivity.startWithArgs(context, PhoneLoginFragment.class, args);
        } else {
            ToastHelper.getInstance().showToast(context, error.message);
        }
    }
}
