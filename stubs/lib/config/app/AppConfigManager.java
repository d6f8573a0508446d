// Stand-in for the MMC config SDK's config holder (not to be had): the application sets
// appConfig at start; launchEnabled is off.
package lib.config.app;

public class AppConfigManager {
    public static class Holder {
        public static final AppConfigManager INSTANCE = new AppConfigManager();
    }

    public AppConfig appConfig;
    public boolean launchEnabled;
}
