/*
 * One-shot delivery like the token task, but for the logger's ResultCallback. The stored code and
 * message go to it on run, then the field is nulled so a duplicate result is ignored.
 */
package sdk.phone.callback;

import sdk.phone.auth.listener.ResultCallback;

public class ResultDispatchTask implements Runnable {
    public final AuthLogger owner;
    public final int resultCode;
    public final String resultMessage;

    public ResultDispatchTask(AuthLogger owner, int resultCode, String resultMessage) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    @Override
    public void run() {
        ResultCallback resultCallback = this.owner.resultCallback;
        if (resultCallback != null) {
            resultCallback.onResult(this.resultCode, this.resultMessage);
            this.owner.resultCallback = null;
        }
    }


}
