/*
 * Application subclass that stores itself in a static field during onCreate so that dialogs can
 * reach a Context; getInstance throws if called before that.
 */
package app.main;

import kotlin.jvm.internal.Intrinsics;

import lib.core.app.BaseApplication;

public class App extends BaseApplication {

    public static App instance;

    public static final App getInstance() {
        App app = instance;
        if (app != null) {
            return app;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
