// Stand-in for the statistics SDK's start source (not to be had): how the app was started, which
// that SDK records; nothing records it here, so it stays null.
package base.app.track.entry;

public class StartSource {
    public static String startWay;
}
