/*
 * Web browser fragment that installs the login bridge as the page's JavaScript interface.
 */
package app.seltevo.login;

import android.util.Log;

import cn.lannoro.lib_public.webview.SelteVoMMCJsCallJava;

import app.webbrowser.WebBrowserFragment;

import sdk.core.web.IGetPayActivity;

public class LoginWebFragment extends WebBrowserFragment {

    @Override
    public void addJsInterfaces() {
        Log.e("日志","初始化");
        // The bridge needs the pay activity class, so the hosting activity must implement
        // IGetPayActivity; otherwise setup fails with IllegalArgumentException.
        if (!(getActivity() instanceof IGetPayActivity)) {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }
        Class cls = ((IGetPayActivity) getActivity()).getPayActClass();
        LoginJsBridge mMMCJsBridge = new LoginJsBridge(getActivity(), cls, webView, webParams);
        // One bridge instance is registered under two names, so pages calling either name reach
        // the same bridge.
        webHolder.webView.addJavascriptInterface(new SelteVoMMCJsCallJava(mMMCJsBridge), "lingjiWebApp");
        webHolder.webView.addJavascriptInterface(new SelteVoMMCJsCallJava(mMMCJsBridge), "MMCWKEventClient");
    }
}
