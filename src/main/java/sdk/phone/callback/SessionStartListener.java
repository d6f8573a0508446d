/*
 * Keeps the shared AuthLogger for timing-reporter listener callbacks. The constructor stores only
 * that reference.
 */
package sdk.phone.callback;

import auth.onekey.TimingReporter;

public class SessionStartListener implements TimingReporter.Listener {
    public final AuthLogger host;

    public SessionStartListener(AuthLogger host) {

        this.host = host;
        System.currentTimeMillis();
    }

}
