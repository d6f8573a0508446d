/*
 * Static reads of the device's active network and its first locale.
 */
package sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * The network and language a page is loaded under.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Whether a network is connected; with wifiOnly, only Wi-Fi counts. */
    public static boolean isNetworkConnected(Context context, boolean wifiOnly) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager, or no active network, means not connected.
        return info != null && info.isConnected() && (!wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /** 0 for simplified Chinese, 1 for any other language. */
    public static int getLanguageType(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // zh-CN and a bare zh give 0; zh-TW, zh-HK and any other language give 1.
        return "zh".equals(locale.getLanguage()) && !"TW".equals(locale.getCountry()) && !"HK".equals(locale.getCountry()) ? 0 : 1;
    }
}
