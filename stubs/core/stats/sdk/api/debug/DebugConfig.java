// Stand-in for the statistics SDK's debug switch (not to be had): off unless set.
package core.stats.sdk.api.debug;

public class DebugConfig {
    public boolean enabled;

    public static class Holder {
        public static final DebugConfig INSTANCE = new DebugConfig();
    }
}
