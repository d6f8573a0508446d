package app.seltevo.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import app.main.App;

import sdk.core.log.SdkDebugSettings;

public final class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();

    // bit 2 of the mask selects the application context
    public static void trackEvent(EventTracker eventTracker, String[] str, Context context, int i) {
        if ((i & 2) != 0) {
            context = App.getInstance();
        }
        eventTracker.trackEvent(str, context);
    }

    public static void trackEvent(String... values) {
        INSTANCE.trackEvent(values, App.getInstance());
    }

    public final void trackEvent(String[] str, Context context) {
        if (str.length == 1) {
            MobclickAgent.onEvent(context, str[0]);
            SdkDebugSettings.debug("统计",str[0] );
        }
        if (str.length == 2) {

            SdkDebugSettings.debug("统计", str[0] + "," + str[1]);
            MobclickAgent.onEvent(context, str[0], str[1]);
        }
    }

}
