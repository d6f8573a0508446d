/*
 * Static logging helpers over android.util.Log. log and debug write at debug level, print at info
 * level, and logError, error and logException at error level. isDebug is a plain static flag that
 * stays false until some code sets it.
 */
package sdk.core.log;

import android.util.Log;

/**
 * The app's debug log, written to the Android log. One class for the many names the code
 * imports it under.
 */
public final class SdkDebugSettings {
    private static final String TAG = "SdkDebug";

    /** Whether debug-only behaviour (extra logs and dialogs) is on; off in this build. */
    public static boolean isDebug;

    private SdkDebugSettings() {
    }

    public static void log(String message) {
        // String.valueOf logs a null message as the text null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Object tag, String message) {
        // Any object may serve as the tag; its string form is used.
        Log.d(String.valueOf(tag), String.valueOf(message));
    }

    public static void log(String tag, Throwable e) {
        Log.d(tag, String.valueOf(e), e);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, String.valueOf(message), e);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void print(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
