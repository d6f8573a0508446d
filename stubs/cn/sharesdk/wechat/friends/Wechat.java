// Stand-in for ShareSDK's Wechat platform name (see cn.sharesdk.framework.ShareSDK).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
