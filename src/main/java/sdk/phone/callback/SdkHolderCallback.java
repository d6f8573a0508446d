/*
 * Keeps the shared AuthLogger so login-task host callbacks can reach it.
 */
package sdk.phone.callback;

import auth.onekey.LoginTask;

public class SdkHolderCallback implements LoginTask.TaskHost {
    public final AuthLogger host;

    public SdkHolderCallback(AuthLogger host) {
        this.host = host;
    }

}
