// Stand-in for ShareSDK's signed-in account record (see ShareSDK): the platform's user.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getToken() {
        return "token-" + getUserId();
    }

    public String getUserId() {
        return platformName.toLowerCase() + "-openid";
    }

    public String getUserName() {
        return platformName + "用户";
    }

    public String getUserGender() {
        return "m";
    }

    /**
     * Always empty here, whereas ShareSDK gives the signed-in user's avatar URL.
     */
    public String getUserIcon() {
        return "";
    }
}
