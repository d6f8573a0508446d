/*
 * Connects a payment SDK's success, fail and cancel results to a PayStatusCallback. For each one
 * it shows a short toast on the given activity, then calls the matching payApi method.
 */
package app.network;

import android.app.Activity;
import android.widget.Toast;

import pay.fragment.PayStatusCallback;
import app.pay.callback.PayCallback;

import kotlin.jvm.internal.Intrinsics;

public final class PayResultListener implements PayCallback {

    /**
     * Used only as the context for the toasts.
     */
    public final Activity activity;
    public final PayStatusCallback payApi;

    public PayResultListener(Activity activity, PayStatusCallback payApi) {
        this.activity = activity;
        this.payApi = payApi;
    }

    @Override
    public void onSuccess(String orderId) {
        // A null order id throws before any toast or forward happens.
        if (orderId == null) {
            Intrinsics.checkNotNullParameter(null, "orderId");
            throw null;
        }
        // The toast shows the order id as text.
        String orderTip = "" + orderId;

        Toast.makeText(activity, orderTip, Toast.LENGTH_SHORT).show();
        payApi.onPaySuccess();
    }

    @Override
    public void onFail(String og) {
        // The failure message argument is not used; only the toast and onPayFailed happen.
        String orderTip = "";
        Toast.makeText(activity, orderTip, Toast.LENGTH_SHORT).show();
        payApi.onPayFailed();
    }

    @Override
    public void onCancel() {
        String orderTip = "";
        Toast.makeText(activity, orderTip, Toast.LENGTH_SHORT).show();
        payApi.onPayCancel();
    }

}
