/*
 * Handles the channel list returned for a payment. It picks the channel whose mark matches the
 * chosen pay way, records its id in tradeNo and its mark in extraData. It then either queries an
 * existing order or creates a new one. Both branches lead to MMCV3Pay.startPayment, through
 * PrepayCallback or CreateOrderCallback. If no channel is found, the channel error is reported
 * through handleResult.
 */
package app.pay.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.R;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.singlepay.MMCV3Pay;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import pay.fragment.ResultCallback;
import app.pay.sdk.request.PayOrderExecutor;
import app.pay.request.PayRequestFactory;
import sdk.core.util.ActivityChecker;

/**
 * 获取对应支付渠道后调用回调（支付宝app、微信app、微信H5、支付宝H5）
 */
public class ChannelListCallback implements ResultCallback {

    public final MMCV3Pay pay;

    public ChannelListCallback(MMCV3Pay pay) {
        this.pay = pay;
    }

    @Override
    public void onResult(Object result) {
        ResultModel resultModel = (ResultModel) result;
        // A finished activity stops the flow with no callback at all.
        if (ActivityChecker.isFinished(pay.activity)) {
            return;
        }
        if (resultModel != null && resultModel.getList() != null && !resultModel.getList().isEmpty()) {
            for (PayChannelModel payChannelModel : (List<PayChannelModel>) resultModel.getList()) {
                // 获取支付渠道
                if ((pay.payWay == MMCV3Pay.PayWay.WEIXIN && ("wechat_app".equals(payChannelModel.getMark()) || "wechat_h5".equals(payChannelModel.getMark())))
                        || (pay.payWay == MMCV3Pay.PayWay.ALIPAY && ("alipay_app".equals(payChannelModel.getMark()) || "alipay_wap".equals(payChannelModel.getMark())))) {
                    // WEIXIN accepts wechat_app or wechat_h5, and ALIPAY accepts alipay_app or
                    // alipay_wap. Example: WEIXIN with marks [alipay_app, wechat_h5] skips the
                    // first entry and takes the second entry's id.
                    pay.tradeNo = payChannelModel.getId();
                    // 将Mark保存到extraData中选择支付方式时使用
                    pay.extraData = payChannelModel.getMark();
                }
                //如果两个参数都不为空，开始请求支付
                if (!TextUtils.isEmpty(pay.tradeNo) && !TextUtils.isEmpty(pay.extraData)) {
                    // An order id already set in payParams means the order exists, so it is
                    // queried instead of created.
                    if (!TextUtils.isEmpty(pay.payParams.getOrderId())) {
                        // 已有订单号时查询该订单
                        Activity activity = pay.activity;
                        String orderId = pay.payParams.getOrderId();
                        String userId = pay.payParams.getUserId();
                        PrepayCallback prepayCallback = new PrepayCallback(pay);
                        GetRequest request = PayRequestFactory.buildOrderQueryRequest(activity, "MMCV3Pay", orderId, userId);
                        request.execute(new PayOrderExecutor(activity, prepayCallback, request));
                    } else {
                        // 没有订单号时创建订单
                        PayRequestFactory.createOrder(pay.activity, "MMCV3Pay", pay.payParams, new CreateOrderCallback(pay));
                    }
                    // Stops at the first usable channel so that only one order request is sent.
                    break;
                }
            }
            // Also reached on a null or empty list. If tradeNo is still empty, no channel matched
            // and the failure below runs.
            if (!TextUtils.isEmpty(pay.tradeNo)) {
                return;
            }
        }
        // 回调提示获取渠道失败
        MMCV3Pay.handleResult(pay, pay.activity.getString(R.string.pay_gm_pay_channel_fail));
    }
}
