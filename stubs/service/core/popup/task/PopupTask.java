// Stand-in for the MMC daily-popup SDK's task (not to be had; it would fetch an operating popup
// from its server): it shows none and records today as the popup's day under SP_DATE.
package service.core.popup.task;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PopupTask implements Runnable {
    private final Activity activity;

    public PopupTask(PopupManager manager, Activity activity, String appId, boolean enabled) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSharedPreferences("mmc_sdk", Activity.MODE_PRIVATE).edit()
                .putString("SP_DATE", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).apply();
    }
}
