package app.pay.callback;

/**
 * 支付回调
 */
public interface PayCallback {

    /**
     * 支付取消回调
     */
    void onCancel();

    /**
     * 支付成功回调
     *
     * @param orderId 订单号
     */
    void onSuccess(String orderId);

    /**
     * 支付失败回调
     *
     * @param error 失败描述信息
     */
    void onFail(String error);
}
