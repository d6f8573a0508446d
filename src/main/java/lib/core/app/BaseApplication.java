package lib.core.app;

import android.app.Application;

import com.lzy.okgo.OkGo;

/**
 * The application base: sets up the request library the app's screens rely on.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
    }
}
