/*
 * Finds which share platforms this app can offer and runs a share on the one the user picks.
 * getImportAndEnableConfigPlatform parses assets/ShareSDK.xml into configs, sorts them, and keeps
 * only those marked enabled whose ShareSDK class loads and whose client app, where one is mapped,
 * is installed. getEnableSharePlatform turns those configs into items and caches them in the
 * static enabledPlatforms. handleSharePlatformOnClick builds ShareParams from a ShareContent and
 * finds the ShareSDK platform through getPlatformNameFromType. For the sina type with the
 * app-client flag set, it sends a system share intent instead of calling ShareSDK. That flag is
 * set only while getEnableSharePlatform builds its list, so that method must run first for the
 * intent path to be taken.
 */
package com.velviria.core.share.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.velviria.core.share.R;
import com.velviria.core.share.constant.MMCShareConstant;
import com.umeng.analytics.MobclickAgent;

import sdk.common.base.module.data.ShareContent;
import sdk.common.base.module.data.SharePlatformConfig;
import sdk.common.base.module.data.SharePlatformItem;
import sdk.common.base.module.util.PlatformSortComparator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.ListIterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>
 * 平台分享帮助类
 *
 */
public class SharePlatformHelper {

    /**
     * Shared cache of items. It is created on the first call and filled once. While it stays empty
     * (nothing enabled), every call parses the XML again.
     */
    public static ArrayList<SharePlatformItem> enabledPlatforms;
    /**
     * Starts false and is only ever set to true, by getEnableSharePlatform, when a sina config has
     * ShareByAppClient="true". It decides whether a sina share goes through a system intent.
     */
    public static boolean shareByAppClient = false;


    /**
     * Each type maps to its ShareSDK platform class. The name is used both to test whether that
     * module is on the classpath and to read the class's NAME field by reflection.
     */
    public static HashMap<MMCShareConstant.PlatformType, String> platformClassNames = new HashMap<MMCShareConstant.PlatformType, String>();


    /**
     * Each type maps to the package of its client app. wechat and wechatMoments share one package,
     * as do qq and qzone, so one installed app covers both. email has no entry, so its lookup
     * yields null.
     */
    public static HashMap<MMCShareConstant.PlatformType, String> platformPackageNames = new HashMap<MMCShareConstant.PlatformType, String>();

    static {
        platformClassNames.put(MMCShareConstant.PlatformType.wechat, "cn.sharesdk.wechat.friends.Wechat");
        platformClassNames.put(MMCShareConstant.PlatformType.wechatMoments, "cn.sharesdk.wechat.moments.WechatMoments");
        platformClassNames.put(MMCShareConstant.PlatformType.qq, "cn.sharesdk.tencent.qq.QQ");
        platformClassNames.put(MMCShareConstant.PlatformType.qzone, "cn.sharesdk.tencent.qzone.QZone");
        platformClassNames.put(MMCShareConstant.PlatformType.sina, "cn.sharesdk.sina.weibo.SinaWeibo");
        platformClassNames.put(MMCShareConstant.PlatformType.fackBook, "cn.sharesdk.facebook.Facebook");
        platformClassNames.put(MMCShareConstant.PlatformType.line, "cn.sharesdk.line.Line");
        platformClassNames.put(MMCShareConstant.PlatformType.twitter, "cn.sharesdk.twitter.Twitter");
        platformClassNames.put(MMCShareConstant.PlatformType.email, "cn.sharesdk.system.email.Email");

        platformPackageNames.put(MMCShareConstant.PlatformType.wechat, "com.tencent.mm");
        platformPackageNames.put(MMCShareConstant.PlatformType.wechatMoments, "com.tencent.mm");
        platformPackageNames.put(MMCShareConstant.PlatformType.qq, "com.tencent.mobileqq");
        platformPackageNames.put(MMCShareConstant.PlatformType.qzone, "com.tencent.mobileqq");
        platformPackageNames.put(MMCShareConstant.PlatformType.sina, "com.sina.weibo");
        platformPackageNames.put(MMCShareConstant.PlatformType.fackBook, "com.facebook.katana");
        platformPackageNames.put(MMCShareConstant.PlatformType.line, "jp.naver.line.android");
        platformPackageNames.put(MMCShareConstant.PlatformType.twitter, "com.twitter.android");
    }

