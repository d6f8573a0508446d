// Stand-in for the MMC web-browser SDK (not to be had): a bridge the app may set for every page; none is set.
package sdk.core.app.webbrowser.js.config;

import sdk.core.web.JsCallJavaCallBack;

public class JsHostConfig {
    public static final JsHostConfig INSTANCE = new JsHostConfig();

    public JsCallJavaCallBack jsHost;
}
