/*
 * Routes numeric action codes to concrete behaviours: launching this app, opening a URL or market
 * page, showing a tip dialog or push tip, starting a named activity, or handing app-download
 * content to a download service. dispatchAction creates a DefaultActionHandler on first use and
 * casts to it for most codes. The two notification flags are shared state, and setShowNotification
 * must run before code 106 will launch an already-installed app instead of downloading it.
 */
package app.download.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.download.info.AppInfo;
import app.http.DownloadHelper;
import com.velviria.core.action.messagehandle.DownLoadAppService;
import com.velviria.core.action.ui.TipDialogActivity;
import sdk.core.log.SdkDebugSettings;

/**
 * 活动调度器
 */
public class ActionDispatcher {

    // 是否已设置过显示通知
    public boolean notificationSet = false;
    // 是否显示通知
    public boolean showNotification = true;

    public static ActionDispatcher instance;
    /**
     * Any ActionHandler may be assigned, but codes 101 to 110 cast it to DefaultActionHandler, so
     * another implementation fails there with a ClassCastException.
     */
    public ActionHandler handler;

    /**
     * 调度方法，根据actionId的值调度不同的Action
     *
     * @param actionId      Action的类型
     * @param actionContent Action的扩展数据，一般为json字符串
     */
    public void dispatchAction(Context context, String actionId, String actionContent) {
        // Created on first dispatch, so callers need not set a handler themselves.
        if (handler == null) {
            handler = new DefaultActionHandler();
        }
        try {
            // A null or non-numeric actionId throws NumberFormatException, caught at the end, so
            // the whole call quietly does nothing.
            int type = Integer.parseInt(actionId);
            Intent intent = null;
            switch (type) {
                // Codes 1000, 111, 112 and any unknown code do nothing.
                case 1000:
                    return;
                case 101: // 打开APP
                    ((DefaultActionHandler) handler).launchApp(context);
                    return;
                case 102: // 浏览网页
                    ((DefaultActionHandler) handler).openUrl(context, actionContent);
                    return;
                // Behaves exactly like 102.
                case 103: // 浏览网页
                    ((DefaultActionHandler) handler).openUrl(context, actionContent);
                    return;
                case 104:
                    SdkDebugSettings.debug("actionTestLog", "打开宝库");
                    return;
                case 105: // 打开应用市场应用详情页
                    ((DefaultActionHandler) handler).openMarket(context, actionContent);
                    return;
                case 106: // 下载APP；已设置且显示通知时，已安装则直接启动该应用
                	// The parsed value is discarded here and used only as a gate: content that
                	// AppInfo.parse turns into null is ignored entirely.
                	if (AppInfo.parse(actionContent) != null) {
	                	// The installed check runs only after setShowNotification(true); if the
	                	// flag was never set, or set to false, content goes straight to the
	                	// download service.
	                	if (showNotification && notificationSet) {
	                        AppInfo appInfo = AppInfo.parse(actionContent);
                            if (appInfo != null) {
                                if (DownloadHelper.isAppInstalled(context, appInfo)) {
                                    PackageManager manager = context.getPackageManager();
                                    Intent launchIntentForPackage = manager.getLaunchIntentForPackage(appInfo.packageName);
                                    // A package with no launcher activity yields null, and then
                                    // nothing happens, not even a download.
                                    if (launchIntentForPackage != null) {
                                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        try {
                                            context.startActivity(launchIntentForPackage);
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    // Example: after setShowNotification(true), a package that is
                                    // not installed is downloaded with the notification extra
                                    // true.
                                    urlPush(context, actionContent);
                                }
                            }
	                	} else {
		                    urlPush(context, actionContent);
	                	}
                	}
                    return;
                case 107: // 弹出对话框提示
                    SdkDebugSettings.debug("actionTestLog", "弹提示框");
                    // Null or empty content leaves intent null, so no dialog is started.
                    if (!TextUtils.isEmpty(actionContent)) {
                        intent = new Intent(context, TipDialogActivity.class);
                        intent.putExtra("data", actionContent);
                    }
                    if (intent != null) {
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            SdkDebugSettings.error(e.getMessage(), e);
                        }
                    }
                    return;
                case 108: // 推送提示框
                    ((DefaultActionHandler) handler).showPushTip(context, actionContent);
                    return;
                case 110: // 打开Module的Activity
                    ((DefaultActionHandler) handler).startModuleActivity(context, actionContent);
                    return;
                case 111:
                    return;
                case 112:
                    return;
                default:
                    return;
            }

        } catch (NumberFormatException e) {
        }
    }

    // 启动下载服务
    private void urlPush(Context context, String content){
        // Passed to the service even when notificationSet is false, in which case it is the
        // default true.
        boolean isShow = showNotification;
        Intent intent = null;
        if (!TextUtils.isEmpty(content)) {
            intent = new Intent(context, DownLoadAppService.class);
            intent.putExtra("PUSH_APP_URL_DATA", content);
            intent.putExtra("push_app_url_is_show_notification", isShow);
        }
        if (intent != null) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                SdkDebugSettings.error(e.getMessage(), e);
            }
        }
    }

    /**
     * 设置是否显示通知
     *
     * @param show 是否显示通知
     */
    public void setShowNotification(boolean show) {
        showNotification = show;
        // Marks the choice as explicit, which case 106 requires before it checks for an installed
        // app.
        notificationSet = true;
    }

}
