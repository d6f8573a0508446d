// Stand-in for the MMC launch-ad SDK (not to be had; its ad server is not rebuilt): it has no
// launch ad to load, so loading tells the listener nothing and opens no launch page.
package lib.sdk.launch.manager;

import android.app.Activity;
import android.content.Context;

import app.download.action.ActionHandler;

public class LaunchConfigManager {
    public interface Listener {
        void onLoaded(boolean hasLaunchAd);
    }

    private static final LaunchConfigManager INSTANCE = new LaunchConfigManager();

    /** Handles the action of a tapped launch ad. */
    public ActionHandler handler;

    public static LaunchConfigManager getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity, int type, boolean force, Listener listener) {
    }

    public void preload(Context context, int type, Listener listener) {
    }
}
