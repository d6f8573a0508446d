// Stand-in for the MMC online-parameters SDK (not to be had; its server is not rebuilt): the
// parameters are those cached in the preferences file "online_params"; a request fetches none
// and reports that it finished.
package service.core.params;

import android.content.Context;

public class OnlineParams {
    public interface Callback {
        void onFinished();
    }

    private static final OnlineParams INSTANCE = new OnlineParams();

    public static OnlineParams getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("online_params", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public void requestParams(Context context, String appId, Callback callback) {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
