package app.pay.request;

import com.lzy.okgo.model.HttpHeaders;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.config.ApiUrls;

/**
 * URLs and signed headers of the app's account, order and operating API. One helper for the many
 * names the code calls it by. A request is signed with the app id, its method, its path and the
 * time: x-signature is the SHA-256 of "appId\nMETHOD\npath\ntimestamp".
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
