/*
 * Listens for the end of a sign-in from the quiz screen. On finish, it closes the tip dialog if it
 * is showing, then sends a GET to the orders sync URL with this device's id and the signed-in
 * user's id. The answer goes through ToggleCallback to a ResponseHandler for the activity. On a
 * message, it closes the same dialog and shows the text as a toast.
 */
package app.question;

import com.lzy.okgo.request.GetRequest;

import app.config.ApiUrls;
import app.login.LoginStatusListener;
import app.main.App;
import app.network.ToggleCallback;
import app.paging.ResponseHandler;
import app.seltevo.util.DeviceUtils;
import app.seltevo.util.ToastUtils;
import cn.lannoro.lib_code.activity.QuestionActivity;
import f.l.f.a.session.LoginSession;

/**
 * Signing in from a quiz: binds this device's orders to the user, then the quiz goes on; a failed
 * sign-in closes the waiting dialog and says why.
 */
public final class QuestionLoginCallback implements LoginStatusListener {

    public final QuestionActivity activity;

    public QuestionLoginCallback(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // isAdded keeps dismiss from running on a dialog fragment that is not currently attached.
        if (activity.tipDialog != null && activity.tipDialog.isAdded()) {
            activity.tipDialog.dismiss();
        }
        new GetRequest<String>(ApiUrls.ordersSyncUrl)
                .params("mmc_devicesn", DeviceUtils.getDeviceId(App.getInstance()))
                .params("user_id", LoginSession.getInstance().getUserId())
                .execute(new ToggleCallback(new ResponseHandler(activity)));
    }

    @Override
    public void onMessage(String msg) {
        if (activity.tipDialog != null && activity.tipDialog.isAdded()) {
            activity.tipDialog.dismiss();
        }
        ToastUtils.showToast(msg);
    }
}
