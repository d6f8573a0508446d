/*
 * Confirm-dialog listener for the personal page: confirming sends a GET to the order-sync endpoint
 * carrying this device's id and the logged-in user id, and hands the response to a ResponseHandler
 * bound to the owning PersonalFragment. Cancelling does nothing.
 */
package app.home.view;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import app.main.App;
import app.config.ApiUrls;
import app.dialog.ConfirmDialog;
import app.seltevo.util.DeviceUtils;
import app.network.ToggleCallback;
import app.paging.ResponseHandler;
import f.l.f.a.session.LoginSession;

public final class LoginRequestCallback implements ConfirmDialog.ConfirmListener {
    public final PersonalFragment fragment;

    @Override
    public void cancel() {
    }

    public LoginRequestCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        ResponseHandler handler = new ResponseHandler(this.fragment);
        // Builds the same request PersonalFragment sends when one-key login finishes.
        Request request = new GetRequest(ApiUrls.ordersSyncUrl).params("mmc_devicesn", DeviceUtils.getDeviceId(App.getInstance()));
        LoginSession session = LoginSession.getInstance();
        request.params("user_id", session.getUserId()).execute(new ToggleCallback(handler));
    }
}
