package i.a.onekeylogin;

import android.app.Activity;

import f.e.a.f.f_2;

public class FailureCallback implements f_2 {
    public final OneKeyLogin login;
    public final Activity activity;
    public final OneKeyLogin.AuthListener listener;

    /**
     * Unlike ResultCallback, this keeps the OneKeyLogin instance as well as the activity and
     * listener.
     */
    public FailureCallback(OneKeyLogin oneKeyLogin, Activity activity, OneKeyLogin.AuthListener authListener) {
        this.login = oneKeyLogin;
        this.activity = activity;
        this.listener = authListener;
    }
}
