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

    public LoginRequestCallback(PersonalFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onConfirm() {
        ResponseHandler handler = new ResponseHandler(this.fragment);
        Request post = new GetRequest(ApiUrls.ordersSyncUrl).params("mmc_devicesn", DeviceUtils.getDeviceId(App.getInstance()), new boolean[0]);
        LoginSession instance = LoginSession.getInstance();
        post.params("user_id", instance.getUserId(), new boolean[0]).execute(new ToggleCallback(handler));
    }
}
