/*
 * Runs one payment at a time through a single shared instance: pay stores the activity,
 * parameters, chosen channel and callback in fields, shows a non-cancelable loading dialog and
 * requests the app's channel list. The static helpers take the instance and read its fields:
 * startPayment launches the payment with orderId and tradeNo, handleResult reports a failure, and
 * showRetryDialog offers retry, cancel or customer service. checkPayStatus queries the order after
 * a delay, and reset clears the stored state on success or failure, so a second pay call made
 * before then overwrites the first payment's fields.
 */
package com.talvavan.pay.singlepay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;

import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.umeng.analytics.MobclickAgent;

import app.pay.sdk.LoadingDialog;
import pay.fragment.WeixinAlipayLauncher;
import app.pay.callback.CancelClickListener;
import app.pay.callback.ChannelListCallback;
import app.pay.callback.PayCallback;
import app.pay.callback.PayLaunchCallback;
import app.pay.callback.RetryClickListener;
import app.pay.callback.ServiceClickListener;
import app.pay.sdk.http.OrderStatusCallback;
import app.pay.request.PayRequestFactory;
import lib.pay.core.util.PayRequest;
import lib.pay.core.util.ProductStringUtil;

/**
 * Description: 命理系统V3支付
 */
public class MMCV3Pay {

    /**
     * Tag passed to every channel, launch and status request made here.
     */
    private static final String TAG = "MMCV3Pay";

    /**
     * Private constructor, so the only instance is the one held by InstanceHolder.
     */
    private MMCV3Pay() {
    }

    public enum PayWay {
        ALIPAY, WEIXIN
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which the JVM
     * does once and thread-safely.
     */
    public static class InstanceHolder {
        public static final MMCV3Pay instance = new MMCV3Pay();
    }

    /**
     * These fields are public and shared by the whole flow; reset nulls every one of them except
     * dialog.
     */
    public Activity activity;
    public PayParams payParams;
    public PayCallback callback;
    public String tradeNo;
    public String extraData;
    public String orderId;
    public PayWay payWay;
    public LoadingDialog dialog;
    /**
     * checkPayStatus does nothing while this is false, and reset sets it back to false.
     */
    public boolean paying = false;


    /**
     * Pays an order: asks for the app's channels, takes the one of payWay, creates or finds the
     * order and launches the payment; the outcome goes to callback.
     */
    public void pay(Activity activity, PayParams payParams, PayWay payWay, PayCallback callback) {
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;
        this.payWay = payWay;
        // The products are turned into a string before any request is made, so later steps can
        // read it from payParams.
        payParams.setProductString(ProductStringUtil.toProductString(payParams.getProducts()));
        (dialog = new LoadingDialog(activity)).setCancelable(false);
        dialog.show();
        PayRequest.requestChannelList(activity, TAG, payParams.getAppId(), new ChannelListCallback(this));
    }

    /**
     * Reads orderId and tradeNo from the instance, so both must be set before this is called; the
     * launch callback receives the same instance.
     */
    public static void startPayment(MMCV3Pay instance) {
        PayRequestFactory.launchPay(instance.activity, TAG, instance.orderId, instance.tradeNo, instance.payParams.getAppId(), new PayLaunchCallback(instance));
    }

    /**
     * 延迟两秒后查询订单的支付状态
     */
    public void checkPayStatus() {
        // Skips the query unless a payment is in progress with a known order; for example, after
        // reset payParams is null and paying is false, so a late call does nothing.
        if (payParams == null || TextUtils.isEmpty(orderId) || !paying) {
            return;
        }

        // A dialog separate from the dialog field, local to this query and dismissed in both
        // result branches while the page is still valid.
        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show();

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PayRequestFactory.queryStatus(activity, TAG, orderId, "").execute(new OrderStatusCallback<PayOrderModel>() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<PayOrderModel> response) {
                        // 页面已失效时不再处理结果
                        if (WeixinAlipayLauncher.isActivityInvalid(activity)) {
                            return;
                        }

                        loading.dismiss();
                        showRetryDialog(MMCV3Pay.this);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<PayOrderModel> response) {
                        // 页面已失效时不再处理结果
                        if (WeixinAlipayLauncher.isActivityInvalid(activity)) {
                            return;
                        }

                        loading.dismiss();
                        // The order counts as paid only when the body is present and isPay is
                        // true; a null body leads to the retry dialog, the same as an unpaid
                        // order.
                        PayOrderModel order = response.body();
                        if (order != null && order.isPay()) {
                            // callback and orderId are used before reset, because reset sets both
                            // to null.
                            callback.onSuccess(orderId);
                            reset();
                            return;
                        }
                        showRetryDialog(MMCV3Pay.this);
                    }
                });
            }
        }, 2000L);
    }


    public static void showRetryDialog(MMCV3Pay instance) {
        // Logs an analytics event each time the retry dialog appears.
        MobclickAgent.onEvent(instance.activity, "mmc_v3_pay", "重试弹框");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(instance.activity);
        alertDialog.setTitle(instance.activity.getString(R.string.pay_gm_retry_dialog_title));
        alertDialog.setMessage(instance.activity.getString(R.string.pay_check_status));
        alertDialog.setPositiveButton(instance.activity.getString(R.string.pay_gm_retry_dialog_ok), new RetryClickListener(instance));
        alertDialog.setNegativeButton(instance.activity.getString(R.string.pay_gm_retry_dialog_cancel), new CancelClickListener(instance));
        alertDialog.setNeutralButton(instance.activity.getString(R.string.pay_gm_retry_dialog_kefu), new ServiceClickListener(instance));
        // Not cancelable, so the user must pick retry, cancel or customer service; each listener
        // receives the instance so it can continue the flow.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Clears everything except dialog, which handleResult dismisses on its own; paying becomes
     * false, so later checkPayStatus calls return early.
     */
    public final void reset() {
        this.activity = null;
        this.payParams = null;
        this.callback = null;
        this.tradeNo = null;
        this.extraData = null;
        this.orderId = null;
        this.payWay = null;
        this.paying = false;
    }

    public static void handleResult(MMCV3Pay instance, String result) {
        // Order matters here: the callback and the activity for the analytics event are read
        // before reset nulls them.
        instance.callback.onFail(result);
        MobclickAgent.onEvent(instance.activity, "mmc_v3_pay", result);
        if (instance.dialog != null && instance.dialog.isShowing()) {
            instance.dialog.dismiss();
        }
        instance.reset();
    }
}
