// Stand-in for Umeng push's PushAgent (not served; a push service is not rebuilt): registering
// gives this device a token of its own, kept for the process. No message arrives from a server:
// deliver() is the push service handing one over (the start's push command): a custom message
// goes to the message handler, a notification message is posted with the handler's notification,
// and tapping it (NotificationProxyBroadcastReceiver) goes to the click handler by its after_open.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private String registrationId = "";
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * These three setters ignore their argument here, while Umeng push uses the resource package,
     * the channel name and the sound mode for the notifications it shows.
     */
    public void setResourcePackageName(String packageName) {
    }

    public void setNotificationChannelName(String name) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void deliver(Context context, UMessage message) {
        if (messageHandler == null) {
            return;
        }
        if ("custom".equals(message.display_type)) {
            messageHandler.dealWithCustomMessage(context, message);
            return;
        }
        Notification notification = messageHandler.getNotification(context, message);
        int id = (int) (System.currentTimeMillis() & 0xffffff);
        Intent tap = new Intent(context, NotificationProxyBroadcastReceiver.class).putExtra("message", message.getRaw().toString());
        notification.contentIntent = PendingIntent.getBroadcast(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    /** A tapped notification of a message: the click handler's part for its after_open. */
    public void click(Context context, UMessage message) {
        if (clickHandler == null) {
            return;
        }
        switch (message.after_open) {
            case "go_custom":
                clickHandler.dealWithCustomAction(context, message);
                break;
            case "go_url":
                clickHandler.openUrl(context, message);
                break;
            case "go_activity":
                clickHandler.openActivity(context, message);
                break;
            default:
                clickHandler.launchApp(context, message);
        }
    }

    /**
     * The callback runs at once on the caller's thread, before register returns, while Umeng push
     * registers in the background and calls back later.
     */
    public void register(IUmengRegisterCallback callback) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(registrationId);
    }
}
