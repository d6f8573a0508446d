/*
 * When an online-params request completes, reads the privacyStatus string with an empty default.
 */
package cn.lannoro.lib_code.activity;

import app.main.App;

import service.core.params.OnlineParams;

public final class PrivacyStatusCallback implements OnlineParams.Callback {
    public PrivacyStatusCallback() {
    }

    @Override
    public void onFinished() {
        OnlineParams.getInstance().getString(App.getInstance(), "privacyStatus", "");
    }
}
