// Stand-in for the MMC SDK's configuration (not to be had): the pay flow keeps one; nothing reads it.
package sdk.base.config;

public class SdkConfig {
}
