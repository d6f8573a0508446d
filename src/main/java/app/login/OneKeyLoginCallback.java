/*
 * Receives the result of the one-key authorization page opened by OneKeyLoginDialog. A usable
 * result is decoded into a token and stored in the LoginSession singleton after a logout. A
 * user-info fetch handled by LoginSuccessHandler follows. A failed or unusable result shows a
 * toast and falls back to the full LoginDialog. Both callbacks dismiss the loading dialog before
 * the context check, so it closes even when the activity is no longer valid.
 */
package app.login;

import app.seltevo.util.ToastUtils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog.LoadingDialog;
import app.dialog.LoginDialog;
import app.http.DownloadHelper;
import app.login.callback.LoginManager;
import f.l.f.a.session.LoginSession;
import app.main.App;
import com.velviria.lib_public.R;
import com.velviria.talvavan.login.http.TokenModel;
import i.a.onekeylogin.OneKeyLogin.AuthListener;

import org.json.JSONObject;

/**
 * 一键登录授权结果回调
 */
public final class OneKeyLoginCallback implements AuthListener {
    public final Activity activity;
    public final LoadingDialog dialog;
    public final LoginStatusListener listener;
    public final LoginManager loginManager;

    public OneKeyLoginCallback(Activity activity, LoadingDialog dialog, LoginStatusListener listener, LoginManager loginManager) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(String token, String response) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // An invalid activity returns silently here, without any message to the listener.
        if (LoginManager.isContextInvalid(activity)) {
            return;
        }
        String data = null;
        // A null or malformed response, or one without "data", leaves data null and so takes the
        // fallback branch below.
        try {
            JSONObject json = new JSONObject(response);
            data = json.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (token != null && response != null && data != null) {
            String tokenJson = DownloadHelper.decodeData(data);
            TokenModel model = DownloadHelper.parseToken(tokenJson);
            // A TokenModel that fails to parse gives a data-error message but no fallback dialog.
            if (model == null) {
                int errorId = R.string.xl_login_data_error;
                String error = App.getInstance().getResources().getString(errorId);
                listener.onMessage(error);
            } else {
                LoginSession helper = LoginSession.getInstance();
                helper.logout(activity);
                helper.saveToken(activity, tokenJson, model);
                loginManager.fetchUserInfo(activity, new LoginSuccessHandler(activity, listener, helper));
            }
        } else {
            int tipId = R.string.xl_one_key_login_fail;
            String tip = App.getInstance().getResources().getString(tipId);
            // An empty tip string skips the toast but still opens the dialog.
            if (!(tip.length() == 0)) {
                ToastUtils.showToast(tip);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // Only an AppCompatActivity can host the LoginDialog; for any other activity the
            // failure ends with the toast, and the listener is not told.
            if (activity instanceof AppCompatActivity) {
                LoginDialog loginDialog = new LoginDialog();
                loginDialog.loginStatusListener = listener;
                loginDialog.resultCallback = new LoginDialogCallback();
                FragmentManager supportFragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                loginDialog.show(supportFragmentManager, "");
            }
        }
    }

    @Override
    public void onError(String data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (LoginManager.isContextInvalid(activity)) {
            return;
        }
        int tipId = R.string.xl_one_key_login_fail;
        String tip = App.getInstance().getResources().getString(tipId);
        if (!(tip.length() == 0)) {
            ToastUtils.showToast(tip);
        }
        // Same fallback as the unusable-success branch: a toast, then a LoginDialog whose
        // LoginDialogCallback methods do nothing.
        if (activity instanceof AppCompatActivity) {
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.loginStatusListener = listener;
            loginDialog.resultCallback = new LoginDialogCallback();
            FragmentManager supportFragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            loginDialog.show(supportFragmentManager, "");
        }
    }
}
