/*
 * Receives the created order, stores its id on the pay object and starts payment. A null model or
 * an empty id reports the order-creation error instead. A finished activity ends the flow
 * silently.
 */
package app.pay.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.singlepay.MMCV3Pay;

import pay.fragment.ResultCallback;
import sdk.core.util.ActivityChecker;

/**
 * 创建订单
 */
public class CreateOrderCallback implements ResultCallback {

    public final MMCV3Pay pay;

    public CreateOrderCallback(MMCV3Pay pay) {
        this.pay = pay;
    }

    @Override
    public void onResult(Object result) {
        PayOrderModel orderPayModel = (PayOrderModel) result;
        Activity activity = pay.activity;
        if (ActivityChecker.isFinished(activity)) {
            return;
        }
        if (orderPayModel != null) {
            // Stored before the check because startPayment and PayResultCallback's success path
            // read it from the pay object.
            pay.orderId = orderPayModel.getOrderId();

            if (!TextUtils.isEmpty(pay.orderId)) {
                // 开始支付
                MMCV3Pay.startPayment(pay);
                return;
            }
        }
        MMCV3Pay.handleResult(pay, activity.getString(R.string.pay_gm_request_order_fail));
    }
}
