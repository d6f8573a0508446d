package lib.core.app;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import app.http.DownloadHelper;
import app.push.PushManager;
import app.seltevo.util.DeviceUtils;
import auth.AuthManager;
import f.l.f.a.session.LoginRouterImpl;
import f.l.f.a.session.LoginSession;
import pay.fragment.WeixinAlipayLauncher;
import support.chat.client.entry.ChatLauncher;

/**
 * The application base: sets up the request library (every request names this device as
 * mmc_devicesn), the pay SDK's customer-service entry, the sign-in session (loaded from its
 * preferences, with its router), the one-key-login SDK and the push channels that the app's
 * screens rely on.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this).addCommonParams(new HttpParams("mmc_devicesn", DeviceUtils.getDeviceId(this)));
        WeixinAlipayLauncher.customerServiceHandler = ChatLauncher::open;
        DownloadHelper.init(this);
        LoginSession session = LoginSession.getInstance();
        session.init(this, false);
        session.setRouter(new LoginRouterImpl());
        AuthManager.getInstance().init(this);
        PushManager.getInstance().initChannels(this, getPackageName());
    }
}
