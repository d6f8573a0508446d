// Stand-in for the MMC web-browser SDK (not to be had): a web view with its settings and chrome client.
package sdk.core.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSettingsHolder {
    public final WebView webView;
    public final WebSettings settings;
    public final Context context;
    public FileChooserChromeClient chromeClient;

    public WebViewSettingsHolder(WebView webView) {
        this.webView = webView;
        this.settings = webView.getSettings();
        this.context = webView.getContext();
    }
}
