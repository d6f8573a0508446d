/*
 * Carries out dispatched actions: each method builds an Intent from its string argument and starts
 * an activity with FLAG_ACTIVITY_NEW_TASK, because the Context need not be an Activity. Empty or
 * invalid input builds no intent, so the call does nothing. startActivity failures are logged,
 * except in showPushTip, which catches only JSON errors.
 */
package app.download.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.download.info.ModuleInfo;
import app.http.DownloadHelper;
import com.velviria.core.action.ui.PushTipActivity;
import sdk.core.log.SdkDebugSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动作处理器
 */
public class DefaultActionHandler implements ActionHandler {

    /**
     * 推送提示框
     * @param context 上下文
     * @param json 描述
     */
    public void showPushTip(Context context, String json) {
        SdkDebugSettings.debug("actionTestLog", "留待备用的自定义事件");
        try {
            JSONObject jo = new JSONObject(json);
            // Only an "id" of 1 opens the tip; a missing or non-numeric id falls back to -1 and is
            // ignored.
            int id = jo.optInt("id", -1);
            if (id == 1) {
                // Publishes this handler through a static field of DownloadHelper before the
                // activity is started.
                DownloadHelper.pushHandler = this;
                Intent intent = new Intent(context, PushTipActivity.class);
                intent.putExtra("actionContent", json);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // A failure here is not caught and reaches the caller of dispatchAction, which
                // catches only NumberFormatException.
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 唤醒应用
     * @param context 上下文
     */
    public void launchApp(Context context) {
        SdkDebugSettings.debug("actionTestLog", "handleMessage(): lunach app: " + context.getPackageName());
        PackageManager manager = context.getPackageManager();
        // Uses the host app's own launcher intent; it is null without a launcher activity, and
        // then nothing happens.
        Intent intent = manager.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                SdkDebugSettings.error(e.getMessage(), e);
            }
        }
    }

    /**
     * 唤醒模组
     * @param context 上下文
     * @param content 模组信息
     */
    public void startModuleActivity(Context context, String content) {
        Intent intent = null;
        if (!TextUtils.isEmpty(content)) {
            // 解析模组信息
            content = content.replace("\\", "");
            ModuleInfo info = null;
            try {
                JSONObject jo = new JSONObject(content);
                info = new ModuleInfo();
                // "modulename" is required, since getString throws when it is absent, while "data"
                // defaults to an empty string.
                info.moduleName = jo.getString("modulename");
                info.data = jo.optString("data");
            } catch (JSONException e) {
                e.printStackTrace();
                info = null;
            }

            if (info != null) {
                intent = new Intent();
                // moduleName is taken as a fully qualified activity class in this app; an unknown
                // class makes startActivity throw, which is logged.
                intent.setClassName(context, info.moduleName);
                intent.putExtra("data", info.data);
            }
        }
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                SdkDebugSettings.error(e.getMessage(), e);
            }
        }
    }

    /**
     * 唤醒应用商店
     * @param context 上下文
     * @param content 应用包名
     */
    public void openMarket(Context context, String content) {
        Intent intent = null;
        if (!TextUtils.isEmpty(content)) {
            Uri uri = Uri.parse("market://details?id=" + content);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                SdkDebugSettings.error(e.getMessage(), e);
            }
        }

    }

    /**
     * 打开url，打开指定url浏览器
     * @param context 上下文
     * @param url 入口url
     */
    public void openUrl(Context context, String url) {
        SdkDebugSettings.debug("actionTestLog", "handleMessage(): open url: " + url);
        Intent intent = null;
        // Whitespace-only URLs are rejected, but the untrimmed URL is what gets parsed.
        if (url != null && !TextUtils.isEmpty(url.trim())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                SdkDebugSettings.error(e.getMessage(), e);
            }
        }

    }

}
