// Stand-in for the pay SDK's Alipay/WeChat launcher (not to be had; billing is not rebuilt):
// neither payment app is here, so every payment ends unpaid (onPayFailed).
package pay.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WeixinAlipayLauncher {
    public interface CustomerServiceHandler {
        void openCustomerService(Activity activity);
    }

    public static CustomerServiceHandler customerServiceHandler;

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static void unpaid(PayStatusCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onPayFailed);
    }

    public void payByWechatApp(Activity activity, String payload, PayStatusCallback callback) {
        unpaid(callback);
    }

    public void payByWechatH5(Activity activity, String payload, PayStatusCallback callback) {
        unpaid(callback);
    }

    public void payByAlipayApp(Activity activity, String payload, PayStatusCallback callback) {
        unpaid(callback);
    }

    public void payByAlipayWap(Activity activity, String payload, PayStatusCallback callback) {
        unpaid(callback);
    }
}
