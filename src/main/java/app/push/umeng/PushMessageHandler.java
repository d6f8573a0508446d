/*
 * Receives Umeng push messages and turns them into app behaviour. Every custom message, and every
 * notification the SDK builds, is first broadcast with its action, text and an isNotify flag. A
 * custom message without a big image URL has its action dispatched at once, with no notification.
 * A message with a big image gets a notification builder set up here and a BigImageTask thread
 * that downloads the picture and posts the notification; tapping it starts
 * NotifyManagerIntentService with the action. Messages without an action stop after the broadcast.
 */
package app.push.umeng;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.download.action.ActionDispatcher;
import app.http.DownloadHelper;
import app.push.PushManager;
import app.push.notify.BigImageTask;
import app.push.notify.PushNotificationData;

import androidx.core.app.NotificationCompat;

import com.velviria.push.core.notify.NotifyManagerIntentService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import sdk.core.log.SdkDebugSettings;
import sdk.core.stat.config.PushConfig;

public class PushMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        super.dealWithCustomMessage(context, msg);
        Map<String, String> params = msg.extra;
        String action = params.get("action");
        String actionContent = params.get("actioncontent");
        String bigimgurl = params.get("bigimgurl");

        // The broadcast goes out before the action check, so listeners hear even messages that
        // carry no action; isNotify false marks it as a custom message.
        broadcastMessage(context, msg, false);

        if (TextUtils.isEmpty(action))
            return;

        SdkDebugSettings.log("action:" + action);
        SdkDebugSettings.log("actionContent:" + actionContent);
        SdkDebugSettings.log("bigimgurl:" + bigimgurl);

        //没有大图时直接分发动作
        if (TextUtils.isEmpty(bigimgurl) || TextUtils.isEmpty(bigimgurl.trim())) {
            if (!TextUtils.isEmpty("")) {
                MobclickAgent.onEvent(context, "", actionContent);
            }

            ActionDispatcher pushParams = new ActionDispatcher();
            // No notification is shown on this path, and the action runs directly.
            pushParams.setShowNotification(false);
            pushParams.handler = PushManager.getInstance().statsReporter;
            pushParams.dispatchAction(context, action, actionContent);

            PushConfig.channelSuffix = "_" + "友盟";
            return;
        }

        //使用大图通知
        final PushNotificationData data = new PushNotificationData(context, msg, getLargeIcon(context, msg), getSmallIconId(context, msg));
        NotificationCompat.Builder builder = data.notification;
        builder.setContentTitle(data.titleText);
        builder.setContentText(data.contentText);
        builder.setTicker(data.titleText);
        builder.setLargeIcon(data.largeIcon);
        builder.setSmallIcon(data.smallIconId);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // The defaults are built as a bit mask from the message flags; e.g. sound and vibrate
        // alone give DEFAULT_SOUND | DEFAULT_VIBRATE, and all flags false give 0, meaning no
        // sound, vibration or lights.
        int defaults = 0;
        if (data.message.play_sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (data.message.play_vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (data.message.play_lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);

        final ActionDispatcher actionDispatcher = new ActionDispatcher();
        actionDispatcher.handler = PushManager.getInstance().statsReporter;
        actionDispatcher.setShowNotification(true);
        Intent intent = new Intent(data.context, NotifyManagerIntentService.class);
        intent.putExtra("action", data.action);
        intent.putExtra("actioncontent", data.actionContent);
        // Request code 250 with FLAG_UPDATE_CURRENT makes each new message overwrite the extras of
        // the earlier pending intent, matching the fixed notification id that BigImageTask uses.
        // FLAG_IMMUTABLE is required on recent Android versions.
        PendingIntent fullPendingIntent = PendingIntent.getService(data.context, 250, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(fullPendingIntent);
        SdkDebugSettings.log("message", data.message.getRaw().toString());
        // This is the same test as the early return above, so on this path the download thread is
        // always started.
        if (!TextUtils.isEmpty(data.bigImageUrl) && !TextUtils.isEmpty(data.bigImageUrl.trim())) {
            Thread thread = new Thread(new BigImageTask(data, actionDispatcher));
            thread.start();
        }
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        int id = msg.builder_id;
        // Runs when the SDK builds its own notification; the broadcast goes out with isNotify true
        // before the default notification is returned.
        broadcastMessage(context, msg, true);
        return super.getNotification(context, msg);
    }

    public final void broadcastMessage(Context context, UMessage msg, boolean isNotify) {
        Intent intent = new Intent();
        intent.setAction("com.velviria.umpush.msg.coming");
        Map<String, String> params = msg.extra;
        // Null or empty extras still send the broadcast, just without the action fields.
        if (params != null && params.size() > 0) {
            String action = params.get("action");
            String actionContent = params.get("actioncontent");
            intent.putExtra("action", action);
            intent.putExtra("actioncontent", actionContent);
        }
        // Every broadcast counts as a push-shown event, including custom messages that never
        // display a notification.
        MobclickAgent.onEvent(context, "base_push_show");
        DownloadHelper.init(context, false);
        intent.putExtra("push_app_name", context.getPackageName());
        intent.putExtra("titletext", msg.title);
        intent.putExtra("contentext", msg.text);
        intent.putExtra("isNotify", isNotify);
        context.sendBroadcast(intent);
    }
}
