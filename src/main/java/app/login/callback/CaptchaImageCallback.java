/*
 * Handles the captcha image response. When the context is still live, it hides the shared progress
 * dialog and turns the Base64 data URI in the body into a Bitmap. It then hands the Bitmap to the
 * caller's CaptchaListener, together with the uuid the image was requested for. An error response
 * becomes a toast with the server's message.
 */
package app.login.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;


import org.json.JSONException;
import org.json.JSONObject;

import app.http.core.callback.HttpCallback;
import app.http.ErrorInfo;
import f.l.f.a.ui.ToastHelper;
import app.model.HttpResponse;

public class CaptchaImageCallback extends HttpCallback {
    public final LoginManager manager;
    public final Context context;
    public final ToastHelper toast;
    public final LoginManager.CaptchaListener callback;
    /**
     * The uuid this image belongs to; it goes back to the listener with the bitmap so the caller
     * can pass it to sendSmsCode with the typed code.
     */
    public final String uuid;

    public CaptchaImageCallback(LoginManager manager, Context context, ToastHelper toast,
                                LoginManager.CaptchaListener callback, String uuid) {
        this.manager = manager;
        this.context = context;
        this.toast = toast;
        this.callback = callback;
        this.uuid = uuid;
    }

    @Override
    public void onError(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        ErrorInfo callbackResult = ErrorInfo.from(response);
        toast.showToast(context, callbackResult.message);
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        if (LoginManager.isContextInvalid(context)) {
            return;
        }
        manager.dismissProgress();
        try {
            JSONObject returnJson = new JSONObject(response.body);

            // The data value is read as text and parsed a second time into its own object, which
            // must hold an image key.
            JSONObject dataJson = new JSONObject(returnJson.getString("data"));
            String[] heads = dataJson.getString("image").split(",");
            // the image is a data URI, the Base64 payload follows the comma
            if (heads.length > 1) {
                byte[] decodedString = Base64.decode(heads[1], Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                // If decoding yields no bitmap or no listener was given, the response is dropped
                // without any message.
                if (decodedByte != null && callback != null) {
                    callback.onCaptchaLoaded(decodedByte, uuid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
