package i.a.onekeylogin;

import android.app.Activity;

import f.e.a.f.g_2;

public class ResultCallback implements g_2 {

    public final OneKeyLogin.AuthListener listener;
    public final Activity activity;

    /**
     * Keeps only the listener and activity; the OneKeyLogin argument is not stored.
     */
    public ResultCallback(OneKeyLogin oneKeyLogin, OneKeyLogin.AuthListener authListener, Activity activity) {
        this.listener = authListener;
        this.activity = activity;
    }
}
