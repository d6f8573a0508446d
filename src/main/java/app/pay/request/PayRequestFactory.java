package app.pay.request;

import android.app.Activity;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.config.ApiUrls;
import pay.fragment.ResultCallback;

/**
 * URLs and signed headers of the app's account, order and operating API. One helper for the many
 * names the code calls it by. A request is signed with the app id, its method, its path and the
 * time: x-signature is the SHA-256 of "appId\nMETHOD\npath\ntimestamp". The pay steps (order,
 * launch, status) go to /pay/order on the same host.
 */
public final class PayRequestFactory {
    private PayRequestFactory() {
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    /** The host of the account and order API. */
    public static String getHost() {
        return ApiUrls.instance.getFxzBaseUrl(true);
    }

    public static String buildUrl(String path) {
        return getHost() + path;
    }

    public static HttpHeaders buildHeaders(String appId, String method, String path) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-app-id", appId);
        headers.put("x-timestamp", timestamp);
        headers.put("x-signature", sign(appId + "\n" + method + "\n" + path + "\n" + timestamp));
        return headers;
    }

    /** The order's query: GET /pay/order, answered with the order. */
    public static GetRequest<PayOrderModel> buildOrderQueryRequest(Activity activity, String tag, String orderId, String userId) {
        GetRequest<PayOrderModel> request = new GetRequest<PayOrderModel>(buildUrl("/pay/order")).tag(tag);
        request.headers(buildHeaders(getAppId(), request.getMethod().toString(), "/pay/order"));
        return request.params("order_id", orderId).params("user_id", userId);
    }

    /** The order's status query; the same request as buildOrderQueryRequest. */
    public static GetRequest<PayOrderModel> queryStatus(Activity activity, String tag, String orderId, String userId) {
        return buildOrderQueryRequest(activity, tag, orderId, userId);
    }

    /** POST /pay/order for the products; the callback gets the new order, or null. */
    public static void createOrder(Activity activity, String tag, PayParams params, final ResultCallback callback) {
        PostRequest<PayOrderModel> request = new PostRequest<PayOrderModel>(buildUrl("/pay/order")).tag(tag);
        request.headers(buildHeaders(getAppId(), request.getMethod().toString(), "/pay/order"));
        request.params("app_id", params.getAppId()).params("user_id", params.getUserId())
                .params("products", params.getProductString())
                .execute(new JsonCallback<PayOrderModel>() {
                    @Override
                    public void onSuccess(Response<PayOrderModel> response) {
                        callback.onResult(response.body());
                    }

                    @Override
                    public void onError(Response<PayOrderModel> response) {
                        callback.onResult(null);
                    }
                });
    }

    /** POST /pay/order/launch with the way to pay; the callback gets what the payment app is handed, or "". */
    public static void launchPay(Activity activity, String tag, String orderId, String channelId, String appId, final ResultCallback callback) {
        PostRequest<String> request = new PostRequest<String>(buildUrl("/pay/order/launch")).tag(tag);
        request.headers(buildHeaders(appId, request.getMethod().toString(), "/pay/order/launch"));
        request.params("order_id", orderId).params("channel_id", channelId).params("app_id", appId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callback.onResult(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        callback.onResult("");
                    }
                });
    }

    static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
