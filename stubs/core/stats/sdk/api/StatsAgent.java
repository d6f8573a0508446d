// Stand-in for the statistics SDK (not to be had): page views go to the log only.
package core.stats.sdk.api;

import android.util.Log;

public class StatsAgent {
    private static final StatsAgent INSTANCE = new StatsAgent();

    public static StatsAgent getInstance() {
        return INSTANCE;
    }

    public void trackPage(String page) {
        Log.i("StatsAgent", "page " + page);
    }
}
