package app.seltevo.login;

import android.util.Log;

import cn.lannoro.lib_public.webview.SelteVoMMCJsCallJava;

import app.webbrowser.h_2;

import i.a.m.a;

public class LoginWebFragment extends h_2 {

    @Override
    public void i() {
        Log.e("日志","初始化");
        if (!(getActivity() instanceof a)) {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }
        Class cls = ((a) getActivity()).o();
        LoginJsBridge mMMCJsBridge = new LoginJsBridge(getActivity(), cls, c, g);
        b.b.addJavascriptInterface(new SelteVoMMCJsCallJava(mMMCJsBridge), "lingjiWebApp");
        b.b.addJavascriptInterface(new SelteVoMMCJsCallJava(mMMCJsBridge), "MMCWKEventClient");
    }
}
