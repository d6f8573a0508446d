// Stand-in for the MMC web-browser SDK (not to be had): the object a page's script calls as lingjiWebApp; each call is handed
// to the bridge on the main thread.
package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import sdk.core.web.JsCallJavaCallBack;
import sdk.core.web.JsInterface;

public class MMCJsCallJava implements JsInterface {
    private final JsCallJavaCallBack callBack;
    private final Handler main = new Handler(Looper.getMainLooper());

    public MMCJsCallJava(JsCallJavaCallBack callBack) {
        this.callBack = callBack;
    }

    public void runOnUiThread(Runnable runnable) {
        main.post(runnable);
    }

    @JavascriptInterface
    @Override
    public void MMCLogin(final String data) {
        runOnUiThread(() -> callBack.MMCLogin(data));
    }

    @JavascriptInterface
    @Override
    public void MMCPay(final String data) {
        runOnUiThread(() -> callBack.MMCPay(data));
    }

    @JavascriptInterface
    public String getUserInfo() {
        return callBack.getUserInfo().toString();
    }
}
