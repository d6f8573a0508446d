// Stand-in for the sign-in SDK's third-party result listener (a sign-in service, not rebuilt):
// what a screen hands ThirdPartyAuthListener to get the signed-in third-party user, or null.
package app.plugin.login.core.fragment;

import com.velviria.talvavan.login.http.ThirdUserInFo;

import app.login.callback.ThirdPartyAuthListener;

public interface LoginResultHandler extends ThirdPartyAuthListener.LoginCallback {
    void onResult(ThirdUserInFo user);
}
