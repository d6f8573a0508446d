// Stand-in for the MMC web-browser SDK (not to be had): long presses on a page; nothing is offered on them here.
package sdk.core.web;

import android.app.Activity;
import android.webkit.WebView;

public class WebLongPressHelper {
    public final WebView webView;
    public final PermissionHelper permissionHelper = new PermissionHelper();

    public WebLongPressHelper(Activity activity, WebView webView) {
        this.webView = webView;
    }

    public static class PermissionHelper {
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}
