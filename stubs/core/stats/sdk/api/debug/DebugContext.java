// Stand-in for the statistics SDK's debug context (not to be had): the context its debug toasts
// show in; none unless set.
package core.stats.sdk.api.debug;

import android.content.Context;

public class DebugContext {
    public static Context context;

    public static class Holder {
        public static final DebugContext INSTANCE = new DebugContext();
    }
}
