// Stand-in for the carrier one-key-login SDK (a sign-in service, not rebuilt). There is no
// carrier network here, so opening the auth page always reports that one-key login is
// unavailable; the app then falls back to its own login dialog. No token is ever issued.
package auth;

import android.app.Activity;
import android.content.Context;

import auth.onekey.AuthConfig;

public class AuthManager {
    public static final int CODE_UNAVAILABLE = 1023;

    private static final AuthManager INSTANCE = new AuthManager();

    /** The application context, once {@link #init} has run. */
    public Context context;

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void openAuthPage(Activity activity, AuthConfig config, OpenListener openListener, LoginListener loginListener) {
        openListener.onOpenResult(CODE_UNAVAILABLE, context == null ? "未初始化" : "no carrier network");
    }

    public void closeAuthPage() {
    }

    /** Whether the auth page opened; 1000 means it did. */
    public interface OpenListener {
        void onOpenResult(int code, String result);
    }

    /** The one-key login itself; 1000 with a JSON body holding "token" means it succeeded. */
    public interface LoginListener {
        void onLoginResult(int code, String result);
    }
}