    /**
     * 构造方法
     */
    public SharePlatformHelper() {

    }

    /**
     * 获取可用的平台列表
     *
     * @return 可用的平台列表
     */
    public static ArrayList<SharePlatformItem> getEnableSharePlatform(Context context){
        // Created lazily so the null check below never sees a missing cache.
        if (enabledPlatforms == null) {
            enabledPlatforms = new ArrayList<SharePlatformItem>();
        }
        // A filled cache is returned as is, skipping XML parsing and rebuilding the list.
        if (enabledPlatforms.size() > 0) {
            return enabledPlatforms;
        }

        // These configs are already filtered to enabled, loadable and installed platforms, in the
        // order set by PlatformSortComparator.
        ArrayList<SharePlatformConfig> platformConfigs = getImportAndEnableConfigPlatform(context);
        ArrayList<SharePlatformItem> list = new ArrayList<>();
        SharePlatformItem item;
        // Each config yields one item with only its type set, so the list keeps the config order.
        for (SharePlatformConfig config : platformConfigs) {

            switch (config.type) {
                case wechat:
                    item = new SharePlatformItem();
                    context.getResources().getString(R.string.share_platform_wechat);
                    item.type = MMCShareConstant.PlatformType.wechat;
                    String.valueOf(config.sortId);
                    list.add(item);
                    break;
                case wechatMoments:
                    item = new SharePlatformItem();
                    context.getResources().getString(R.string.share_platform_moments);
                    item.type = MMCShareConstant.PlatformType.wechatMoments;
                    String.valueOf(config.sortId);
                    list.add(item);
                    break;
                case qq:
                    item = new SharePlatformItem();
                    context.getResources().getString(R.string.share_platform_qq);
                    item.type = MMCShareConstant.PlatformType.qq;
                    String.valueOf(config.sortId);
                    list.add(item);
                    break;
                case qzone:
                    item = new SharePlatformItem();
                    context.getResources().getString(R.string.share_platform_qzone);
                    item.type = MMCShareConstant.PlatformType.qzone;
                    String.valueOf(config.sortId);
                    list.add(item);
                    break;
                case sina:
                    item = new SharePlatformItem();
                    context.getResources().getString(R.string.share_platform_sina);
                    item.type = MMCShareConstant.PlatformType.sina;
                    String.valueOf(config.sortId);
                    // Any sina config with the flag switches on the intent path for later shares.
                    // A config without it leaves an earlier true value unchanged.
                    if (config.shareByAppClient)
                        shareByAppClient = true;
                    list.add(item);
                    break;
                case fackBook:
                    item = new SharePlatformItem();
                    context.getResources().getString(R.string.share_platform_facebook);
                    item.type = MMCShareConstant.PlatformType.fackBook;
                    String.valueOf(config.sortId);
                    list.add(item);
                    break;
                case line:
                    item = new SharePlatformItem();
                    context.getResources().getString(R.string.share_platform_line);
                    item.type = MMCShareConstant.PlatformType.line;
                    String.valueOf(config.sortId);
                    list.add(item);
                    break;
                case twitter:
                    item = new SharePlatformItem();
                    context.getResources().getString(R.string.share_platform_twitter);
                    item.type = MMCShareConstant.PlatformType.twitter;
                    String.valueOf(config.sortId);
                    list.add(item);
                    break;
                case email:
                    item = new SharePlatformItem();
                    context.getResources().getString(R.string.share_platform_email);
                    item.type = MMCShareConstant.PlatformType.email;
                    String.valueOf(config.sortId);
                    list.add(item);
                    break;
            }
        }
        // The first call returns this separate list holding the same items, while later calls
        // return the cached list itself.
        enabledPlatforms.addAll(list);
        return list;
    }

