/*
 * Forwards each launcher outcome to the caller's PayCallback, then resets the pay object. On
 * success it passes the stored orderId.
 */
package app.pay.callback;

import com.talvavan.pay.R;

import pay.fragment.PayStatusCallback;

/**
 * 支付结果回调
 */
public class PayResultCallback implements PayStatusCallback {
    public final PayLaunchCallback owner;

    public PayResultCallback(PayLaunchCallback payLaunchCallback) {
        owner = payLaunchCallback;
    }

    @Override
    public void onPayCancel() {
        owner.pay.callback.onCancel();
        owner.pay.reset();
    }

    @Override
    public void onPaySuccess() {
        // The orderId argument is read before reset runs, so the caller still receives it.
        owner.pay.callback.onSuccess(owner.pay.orderId);
        owner.pay.reset();
    }

    @Override
    public void onPayFailed() {
        owner.pay.callback.onFail(owner.pay.activity.getString(R.string.pay_finish_fail_fail));
        owner.pay.reset();
    }
}
