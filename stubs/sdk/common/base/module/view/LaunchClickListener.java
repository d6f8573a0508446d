// Stand-in for the MMC launch-ad SDK's tap on the ad (not to be had): it runs the ad's action
// through the app's LaunchActivity.openLaunchPage and closes the launch page.
package sdk.common.base.module.view;

import android.app.Activity;
import android.view.View;

import com.velviria.core.share.ui.LaunchActivity;

public class LaunchClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int action;
    private final String actionContent;

    public LaunchClickListener(Activity activity, int action, String actionContent) {
        this.activity = activity;
        this.action = action;
        this.actionContent = actionContent;
    }

    @Override
    public void onClick(View v) {
        LaunchActivity.openLaunchPage((LaunchActivity) activity, action, actionContent);
        activity.finish();
    }
}
