/*
 * Builds the app's pay and order requests against one host. Every request carries x-app-id,
 * x-timestamp in seconds and x-signature. The signature is the lowercase hex SHA-256 of the
 * newline-joined app id, optional host, method, path and timestamp. The coupon, order and launch
 * calls report through a ResultCallback, with null or an empty string on failure instead of an
 * exception. An order query can repeat itself through a Handler until the order is paid or its
 * attempts run out. Channel lists are left to PayRequest.
 */
package app.pay.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.config.ApiUrls;
import app.lib.common.config.AppConfig;
import app.pay.sdk.request.PayOrderExecutor;
import app.seltevo.util.DeviceUtils;
import lib.pay.core.util.PayRequest;
import pay.fragment.ResultCallback;

/**
 * URLs and signed headers of the app's account, order and operating API. One helper for the many
 * names the code calls it by. A request is signed with the app id, its method, its path and the
 * time: x-signature is the SHA-256 of "appId\nMETHOD\npath\ntimestamp". The pay steps (order,
 * launch, status) go to /pay/order on the same host.
 */
public final class PayRequestFactory {
    /** Whether the pay service's sandbox hosts are used. */
    public static boolean sandbox;

    private PayRequestFactory() {
    }

    public static String getAppId() {
        // Every signed request here except launchPay signs with this id.
        return "YOUR_APP_ID";
    }

    /** The host of the account and order API. */
    public static String getHost() {
        // Looked up on each call, so every URL uses whatever host ApiUrls returns at that moment.
        return ApiUrls.instance.getFxzBaseUrl(true);
    }

    public static String buildUrl(String path) {
        return getHost() + path;
    }

    /** A path on another host of the pay service. */
    public static String buildHostUrl(String path, String host) {
        // Always https; host and path are joined as given, so the path needs its own leading
        // slash.
        return "https://" + host + path;
    }

    /** Headers signed for a path on a host of the pay service; the signature covers the host too. */
    public static HttpHeaders buildSignHeaders(String host, String method, String path) {
        // Signs with getAppId; the host goes into x-host and, in the signed text, between the app
        // id and the method.
        return signedHeaders(getAppId(), host, method, path);
    }

    /** The sales channel and the device, which every pay page request names. */
    public static HttpHeaders buildCommonHeaders(Context context) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-channel", AppConfig.channel);
        headers.put("x-device", DeviceUtils.getDeviceId(context));
        return headers;
    }

    /** The app's ways to pay, as a ResultModel of PayChannelModel, or null. */
    public static void fetchAppConfig(Context context, String tag, String appId, ResultCallback callback) {
        // Passes straight through to PayRequest.requestChannelList, which calls the callback.
        PayRequest.requestChannelList(context, tag, appId, callback);
    }

    /** GET /pay/coupons: the coupons the user holds for the coupon app; the callback gets their list, or null. */
    public static void fetchCoupons(Context context, String tag, String userId, String couponAppId, String rule,
                                    String extend, String extend2, final ResultCallback callback) {
        GetRequest<ResultModel<CouponModel>> request = new GetRequest<ResultModel<CouponModel>>(buildUrl("/pay/coupons")).tag(tag);
        // The signed method is read from the request itself, GET here, and the signed path is the
        // same literal used in the URL.
        request.headers(buildHeaders(getAppId(), request.getMethod().toString(), "/pay/coupons"));
        request.params("user_id", userId).params("app_id", couponAppId).params("rule", rule)
                .params("extend", extend).params("extend2", extend2)
                .execute(new JsonCallback<ResultModel<CouponModel>>() {
                    @Override
                    public void onSuccess(Response<ResultModel<CouponModel>> response) {
                        // An empty body and a failed request both give null, so the callback
                        // cannot tell them apart.
                        callback.onResult(response.body() == null ? null : response.body().getList());
                    }

                    @Override
                    public void onError(Response<ResultModel<CouponModel>> response) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * The order, after a payment: an order not yet paid is asked for again a second later through
     * the handler, up to three times in all; the callback gets the last answer, or null.
     */
    public static void queryOrder(final Activity activity, final String tag, final Handler handler, final String orderId,
                                  final int attempt, final ResultCallback callback) {
        GetRequest<PayOrderModel> request = buildOrderQueryRequest(activity, tag, orderId, "");
        // PayOrderExecutor drops the answer once the activity has finished, so the retry chain and
        // the callback then stop without a call.
        request.execute(new PayOrderExecutor(activity, result -> {
            // Retries when the answer is null or unpaid and attempt is below 2. Example: starting
            // at 0, attempts 0 and 1 retry after 1000 ms, and attempt 2 hands whatever it got to
            // the callback, paid or not.
            if ((result == null || !((PayOrderModel) result).isPay()) && attempt < 2) {
                // The retry runs on the handler's thread and builds a new request, with a new
                // timestamp and signature.
                handler.postDelayed(() -> queryOrder(activity, tag, handler, orderId, attempt + 1, callback), 1000);
            } else {
                callback.onResult(result);
            }
        }, request));
    }

    public static HttpHeaders buildHeaders(String appId, String method, String path) {
        // Without a host, x-host is left out and the signed text has no host line.
        return signedHeaders(appId, null, method, path);
    }

    /** The app id, time and signature headers; a host, when given, goes in x-host and in the signature. */
    private static HttpHeaders signedHeaders(String appId, String host, String method, String path) {
        // Whole seconds, so two requests in the same second with the same method and path sign
        // identical text.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-app-id", appId);
        if (host != null) {
            headers.put("x-host", host);
        }
        headers.put("x-timestamp", timestamp);
        // Example: app id A, method GET, path /pay/order and time 100 sign "A", "GET",
        // "/pay/order" and "100" joined by newlines; with host H, "H" comes right after "A".
        headers.put("x-signature", sign(appId + "\n" + (host == null ? "" : host + "\n") + method + "\n" + path + "\n" + timestamp));
        return headers;
    }

    /** The order's query: GET /pay/order, answered with the order. */
    public static GetRequest<PayOrderModel> buildOrderQueryRequest(Activity activity, String tag, String orderId, String userId) {
        GetRequest<PayOrderModel> request = new GetRequest<PayOrderModel>(buildUrl("/pay/order")).tag(tag);
        request.headers(buildHeaders(getAppId(), request.getMethod().toString(), "/pay/order"));
        // Returns the request without running it, so the caller attaches its own callback.
        return request.params("order_id", orderId).params("user_id", userId);
    }

    /** The order's status query; the same request as buildOrderQueryRequest. */
    public static GetRequest<PayOrderModel> queryStatus(Activity activity, String tag, String orderId, String userId) {
        return buildOrderQueryRequest(activity, tag, orderId, userId);
    }

    /** POST /pay/order for the products; the callback gets the new order, or null. */
    public static void createOrder(Activity activity, String tag, PayParams params, final ResultCallback callback) {
        // Signed as POST on the same path as the query; the method in the signed text tells the
        // two apart.
        PostRequest<PayOrderModel> request = new PostRequest<PayOrderModel>(buildUrl("/pay/order")).tag(tag);
        request.headers(buildHeaders(getAppId(), request.getMethod().toString(), "/pay/order"));
        // The products go as one string from PayParams.getProductString.
        request.params("coupon_id", params.getCouponId()).params("app_id", params.getAppId()).params("user_id", params.getUserId())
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
        // Unlike the other calls, this signs with the appId argument, which is also sent as the
        // app_id parameter.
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

    /**
     * Lowercase hex with two digits per byte, so the result is always 64 characters long.
     */
    static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero, so byte 0x0a becomes "0a", not "a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
