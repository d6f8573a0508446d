/*
 * Confirm-dialog listener that, on confirm, sends the order sync request again with both the
 * device id and the signed-in user's id; cancel does nothing.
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

import f.l.f.a.session.LoginSession;

/**
 * Retries binding the orders to this device and the signed-in user.
 */
public final class LoginRetryListener implements ConfirmDialog.ConfirmListener {

    public final Activity activity;

    public LoginRetryListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onConfirm() {
        // The same handler and callback chain as the device-only retry.
        ResponseHandler handler = new ResponseHandler(this.activity);
        // Both values go out as query parameters; nothing here checks a login first, so the user
        // id is sent as LoginSession returns it.
        new GetRequest<String>(ApiUrls.ordersSyncUrl)
                .params("mmc_devicesn", DeviceUtils.getDeviceId(App.getInstance()))
                .params("user_id", LoginSession.getInstance().getUserId())
                .execute(new ToggleCallback(handler));
    }
}