    /**
     * 获取开启并导入的平台配置信息
     *
     * @param context 上下文
     * @return 平台配置信息列表
     */
    public static ArrayList<SharePlatformConfig> getImportAndEnableConfigPlatform(Context context) {
        // Stays null until the parser reports START_DOCUMENT, which is the first event, so a parse
        // that runs normally always has a list to add to.
        ArrayList<SharePlatformConfig> result = null;

        try {
            // AssetManager.open throws IOException when the asset is missing, and that exception
            // is caught below.
            InputStream is = context.getApplicationContext().getAssets().open("ShareSDK.xml");
            if (is == null) {
                throw new NullPointerException(
                        "assets文件夹下的ShareSDK.xml没有配置！");
            }

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmPullParser = factory.newPullParser();
            xmPullParser.setInput(is, "utf-8");
            int eventType = xmPullParser.getEventType();

            SharePlatformConfig config = null;
            // A pull parser walks the file one event at a time until the document ends.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 开始节点
                    case XmlPullParser.START_DOCUMENT:
                        result = new ArrayList<SharePlatformConfig>();
                        break;
                    // 开始标签
                    case XmlPullParser.START_TAG:
                        String name = xmPullParser.getName();
                        // A fresh config is made for every opening tag, including the root and any
                        // unrecognised tags. Only the nine platform tags get fields filled in.
                        config = new SharePlatformConfig();

                        // Tag names match regardless of case, so <wechat> and <WECHAT> both count
                        // as the wechat type.
                        if ("Wechat".equalsIgnoreCase(name)
                                || "WechatMoments".equalsIgnoreCase(name)
                                || "QQ".equalsIgnoreCase(name)
                                || "QZone".equalsIgnoreCase(name)
                                || "SinaWeibo".equalsIgnoreCase(name)
                                || "Facebook".equalsIgnoreCase(name)
                                || "Line".equalsIgnoreCase(name)
                                || "Twitter".equalsIgnoreCase(name)
                                || "Email".equalsIgnoreCase(name)) {
                            if ("Wechat".equalsIgnoreCase(name))
                                config.type = MMCShareConstant.PlatformType.wechat;
                            else if ("WechatMoments".equalsIgnoreCase(name))
                                config.type = MMCShareConstant.PlatformType.wechatMoments;
                            else if ("QQ".equalsIgnoreCase(name))
                                config.type = MMCShareConstant.PlatformType.qq;
                            else if ("QZone".equalsIgnoreCase(name))
                                config.type = MMCShareConstant.PlatformType.qzone;
                            else if ("SinaWeibo".equalsIgnoreCase(name))
                                config.type = MMCShareConstant.PlatformType.sina;
                            else if ("Facebook".equalsIgnoreCase(name))
                                config.type = MMCShareConstant.PlatformType.fackBook;
                            else if ("Line".equalsIgnoreCase(name))
                                config.type = MMCShareConstant.PlatformType.line;
                            else if ("Twitter".equalsIgnoreCase(name))
                                config.type = MMCShareConstant.PlatformType.twitter;
                            else if ("Email".equalsIgnoreCase(name))
                                config.type = MMCShareConstant.PlatformType.email;

                            // The id falls back from AppId to AppKey to ConsumerKey whenever the
                            // earlier attribute is empty or missing.
                            String appId = xmPullParser.getAttributeValue(null, "AppId");
                            if (TextUtils.isEmpty(appId))
                                appId = xmPullParser.getAttributeValue(null, "AppKey");
                            if (TextUtils.isEmpty(appId))
                                appId = xmPullParser.getAttributeValue(null, "ConsumerKey");
                            // The secret falls back in the same way, from AppSecret to AppKey to
                            // ConsumerSecret.
                            String appSecret = xmPullParser.getAttributeValue(
                                    null, "AppSecret");
                            if (TextUtils.isEmpty(appSecret))
                                appSecret = xmPullParser.getAttributeValue(null, "AppKey");
                            if (TextUtils.isEmpty(appSecret))
                                appSecret = xmPullParser.getAttributeValue(null, "ConsumerSecret");
                            boolean bypassApproval = Boolean.valueOf(xmPullParser
                                    .getAttributeValue(null, "BypassApproval")).booleanValue();
                            // Boolean.valueOf(String) is true only for "true" in any letter case.
                            // A missing Enable attribute gives null and therefore false, and the
                            // platform is dropped by the enable filter below.
                            config.enable = Boolean.valueOf(xmPullParser
                                    .getAttributeValue(null, "Enable"));
                            String id = String.valueOf(xmPullParser
                                    .getAttributeValue(null, "Id"));
                            // Every platform tag needs a numeric SortId. Integer.valueOf throws
                            // NumberFormatException for a missing or non-numeric value, and
                            // neither catch clause here handles that exception.
                            config.sortId = Integer.valueOf(xmPullParser
                                    .getAttributeValue(null, "SortId"));
                            // Follows the same Boolean.valueOf rule, so only "true" sets the flag
                            // that getEnableSharePlatform reads for sina.
                            config.shareByAppClient = Boolean.valueOf(xmPullParser
                                    .getAttributeValue(null, "ShareByAppClient"));


                        }

                        break;
                    // 结束标签
                    case XmlPullParser.END_TAG:
                        name = xmPullParser.getName();
                        // A platform's config is stored when its own closing tag is reached.
                        // Clearing config afterwards stops a stray closing tag from adding the
                        // same object twice.
                        if (("Wechat".equalsIgnoreCase(name)
                                || "WechatMoments".equalsIgnoreCase(name)
                                || "QQ".equalsIgnoreCase(name)
                                || "QZone".equalsIgnoreCase(name)
                                || "SinaWeibo".equalsIgnoreCase(name)
                                || "Facebook".equalsIgnoreCase(name)
                                || "Line".equalsIgnoreCase(name)
                                || "Twitter".equalsIgnoreCase(name)
                                || "Email".equalsIgnoreCase(name))
                                && config != null && result != null) {
                            result.add(config);
                            config = null;
                        }
                        break;

                }
                // Moves to the next event. An XML error here surfaces as XmlPullParserException.
                eventType = xmPullParser.next();
            }
            is.close();

