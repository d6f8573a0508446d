/*
 * Runs once per process, after super.onCreate, and its order matters: the HTTP manager is given
 * the app and its common parameters first, then OkGo takes that manager's OkHttpClient and params,
 * so both use one client. Each later step sets up one shared singleton or static.
 */
package lib.core.app;

import android.app.Application;

import com.lzy.okgo.OkGo;

import app.http.DownloadHelper;
import app.http.HttpManager;
import app.lib.common.config.AppConfig;
import app.push.PushManager;
import app.seltevo.web.WebOpener;
import auth.AuthManager;
import f.l.f.a.session.LoginSession;
import lib.config.app.AppConfigManager;
import pay.fragment.WeixinAlipayLauncher;
import support.chat.client.entry.ChatLauncher;

/**
 * The application base: sets up the request library on the HTTP manager's client and common
 * parameters (sales channel, app id, language, platform, device, app tag and package), the config
 * SDK's app config with the same app id, the pay SDK's customer-service entry, the sign-in
 * session (loaded from its preferences, with the app's router), the one-key-login SDK and the push
 * channels that the app's screens rely on.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HttpManager http = HttpManager.getInstance().setApplication(this).addCommonParams(AppConfig.channel, AppConfig.APP_ID);
        // Must follow the manager's setup, since the client and params OkGo takes come from it.
        OkGo.getInstance().init(this).setOkHttpClient(http.getOkHttpClient()).addCommonParams(http.params);
        lib.config.app.AppConfig appConfig = new lib.config.app.AppConfig();
        appConfig.appId = AppConfig.APP_ID;
        // Replaces the holder's config with a new one on which only appId is set.
        AppConfigManager.Holder.INSTANCE.appConfig = appConfig;
        // Kept as a method reference; ChatLauncher.open runs only when customerServiceHandler is
        // invoked.
        WeixinAlipayLauncher.customerServiceHandler = ChatLauncher::open;
        DownloadHelper.init(this);
        LoginSession session = LoginSession.getInstance();
        // init runs before setRouter, so the router is set on an initialised session.
        session.init(this, false);
        session.setRouter(new WebOpener());
        AuthManager.getInstance().init(this);
        PushManager.getInstance().initChannels(this, getPackageName());
    }
}
