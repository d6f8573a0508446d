/*
 * Click handler for the close icon of the one-key login page. It dismisses the loading dialog when
 * one was given, then closes the auth page through the AuthManager singleton.
 */
package app.login;

import android.view.View;

import app.dialog.LoadingDialog;
import auth.AuthManager;
import sdk.base.util.ViewClickListener;

public final class DismissClickListener extends ViewClickListener {
    public final LoadingDialog dialog;

    public DismissClickListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        AuthManager authManager = AuthManager.getInstance();
        authManager.closeAuthPage();
    }
}
