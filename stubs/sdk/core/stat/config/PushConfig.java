// Stand-in for the MMC statistics SDK's push settings (not to be had): the suffix the push
// handlers give the push channel's statistics; nothing reports statistics here.
package sdk.core.stat.config;

public class PushConfig {
    public static String channelSuffix = "";
}
