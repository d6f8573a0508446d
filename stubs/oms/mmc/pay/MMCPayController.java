// Stand-in for the MMC pay SDK (not to be had; billing is not rebuilt): the outcome of an order's
// payment.
package oms.mmc.pay;

public class MMCPayController {
    public interface OrderPayCallback {
        void onOrderPaySuccess(String orderId, String productId, String serverId, String serviceContent);

        void onOrderPayFailed(String orderId, String productId, String serverId, String serviceContent);

        void onOrderPayCancel(String orderId, String productId, String serverId, String serviceContent);
    }
}
