/*
 * Runnable that hands one result code and body to the logger's pending error callback. Every code
 * and body is logged first. Codes other than 1000 send a fixed failure message to the callback and
 * record an analytics failure event carrying the body.
 */
package sdk.phone.callback;

import com.umeng.analytics.MobclickAgent;

import sdk.phone.auth.listener.ErrorCallback;

import sdk.core.log.SdkDebugSettings;

import app.module.onekeylogin.ResultCallback;

public class PhoneNumberErrorTask implements Runnable {
    public final AuthLogger owner;
    public final int resultCode;
    public final String resultBody;

    public PhoneNumberErrorTask(AuthLogger owner, int  resultCode, String resultBody) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.resultBody = resultBody;
    }

    @Override
    public void run() {
        ErrorCallback errorCallback = this.owner.errorCallback;
        if (errorCallback != null) {
            int code = this.resultCode;
            String body = this.resultBody;
            // The cast throws ClassCastException if the stored ErrorCallback is any other
            // implementation.
            ResultCallback handler = (ResultCallback) errorCallback;
            SdkDebugSettings.log(code + "---" + body);
            // 1000 is the success code; anything else is reported as a failure
            if (code != 1000) {
                handler.callback.onError("\u624b\u673a\u53f7\u83b7\u53d6\u5931\u8d25");
                MobclickAgent.onEvent(handler.context, "shanyan_request_fail", body);
            }
            // Clearing makes delivery one-shot. A second task run afterwards sees null and does
            // nothing, even for a non-1000 code.
            this.owner.errorCallback = null;
        }
    }

}
