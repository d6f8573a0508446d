/*
 * Handles a session check result. When the token is reported invalid, it calls checkPermissions on
 * the OneKeyLogin singleton; a valid token does nothing.
 */
package app.login;

import f.l.f.a.session.LoginSession;
import i.a.onekeylogin.OneKeyLogin;

public final class LogoutListener implements LoginSession.Callback {
    public static final LogoutListener INSTANCE = new LogoutListener();

    @Override
    public final void onResult(boolean tokenIsValid) {
        if (!tokenIsValid) {
            OneKeyLogin sdk1 = OneKeyLogin.getInstance();
            sdk1.checkPermissions();
        }
    }
}
