/*
 * Login router that opens pages in SeltevoWebBrowerActivity with fixed channel, app and product
 * parameters, reports login and registration as unsupported, and hands customer-service requests
 * to ChatLauncher.
 */
package app.seltevo.web;

import android.content.Context;

import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;

import f.l.f.a.session.LoginRouterImpl;

import oms.mmc.web.WebIntentParams;
import support.chat.client.entry.ChatLauncher;

public final class WebOpener extends LoginRouterImpl {

    @Override
    public void showWebPageToast(Context context, String uri) {
        // A null context opens nothing; each call builds fresh parameters, so only the URL varies
        // between launches.
        if (context != null) {
            WebIntentParams params = new WebIntentParams();
            params.mChannel = "app_az_2069";
            params.isgm = false;
            params.mAppSpell = "tzxl";
            params.mUrl = uri;
            params.mProductId = "10091";
            params.mTitle = "晴川咨询";

            SeltevoWebBrowerActivity.launch(context, params);
        }
    }

    @Override
    public String getLoginType() {
        return "2069";
    }

    @Override
    public boolean isLoginSupported(Context context) {
        // Returns false for every context.
        return false;
    }

    @Override
    public boolean isRegisterEnabled(Context context) {
        return false;
    }

    @Override
    public void showCustomerServiceToast(Context context) {
        ChatLauncher.open(context);
    }
}
