/*
 * Reads the device ID from the logger's context once, at construction, and keeps the logger for
 * later listener callbacks.
 */
package sdk.phone.callback;

import auth.onekey.DeviceInfoCallback;

import sdk.phone.auth.util.DeviceInfo;

public class DeviceIdProvider implements DeviceInfoCallback.Listener {
    public String deviceId;
    public final AuthLogger owner;

    public DeviceIdProvider(AuthLogger logger) {
        this.owner = logger;
        this.deviceId = DeviceInfo.getDeviceId(logger.context);
    }

}
