// Stand-in for the MMC base SDK's manager (not to be had): see request/ApiRequest.
package app.sdk.base.core;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }
}
