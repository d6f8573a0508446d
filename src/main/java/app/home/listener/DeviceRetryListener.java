/*
 * Confirm-dialog listener that sends the order sync request again when the user confirms, and does
 * nothing on cancel.
 */
package app.home.listener;

import app.config.ApiUrls;
import app.dialog.ConfirmDialog;
import app.main.App;
import app.network.ToggleCallback;
import app.paging.ResponseHandler;
import app.seltevo.util.DeviceUtils;

import android.app.Activity;

import com.lzy.okgo.request.GetRequest;

/**
 * Retries binding the orders to this device.
 */
public final class DeviceRetryListener implements ConfirmDialog.ConfirmListener {

    public final Activity activity;

    public DeviceRetryListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onConfirm() {
        // The reply goes to a ResponseHandler bound to the stored activity, wrapped in a
        // ToggleCallback.
        ResponseHandler handler = new ResponseHandler(this.activity);
        // A GET to the order sync URL with only the device id as mmc_devicesn; the login variant
        // adds the user id.
        new GetRequest<String>(ApiUrls.ordersSyncUrl)
                .params("mmc_devicesn", DeviceUtils.getDeviceId(App.getInstance()))
                .execute(new ToggleCallback(handler));
    }
}
