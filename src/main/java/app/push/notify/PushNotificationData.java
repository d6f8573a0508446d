/*
 * Bundles what one big-image push notification needs: the context, a main-looper handler, the
 * Umeng message, a notification builder, the notification manager, the icons and the text fields
 * read from the message extras. PushMessageHandler configures the builder, and BigImageTask
 * finishes it and posts the notification.
 */
package app.push.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushNotificationData {
    public Context context;

    public Handler handler;

    public UMessage message;

    public NotificationCompat.Builder notification;

    public NotificationManager notificationManager;

    public String contentText;

    public String titleText;

    public String action;

    public String actionContent;

    public String bigImageUrl;

    public Bitmap largeIcon;

    public int smallIconId;

    public PushNotificationData(Context context, UMessage message, Bitmap largeIcon, int smallIcon) {
        this.context = context;
        this.message = message;
        this.notification = new NotificationCompat.Builder(context, (String) null);
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A handler on the main looper lets BigImageTask, running on its own thread, post the
        // broadcast and the notify call back to the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.largeIcon = largeIcon;
        this.smallIconId = smallIcon;

        // The extras map must be non-null, and any missing key just leaves its field null.
        Map<String, String> params = this.message.extra;
        action = params.get("action");
        actionContent = params.get("actioncontent");
        titleText = params.get("titletext");
        contentText = params.get("contentext");
        bigImageUrl = params.get("bigimgurl");
    }
}
