// Stand-in for the MMC config SDK's app config (not to be had): see AppConfigManager.
package lib.config.app;

public class AppConfig {
    public String appId;
    public boolean enabled;
}
