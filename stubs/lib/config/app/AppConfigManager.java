// Stand-in for the MMC config SDK's config holder (not to be had): no app config is set up, so
// appConfig stays null until the program sets one; launchEnabled is off.
package lib.config.app;

public class AppConfigManager {
    public static class Holder {
        public static final AppConfigManager INSTANCE = new AppConfigManager();
    }

    public AppConfig appConfig;
    public boolean launchEnabled;
}
