/*
 * Loads the stored device id and works only when it is non-empty: it applies the id, then reports
 * the cached device info as JSON if there is any, or collects it if not. DeviceManager.running is
 * cleared on every path that finishes without an exception, including the empty-id path.
 */
package mob.sdk;

import android.text.TextUtils;

import app.mob.tools.util.JsonSerializer;

import java.util.HashMap;

public final class DeviceInfoUploader extends Thread {

    @Override
    public void run() {
        String did = DeviceManager.loadDeviceId();
        if (!TextUtils.isEmpty(did)) {
            DeviceManager.applyDeviceId(did);
            HashMap<String, Object> deviceMap = DeviceManager.deviceInfo;
            if (deviceMap != null && !deviceMap.isEmpty()) {
                DeviceReporter.report(new JsonSerializer().toJson(DeviceManager.deviceInfo));
            } else {
                DeviceManager.collect();
            }
        }
        DeviceManager.running = false;
    }

}
