// Stand-in for the crash monitor's settings (the maker's monitoring SDK, not to be had): whether
// the crash screen shows the trace. Off unless set.
package monitor.core.stat;

public class StatHelper {
    public static boolean debugMode;
}
