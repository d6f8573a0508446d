/*
 * Handles the HTTP response of a login request and reports the outcome to a LoginStatusListener.
 * Both paths first check the context through LoginManager.isContextInvalid; if that check fails,
 * they only report the cancel text. Otherwise the progress shown by LoginManager is dismissed. An
 * error then becomes ErrorInfo's message. A success body is decoded into a token, stored in the
 * LoginSession singleton and followed by a user-info fetch, whose result goes to
 * LoginSuccessHandler.
 */
package app.login;

import android.content.Context;

import app.http.DownloadHelper;
import app.http.ErrorInfo;
import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;
import app.login.callback.LoginManager;
import f.l.f.a.session.LoginSession;
import app.main.App;
import com.velviria.lib_public.R;
import com.velviria.talvavan.login.http.TokenModel;

import org.json.JSONObject;

public final class LoginHttpCallback extends HttpCallback {

    public final Context context;
    public final LoginStatusListener listener;
    public final LoginManager helper;

    public LoginHttpCallback(Context context, LoginStatusListener listener, LoginManager helper) {
        this.context = context;
        this.listener = listener;
        this.helper = helper;
    }

    @Override
    public void onError(HttpResponse<String> response) {
        super.onError(response);
        if (LoginManager.isContextInvalid(context)) {
            int stringId = R.string.xl_login_is_cancel;
            String string = App.getInstance().getResources().getString(stringId);
            listener.onMessage(string);
            return;
        }
        // dismissProgress is wrapped so that a failure there cannot stop the error text from
        // reaching the listener.
        try {
            helper.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ErrorInfo errorInfo = ErrorInfo.from(response);
        listener.onMessage(errorInfo.message);
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            int noIncomeId = R.string.xl_login_is_cancel;
            String noIncome = App.getInstance().getResources().getString(noIncomeId);
            listener.onMessage(noIncome);
            return;
        }
        try {
            helper.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null response, or one with a null body, ends here without sending any message to the
        // listener.
        if (response != null) {
            try {
                String body = response.body;
                if (body != null) {
                    JSONObject json = new JSONObject(body);
                    // getString throws when "data" is missing, and that lands in the catch below
                    // as a data error.
                    String data = json.getString("data");
                    String tokenJson = DownloadHelper.decodeData(data);
                    TokenModel model = DownloadHelper.parseToken(tokenJson);
                    if (model == null) {
                        int errorId = R.string.xl_login_data_error;
                        String error = App.getInstance().getResources().getString(errorId);
                        listener.onMessage(error);
                    } else {
                        // logout runs before saveToken, so the new token is written after the
                        // earlier session has been cleared rather than before it.
                        LoginSession session = LoginSession.getInstance();
                        session.logout(context);
                        session.saveToken(context, tokenJson, model);
                        helper.fetchUserInfo(context, new LoginSuccessHandler(context, listener, session));
                    }
                }
            } catch (Exception e) {
                // Any failure in parsing, decoding, saving or starting the fetch is reported with
                // the same data-error text.
                e.printStackTrace();
                int errorId = R.string.xl_login_data_error;
                String error = App.getInstance().getResources().getString(errorId);
                listener.onMessage(error);
            }
        }
    }

}
