/*
 * Reacts to LoginManager's captcha and SMS events for an ActionListener. A sent SMS posts the
 * success text and then calls onFinish; a loaded captcha is ignored.
 */
package app.login;

import android.graphics.Bitmap;

import app.login.callback.LoginManager;
import com.velviria.lib_public.R;

import app.main.App;

public final class SmsCodeCallback implements LoginManager.CaptchaListener {
    public final ActionListener listener;

    public SmsCodeCallback(LoginManager manager, String phone, ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCaptchaLoaded(Bitmap captchaBitmap, String key) {
    }

    @Override
    public void onSmsSent() {
        // onMessage is always called before onFinish.
        int codeSendId = R.string.xl_login_check_code_send_success;
        String msg = App.getInstance().getResources().getString(codeSendId);
        listener.onMessage(msg);
        listener.onFinish();
    }
}
