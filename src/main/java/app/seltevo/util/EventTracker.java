/*
 * Sends analytics events to MobclickAgent and mirrors each to the debug log. The static entry
 * points choose a context, the App instance by default, and delegate to the instance method on the
 * shared INSTANCE.
 */
package app.seltevo.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import app.main.App;

import sdk.core.log.SdkDebugSettings;

public final class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();

    // bit 2 of the mask selects the application context
    public static void trackEvent(EventTracker eventTracker, String[] values, Context context, int mask) {
        if ((mask & 2) != 0) {
            // The passed context is ignored whenever bit 2 is set, even if it is non-null.
            context = App.getInstance();
        }
        eventTracker.trackEvent(values, context);
    }

    public static void trackEvent(String... values) {
        INSTANCE.trackEvent(values, App.getInstance());
    }

    public final void trackEvent(String[] values, Context context) {
        // One value is an event id alone; two are an id plus a label. Any other count, including
        // zero, sends and logs nothing.
        if (values.length == 1) {
            MobclickAgent.onEvent(context, values[0]);
            SdkDebugSettings.debug("统计",values[0] );
        }
        if (values.length == 2) {

            SdkDebugSettings.debug("统计", values[0] + "," + values[1]);
            MobclickAgent.onEvent(context, values[0], values[1]);
        }
    }

}
