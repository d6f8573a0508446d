package app.seltevo.web;

import android.content.Context;

import b.a.a.a.d_2;

import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;

import f.l.f.a.session.a;

import oms.mmc.web.WebIntentParams;

public final class WebOpener extends a {

    @Override
    public void a(Context context, String str) {
        String url = str;
        if (context != null) {
            WebIntentParams params = new WebIntentParams();
            params.mChannel = "app_az_2069";
            params.isgm = false;
            params.mAppSpell = "tzxl";
            params.mUrl = url;
            params.mProductId = "10091";
            params.mTitle = "晴川咨询";

            SeltevoWebBrowerActivity.launch(context, params);
        }
    }

    @Override
    public String a() {
        return "2069";
    }

    @Override
    public boolean c(Context context) {
        return false;
    }

    @Override
    public boolean h(Context context) {
        return false;
    }

    @Override
    public void i(Context context) {
        d_2.d(context);
    }
}
