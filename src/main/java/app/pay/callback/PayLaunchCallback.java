/*
 * Takes the payment string returned after the order stage and closes the progress dialog. It then
 * hands the string to the launcher that matches the channel mark saved in extraData. Results come
 * back through a PayResultCallback that wraps this object. An empty string reports the charge
 * error.
 */
package app.pay.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.R;
import com.talvavan.pay.singlepay.MMCV3Pay;

import pay.fragment.ResultCallback;
import pay.fragment.WeixinAlipayLauncher;
import sdk.core.util.ActivityChecker;

/**
 * 支付调起回调
 */
public class PayLaunchCallback implements ResultCallback {
    public final MMCV3Pay pay;

    public PayLaunchCallback(MMCV3Pay pay) {
        this.pay = pay;
    }

    @Override
    public void onResult(Object result) {
        String res = (String) result;

        Activity activity = pay.activity;
        if (ActivityChecker.isFinished(activity)) {
            return;
        }
        // Dismissed before branching, whether the launch goes ahead or fails.
        if (pay.dialog != null && pay.dialog.isShowing()) {
            pay.dialog.dismiss();
        }
        if (TextUtils.isEmpty(res)) {
            MMCV3Pay.handleResult(pay, activity.getString(R.string.pay_gm_charge_fail));
        } else {
            WeixinAlipayLauncher weixinAlipayLauncher = new WeixinAlipayLauncher();
            PayResultCallback payStatusCallback = new PayResultCallback(this);
            // 根据支付渠道调起对应的支付
            if ("wechat_app".equals(pay.extraData)) {
                weixinAlipayLauncher.payByWechatApp(activity, res, payStatusCallback);
            } else if ("wechat_h5".equals(pay.extraData)) {
                weixinAlipayLauncher.payByWechatH5(activity, res, payStatusCallback);
            } else if ("alipay_app".equals(pay.extraData)) {
                weixinAlipayLauncher.payByAlipayApp(activity, res, payStatusCallback);
                // Unlike the other three channels, alipay_app sets paying to false and skips the
                // line that sets it to true.
                pay.paying = false;
                return;
            } else if ("alipay_wap".equals(pay.extraData)) {
                weixinAlipayLauncher.payByAlipayWap(activity, res, payStatusCallback);
            } else {
                // An unknown mark launches nothing and leaves paying unchanged.
                return;
            }
            // 支付中
            pay.paying = true;
        }
    }
}
