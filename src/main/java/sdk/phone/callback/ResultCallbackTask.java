/*
 * Runnable that delivers one code and message to the logger's pending TokenCallback, then clears
 * it so later tasks find null and skip. If none is pending, the result is dropped.
 */
package sdk.phone.callback;

import sdk.phone.auth.listener.TokenCallback;

public class ResultCallbackTask implements Runnable {
    public final AuthLogger owner;
    public final int resultCode;
    public final String resultMessage;

    public ResultCallbackTask(AuthLogger owner, int  resultCode, String resultMessage) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    @Override
    public void run() {
        TokenCallback tokenCallback = this.owner.tokenCallback;
        if (tokenCallback != null) {
            tokenCallback.onResult(this.resultCode, this.resultMessage);
            this.owner.tokenCallback = null;
        }
    }

}
