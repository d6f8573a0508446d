/*
 * Static helpers for checking whether an activity is gone, opening a url, reading an SDK
 * preference and getting the SIM operator's name.
 */
package sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * Checks on activities and small helpers around them. One class for the many names the code
 * imports it under.
 */
public final class ActivityChecker {
    private ActivityChecker() {
    }

    public static boolean isFinished(Activity activity) {
        // A null activity counts as finished, so callers can skip their UI work with one check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isDestroyed(Context context) {
        // A context that is not an Activity, such as the application, is never reported as
        // destroyed.
        return context instanceof Activity && isFinished((Activity) context);
    }

    /** Opens the url in the system's browser. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task; otherwise
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A value the SDKs keep in the preferences file "mmc_sdk". */
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("mmc_sdk", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, the name is empty.
        return manager == null ? "" : manager.getSimOperatorName();
    }
}
