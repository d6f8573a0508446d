/*
 * Runs on a background thread to fetch the push message's big image, attach it as a big-picture
 * style when decoding succeeds, and build the notification. It then hops to the main-thread
 * handler to broadcast the message details and show the notification. A failed download still
 * shows the plain notification already configured on the same builder.
 */
package app.push.notify;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.download.action.ActionDispatcher;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class BigImageTask implements Runnable {
    private final ActionDispatcher pushParams;
    private final PushNotificationData builder;

    public BigImageTask(PushNotificationData builder, ActionDispatcher pushParams) {
        this.builder = builder;
        this.pushParams = pushParams;
    }

    @Override
    public void run() {
        // bigImageUrl must be non-null here, since trim is called before any emptiness check;
        // PushMessageHandler only starts this task after checking the URL.
        String imageUrl = builder.bigImageUrl.trim();
        Bitmap storeBigImage = null;
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imageUrl.trim())) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                // Ten-second connect and read timeouts bound how long a slow image host can delay
                // the notification.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoInput(true);
                InputStream inputStream = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, which leaves storeBigImage
                // null and falls through to the plain notification.
                Bitmap downloaded = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                connection.disconnect();
                storeBigImage = downloaded;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (storeBigImage != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(storeBigImage);
            style.bigLargeIcon(builder.largeIcon);
            style.setBigContentTitle(builder.titleText);
            style.setSummaryText(builder.contentText);
            // 将大图样式与通知构建器互相绑定
            NotificationCompat.Builder notificationBuilder = builder.notification;
            notificationBuilder.setStyle(style);
        }
        PushNotificationData data = builder;
        // The notification is built on this worker thread, and only the broadcast and notify calls
        // are posted to the main looper.
        final Notification notification = data.notification.build();
        data.handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.velviria.umpush.msg.coming");
                // The title and content come from the message extras, not from the message title
                // and text that broadcastMessage sends, and no app name or isNotify flag is added.
                Map<String, String> params = builder.message.extra;
                String action = params.get("action");
                String actionContent = params.get("actioncontent");
                intent.putExtra("action", action);
                intent.putExtra("actioncontent", actionContent);
                intent.putExtra("titletext", builder.titleText);
                intent.putExtra("contentext", builder.contentText);
                builder.context.sendBroadcast(intent);
                // The fixed id 250 means each new big-image notification replaces the previous one
                // instead of stacking.
                builder.notificationManager.notify(250, notification);
            }
        });
    }
}
