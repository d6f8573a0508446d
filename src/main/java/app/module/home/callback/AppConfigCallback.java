/*
 * A single stateless instance whose finish hook does nothing, for calls that require a callback.
 */
package app.module.home.callback;

import service.core.params.OnlineParams;

/**
 * Told when the app's online parameters have been requested; the screens read them as they need
 * them, so nothing is kept here.
 */
public final class AppConfigCallback implements OnlineParams.Callback {

    public static final AppConfigCallback INSTANCE = new AppConfigCallback();

    @Override
    public void onFinished() {
    }
}
