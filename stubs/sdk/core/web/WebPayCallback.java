// Stand-in for the MMC web-browser SDK (not to be had): a web page's payment outcome, logged for its host.
package sdk.core.web;

import android.util.Log;

import sdk.core.listener.WebPayHost;

public class WebPayCallback {
    public WebPayHost host;

    public void onPaySuccess(String productId, String serverId, String serviceContent) {
        Log.i("WebPayCallback", "paid " + productId);
    }

    public void onPayFailed(String productId, String serverId, String serviceContent) {
        Log.i("WebPayCallback", "failed " + productId);
    }

    public void onPayCancel(String productId, String serverId, String serviceContent) {
        Log.i("WebPayCallback", "cancelled " + productId);
    }
}
