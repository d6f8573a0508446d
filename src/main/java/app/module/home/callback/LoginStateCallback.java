/*
 * Receives the session's validity result. When the session is invalid, it logs out with the
 * application context; when it is valid, it does nothing.
 */
package app.module.home.callback;

import android.app.Activity;

import f.l.f.a.session.LoginSession;

/**
 * Ends the session when it turns out to be no longer valid.
 */
public final class LoginStateCallback implements LoginSession.Callback {

    public final Activity activity;

    public LoginStateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean valid) {
        if (!valid) {
            LoginSession.getInstance().logout(activity.getApplicationContext());
        }
    }
}