            if (result == null) {
                throw new IllegalArgumentException(
                        "assets文件夹下是否将ShareSDK.xml配置正确了？");
            } else {
                // The sort order set here is kept through every filter below and into the item
                // list.
                Collections.sort(result, new PlatformSortComparator());
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = null;
        }

        // a missing or unreadable ShareSDK.xml enables no platform
        if (result == null) return new ArrayList<SharePlatformConfig>();
        // 开启
        ArrayList<SharePlatformConfig> enables = new ArrayList<SharePlatformConfig>();
        // First filter: only configs whose Enable attribute parsed as true go on.
        for (SharePlatformConfig item : result) {
            if (item.enable) {
                enables.add(item);
            }
        }

        // 导入
        ArrayList<SharePlatformConfig> imports = new ArrayList<SharePlatformConfig>();
        // Second filter: Class.forName succeeds only when that ShareSDK platform module is
        // packaged with the app. For example, if the Line module is absent, the line config is
        // dropped here without any message.
        for (SharePlatformConfig item : enables) {
            String className = platformClassNames.get(item.type);
            try {
                Class.forName(className);
                imports.add(item);
            } catch (ClassNotFoundException e) {
            }
        }

        // 存在
        ListIterator<SharePlatformConfig> iterator = imports.listIterator();
        while (iterator.hasNext()) {
            SharePlatformConfig platformV2 = iterator.next();
            // Despite its name, this variable holds the client package name from
            // platformPackageNames.
            String className = platformPackageNames.get(platformV2.type);
            PackageInfo packageInfo = getPackageInfo(context, className);

            // a platform with no client app to look for (email) stays
            if (null == packageInfo && null != className) {
                iterator.remove();
            }
        }
        return imports;
    }

    /**
     * Fills ShareParams from non-empty content fields and applies per-platform adjustments, then
     * either shares through ShareSDK or, for sina with the flag, hands off to a system intent. It
     * returns null when the client is missing and a hint is shown, or when no platform could be
     * resolved. Otherwise it returns the platform used. The listener is attached only on the
     * ShareSDK path.
     */
    public Platform handleSharePlatformOnClick(Activity context, SharePlatformItem item, String file, ShareContent content,PlatformActionListener listener) {
        final String installTips;
        String eventID;
        Platform platform = null;
        MMCShareConstant.PlatformType platformType = item.type;
        Platform.ShareParams share = new Platform.ShareParams();
        if (!TextUtils.isEmpty(content.title)) {
            share.setTitle(content.title);
        }
        if (!TextUtils.isEmpty(content.text)) {
            share.setText(content.text);
        }
        if (!TextUtils.isEmpty(content.address)) {
            share.setAddress(content.address);
        }
        if (!TextUtils.isEmpty(content.imageUrl)) {
            share.setImageUrl(content.imageUrl);
        }
        // One content URL fills three targets here: the link, the site URL and the title link.
        if (!TextUtils.isEmpty(content.url)) {
            share.setUrl(content.url);
        }
        if (!TextUtils.isEmpty(content.url)) {
            share.setSiteUrl(content.url);
        }
        if (!TextUtils.isEmpty(content.url)) {
            share.setTitleUrl(content.url);
        }
        // An image URL takes priority, and the local file path is used only when no image URL is
        // given.
        if (TextUtils.isEmpty(content.imageUrl)) {
            share.setImagePath(file);
        }

        switch (
                platformType) {
            case wechatMoments:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(MMCShareConstant.PlatformType.wechatMoments));
                eventID = "share_weixin_moments_click";
                installTips = context.getString(R.string.ssdk_wechat_client_inavailable);
                // For wechat, wechatMoments, sina, qq and qzone, body text without a title is
                // cleared. For example, text "hello" with an empty title is sent with no text.
                if (!TextUtils.isEmpty(share.getText()) && TextUtils.isEmpty(share.getTitle())) {
                    share.setText(null);
                }
                // getUrl is null only when content.url was empty, because setUrl is never called
                // in that case. An empty URL therefore gives an image share, and any other URL
                // gives a web-page share.
                if (share.getUrl() == null) {
                    share.setShareType(Platform.SHARE_IMAGE);
                } else {
                    share.setShareType(Platform.SHARE_WEBPAGE);
                }
                MobclickAgent.onEvent(context, eventID);
                break;
            case wechat:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(MMCShareConstant.PlatformType.wechat));
                eventID = "share_weixin_click";
                installTips = context.getString(R.string.ssdk_wechat_client_inavailable);
                if (!TextUtils.isEmpty(share.getText()) && TextUtils.isEmpty(share.getTitle())) {
                    share.setText(null);
                }
                if (share.getUrl() == null) {
                    share.setShareType(Platform.SHARE_IMAGE);
                } else {
                    share.setShareType(Platform.SHARE_WEBPAGE);
                }
                MobclickAgent.onEvent(context, eventID);
                break;

            case sina:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(MMCShareConstant.PlatformType.sina));
                eventID = "share_sina_click";
                if (!TextUtils.isEmpty(share.getText()) && TextUtils.isEmpty(share.getTitle())) {
                    share.setText(null);
                }
                MobclickAgent.onEvent(context, eventID);
                // sina, qq, twitter and email set no hint, so the client check below never blocks
                // them.
                installTips=null;
                break;

            case qq:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(MMCShareConstant.PlatformType.qq));
                eventID = "share_qq_click";
                if (!TextUtils.isEmpty(share.getText()) && TextUtils.isEmpty(share.getTitle())) {
                    share.setText(null);
                }
                installTips=null;
                MobclickAgent.onEvent(context, eventID);

                break;
            case qzone:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(MMCShareConstant.PlatformType.qzone));
                eventID = "share_qq_zone_click";
                installTips = context.getString(R.string.ssdk_qq_client_inavailable);
                if (!TextUtils.isEmpty(share.getText()) && TextUtils.isEmpty(share.getTitle())) {
                    share.setText(null);
                }
                MobclickAgent.onEvent(context, eventID);
                break;
            case fackBook:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(MMCShareConstant.PlatformType.fackBook));
                installTips = context.getString(R.string.ssdk_facebookmessenger_client_inavailable);
                eventID = "share_facebook_click";
                MobclickAgent.onEvent(context, eventID);
                break;
            case twitter:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(MMCShareConstant.PlatformType.twitter));
                eventID = "share_twitter_click";
                MobclickAgent.onEvent(context, eventID);
                installTips = null;
                break;
            case email:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(MMCShareConstant.PlatformType.email));
                eventID = "share_email_click";
                installTips = null;
                MobclickAgent.onEvent(context, eventID);
                break;
            case line:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(MMCShareConstant.PlatformType.line));
                installTips = context.getString(R.string.ssdk_line_client_inavailable);
                eventID = "share_line_click";
                MobclickAgent.onEvent(context, eventID);
                break;
            // A type with no case here leaves platform null, so the method returns null without
            // sharing.
            default:
                installTips = null;
        }
        if (platform != null) {
            // A share is blocked only when the client is missing and the platform has a non-empty
            // hint. The hint is shown as a short toast.
            if (!platform.isClientValid() && !TextUtils.isEmpty(installTips)) {
                // 未安装指定平台的客户端
                Toast.makeText(context, installTips, Toast.LENGTH_SHORT).show();
                return null;
            }
            // When the flag is set, sina skips ShareSDK and sends an ACTION_SEND intent to the
            // app's composer activity.
            if (platformType == MMCShareConstant.PlatformType.sina && shareByAppClient) {

                // The image URL is preferred, with the local path as the fallback.
                String imagePath = "";
                if (!TextUtils.isEmpty(share.getImageUrl())) {
                    imagePath = share.getImageUrl();
                } else {
                    imagePath = share.getImagePath();
                }
                String title = share.getTitle();
                String content1 = share.getText();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri uri;
                // The "http" prefix covers both http and https URLs, which are used as given.
                // Anything else is treated as a local file path.
                if (imagePath.startsWith("http")) {
                    uri = Uri.parse(imagePath);
                } else {
                    File file1 = new File(imagePath);
                    String fileProvider = context.getPackageName() + ".mmc.sdk.share.provider";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, fileProvider, file1);
                    } else {
                        uri = Uri.fromFile(file1);
                    }
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Setting the component explicitly sends the intent straight to the sina client's
                // activity, using the package name from platformPackageNames.
                shareIntent.setComponent(new ComponentName(platformPackageNames.get(platformType),
                        "com.sina.weibo.composerinde.ComposerDispatchActivity"));
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content1);
                shareIntent.putExtra("Kdescription", content1);
                shareIntent.putExtra("sms_body", content1);
                // NEW_TASK lets the chooser start even when the given Activity is not in the
                // foreground task.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // If no activity can take the intent, the exception is logged and a long toast
                    // is shown. The platform is still returned, even though ShareSDK is not used
                    // on this path.
                    context.startActivity(Intent.createChooser(shareIntent, title));
                } catch (Exception e1) {
                    Log.w("ShareUtils", "没有找到可分享的应用", e1);
                    Toast.makeText(context, R.string.oms_mmc_share_nofound, Toast.LENGTH_LONG).show();
                }
                return platform;
            } else {
                // The listener is set before share so that ShareSDK's result callbacks reach the
                // caller.
                platform.setPlatformActionListener(listener);
                platform.share(share);
                return platform;
            }
        } else {
            return platform;
        }
    }

    /**
     * 获取APP的包信息
     *
     * @param context     上下文
     * @param packageName 包名
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context,
                                              String packageName) {
        // Returns null when the package is not installed. Flag 0 requests no extra details, since
        // only the presence check is needed.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }

        return info;
    }

    /**
     * Looks up the type's ShareSDK class and reads its public static NAME field, which
     * ShareSDK.getPlatform takes as the key. It returns null when the type has no mapped class,
     * the class is not packaged, the field is missing or the field cannot be read. Because NAME is
     * static, the argument passed to field.get is ignored.
     */
    public static String getPlatformNameFromType(MMCShareConstant.PlatformType type) {
        String className = platformClassNames.get(type);
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getField("NAME");
            if (field == null) {
                return null;
            }

            try {
                return (String) field.get(clazz);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e1) {
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

}
