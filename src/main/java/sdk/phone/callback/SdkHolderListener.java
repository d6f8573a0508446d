/*
 * Keeps the shared AuthLogger so settings-loader listener callbacks can reach its state.
 */
package sdk.phone.callback;

import auth.onekey.SdkSettingsLoader;

public class SdkHolderListener implements SdkSettingsLoader.Listener{
   public final AuthLogger host;

    public SdkHolderListener(AuthLogger host) {
        this.host = host;
    }

}
