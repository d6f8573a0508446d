/*
 * Turns a failed response into a code and a message. Both from methods end in the HttpResponse
 * one. It starts from the HTTP code, or -1 when there is no response, and lets a JSON body
 * override that code and supply "msg" or "message". Without a usable message it falls back to the
 * exception's message or to a fixed default text.
 */
package app.http;

import org.json.JSONObject;

import app.model.HttpResponse;

/**
 * Why a request of the app's API failed: the code and message the server gave ("code" and
 * "msg" or "message" in the body), else the HTTP code and the exception's message.
 */
public final class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorInfo from(com.lzy.okgo.model.Response<String> response) {
        return from(new HttpResponse<>(response.code(), response.body(), response.getException()));
    }

    public static ErrorInfo from(HttpResponse<String> response) {
        int code = response == null ? -1 : response.code;
        String message = null;
        if (response != null && response.body != null) {
            try {
                JSONObject json = new JSONObject(response.body);
                // A body without "code" keeps the HTTP code: status 500 with {"msg":"x"} gives 500
                // and "x".
                code = json.optInt("code", code);
                // "msg" wins over "message"; with neither the message stays null and the fallback
                // below applies.
                message = json.optString("msg", json.optString("message", null));
            } catch (Exception ignored) {
                message = null;
            }
        }
        if (message == null || message.isEmpty()) {
            // String.valueOf turns an exception with a null message into the text "null".
            message = response == null || response.exception == null ? "网络请求失败" : String.valueOf(response.exception.getMessage());
        }
        return new ErrorInfo(code, message);
    }
}
