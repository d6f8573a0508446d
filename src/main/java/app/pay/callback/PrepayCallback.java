/*
 * Handles the query for an order id that already existed. Any non-null result copies that id from
 * payParams to orderId and starts payment. A null result reports the get-order error, and a
 * finished activity ends the flow silently.
 */
package app.pay.callback;

import android.app.Activity;

import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.singlepay.MMCV3Pay;

import pay.fragment.ResultCallback;
import sdk.core.util.ActivityChecker;

/**
 * 预支付回调
 */
public class PrepayCallback implements ResultCallback {

    public final MMCV3Pay pay;

    public PrepayCallback(MMCV3Pay pay) {
        this.pay = pay;
    }

    @Override
    public void onResult(Object result) {
        PayOrderModel payOrderModel = (PayOrderModel) result;
        Activity activity = pay.activity;
        if (ActivityChecker.isFinished(activity)) {
            return;
        }
        if (payOrderModel != null) {
            // Taken from payParams, not from the returned model.
            pay.orderId = pay.payParams.getOrderId();
            // 开始支付
            MMCV3Pay.startPayment(pay);
        } else {
            MMCV3Pay.handleResult(pay, activity.getString(R.string.pay_gm_get_order_fail));
        }
    }
}
