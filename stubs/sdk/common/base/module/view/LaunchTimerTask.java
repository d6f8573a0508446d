// Stand-in for the MMC launch-ad SDK's show timer (not to be had): when it runs, the launch page
// closes.
package sdk.common.base.module.view;

import android.app.Activity;

public class LaunchTimerTask implements Runnable {
    private final Activity activity;

    public LaunchTimerTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
