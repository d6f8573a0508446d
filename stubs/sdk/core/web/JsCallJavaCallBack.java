// Stand-in for the MMC web-browser SDK (not to be had): the app's side of the script bridge: the page's activity, its pay screen, web view and
// parameters; sign-in and user data answer nothing until an app subclass says otherwise.
package sdk.core.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;

import oms.mmc.web.WebIntentParams;

public class JsCallJavaCallBack implements JsInterface {
    public Activity context;
    public Class<?> callClass;
    public WebView webView;
    public WebIntentParams webParams;

    public JsCallJavaCallBack() {
    }

    public JsCallJavaCallBack(Activity context, Class<?> callClass, WebView webView, WebIntentParams webParams) {
        this.context = context;
        this.callClass = callClass;
        this.webView = webView;
        this.webParams = webParams;
    }

    @Override
    public void MMCLogin(String data) {
    }

    /**
     * The page's payment: its pay parameters (JSON) go to the page's pay screen, whose answer comes
     * back to the page's activity.
     */
    @Override
    public void MMCPay(String data) {
        context.startActivityForResult(new Intent(context, callClass).putExtra("com_velviria_pay_intent_params", data), 1);
    }

    public JSONObject getUserInfo() {
        return new JSONObject();
    }
}
