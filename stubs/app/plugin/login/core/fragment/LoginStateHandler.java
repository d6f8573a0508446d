// Stand-in for the sign-in SDK's login-state listener (a sign-in service, not rebuilt): what a
// screen hands LoginStateCallback to hear whether the state check succeeded.
package app.plugin.login.core.fragment;

import app.login.callback.LoginManager;

public interface LoginStateHandler extends LoginManager.ResultListener {
    void onLoginStateChanged(boolean loggedIn);
}
