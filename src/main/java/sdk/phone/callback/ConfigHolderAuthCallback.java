/*
 * Holds the shared AuthLogger so result-listener callbacks can reach that logger's state.
 */
package sdk.phone.callback;

import auth.onekey.AuthResultHandler;

public class ConfigHolderAuthCallback implements AuthResultHandler.ResultListener {
    public final AuthLogger host;

    public ConfigHolderAuthCallback(AuthLogger host) {
        this.host = host;
    }

}
