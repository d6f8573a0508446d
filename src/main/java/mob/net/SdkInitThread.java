/*
 * Runs SDK start-up on a background thread in a fixed order. The catalog is initialised first,
 * then Startup.start runs with a null argument, and last TaskRunner.runAll is given seven task
 * classes, from ConfigTask through PolicyTask.
 */
package mob.net;

import app.mob.sdk.SdkCatalog;
import app.mob.sdk.startup.Startup;
import app.mob.sdk.tasks.CleanupTask;
import app.mob.sdk.tasks.ConfigTask;
import app.mob.sdk.tasks.DeviceTask;
import app.mob.sdk.tasks.PolicyTask;
import app.mob.sdk.tasks.ReportTask;
import app.mob.sdk.tasks.SyncTask;
import app.mob.sdk.tasks.TaskRunner;
import app.mob.sdk.tasks.UpdateTask;

public final class SdkInitThread extends Thread {

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        SdkCatalog.init();
        Startup.start(null);
        TaskRunner.runAll(ConfigTask.class, DeviceTask.class, ReportTask.class,
            SyncTask.class, UpdateTask.class, CleanupTask.class,
            PolicyTask.class);
    }

}
