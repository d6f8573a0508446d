// Stand-in for Umeng push's message handler (see PushAgent): builds a plain notification, with
// sound, vibration and lights as the message's flags say.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.entity.UMessage;

/**
 * Builds a notification from the message's title and text, the app icon or a system one, and its
 * sound, vibration and light flags.
 */
public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        int defaults = (msg.play_sound ? Notification.DEFAULT_SOUND : 0)
                | (msg.play_vibrate ? Notification.DEFAULT_VIBRATE : 0)
                | (msg.play_lights ? Notification.DEFAULT_LIGHTS : 0);
        return new Notification.Builder(context)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(getSmallIconId(context, msg))
                .setDefaults(defaults)
                .build();
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
    }
}
