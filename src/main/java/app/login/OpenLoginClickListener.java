/*
 * Click handler that swaps the one-key authorization page for the full login dialog. It closes the
 * page through the AuthManager singleton and dismisses the loading dialog when one was given.
 * Then, only for an AppCompatActivity, it shows a LoginDialog that reports to the same
 * LoginStatusListener.
 */
package app.login;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog.LoadingDialog;
import app.dialog.LoginDialog;
import auth.AuthManager;
import sdk.base.util.ViewClickListener;

public final class OpenLoginClickListener extends ViewClickListener {
    public final Activity activity;
    public final LoginStatusListener listener;
    public final LoadingDialog dialog;

    public OpenLoginClickListener(Activity activity, LoginStatusListener listener, LoadingDialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        AuthManager authManager = AuthManager.getInstance();
        authManager.closeAuthPage();
        LoadingDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // For any other activity type, the click only closes the page and the loading dialog,
        // leaving no login UI open.
        if (activity instanceof AppCompatActivity) {
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.loginStatusListener = listener;
            loginDialog.resultCallback = new LoginDialogCallback();
            FragmentManager supportFragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            loginDialog.show(supportFragmentManager, "");
        }
    }
}
