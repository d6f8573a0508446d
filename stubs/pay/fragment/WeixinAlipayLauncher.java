// Stand-in for the pay SDK's Alipay/WeChat launcher (not to be had; billing is not rebuilt).
// Neither payment app is here: an app channel reports the payment unpaid (onPayFailed). An H5
// channel opens its pay page outside the app (a browser view of the address it is handed) and
// reports nothing, as a page cannot; the app learns the outcome from the order's status when the
// user comes back. Nothing here ever pays.
package pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class WeixinAlipayLauncher {
    public interface CustomerServiceHandler {
        void openCustomerService(Activity activity);
    }

    public static CustomerServiceHandler customerServiceHandler;

    /** Opens the app's customer service and VIP pages for the pay page; none unless the app sets one. */
    public interface ContactHandler {
        void openServiceContact(Activity activity);

        void openVipIntro(Activity activity);
    }

    public static ContactHandler contactHandler;

    /** Whether a payment app is still at work for the activity: never, as none is here. */
    public static boolean isProcessing(Activity activity) {
        return false;
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static void unpaid(PayStatusCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onPayFailed);
    }

    private static void openPage(Activity activity, String address) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    public void payByWechatApp(Activity activity, String payload, PayStatusCallback callback) {
        unpaid(callback);
    }

    public void payByWechatH5(Activity activity, String payload, PayStatusCallback callback) {
        openPage(activity, payload);
    }

    public void payByAlipayApp(Activity activity, String payload, PayStatusCallback callback) {
        unpaid(callback);
    }

    public void payByAlipayWap(Activity activity, String payload, PayStatusCallback callback) {
        openPage(activity, payload);
    }
}
