package app.http;

import android.content.Context;

/**
 * Small helpers the app's screens and its sign-in code share.
 */
public final class DownloadHelper {
    private DownloadHelper() {
    }

    /** dp in pixels of this screen, rounded. */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
