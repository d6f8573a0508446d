// Stand-in for a ShareSDK platform (see ShareSDK): showUser signs its user in at once and hands
// the listener the account (for WeChat with its unionid); no app or page of the platform opens.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    private final String name;
    private PlatformActionListener listener;
    private boolean authorized;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return new PlatformDb(name);
    }

    public boolean isAuthValid() {
        return authorized;
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    /**
     * Ignores its flag here; in ShareSDK, SSOSetting(true) turns off sign-in through the
     * platform's own app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        authorized = true;
        HashMap<String, Object> result = new HashMap<>();
        if ("Wechat".equals(name)) {
            result.put("unionid", getDb().getUserId() + "-union");
        }
        if (listener != null) {
            listener.onComplete(this, 8, result);
        }
    }
}
