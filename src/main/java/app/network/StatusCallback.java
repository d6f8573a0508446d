package app.network;

import app.paging.ResponseHandler;

import f.k.a.d.f_2;
import f.k.a.i.a;

import org.json.JSONObject;

import sdk.core.log.SdkDebugSettings;

public final class StatusCallback extends f_2 {

    public final ResponseHandler listener;

    public StatusCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void a(a<String> response) {
        super.a(response);
        this.listener.toggleQuestionLoading(false);
    }

    @Override
    public void b(a<String> response) {
        String body = response != null ? response.a : null;
        if (null == body) {
            return;
        }
        String tag = "";
        try {
            JSONObject json = new JSONObject(response.a);
            if (null == json.optString("status", null) || !json.optString("status", null).equals("success")) {
                this.listener.toggleQuestionLoading(false);
                return;
            }
            this.listener.toggleQuestionLoading(true);
        } catch (Exception localException) {
            SdkDebugSettings.log(tag, localException.getLocalizedMessage());
            this.listener.toggleQuestionLoading(false);
        }
    }
}
