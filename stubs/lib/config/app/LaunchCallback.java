// Stand-in for the MMC config SDK's launch-ad listener (not to be had): see LaunchConfigManager.
package lib.config.app;

import android.app.Activity;

import lib.sdk.launch.manager.LaunchConfigManager;

public class LaunchCallback implements LaunchConfigManager.Listener {
    public LaunchCallback(AppConfigManager configManager, LaunchConfigManager launchManager, Activity activity) {
    }

    @Override
    public void onLoaded(boolean hasLaunchAd) {
    }
}
