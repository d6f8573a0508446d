// Stand-in for ShareSDK's third-party sign-in (a sign-in service, not rebuilt): each platform
// signs in at once as a third-party user of its own (see Platform).
package cn.sharesdk.framework;

public class ShareSDK {
    /**
     * Each call makes a new Platform, so isAuthValid is false again after a sign-in, unlike
     * ShareSDK, which keeps the authorization.
     */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
