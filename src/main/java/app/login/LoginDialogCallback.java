/*
 * ResultCallback given to each LoginDialog created by OneKeyLoginCallback and
 * OpenLoginClickListener. All three methods ignore their arguments and do nothing.
 */
package app.login;

import androidx.fragment.app.FragmentManager;

import app.seltevo.listener.ResultCallback;

public final class LoginDialogCallback implements ResultCallback {
    @Override
    public void onSucceeded(boolean isVip, Exception e) {

    }

    @Override
    public void onFinished(FragmentManager manager, String module, boolean isVip, Exception e) {

    }

    @Override
    public void onFailed(boolean isVip, Exception e) {

    }
}
