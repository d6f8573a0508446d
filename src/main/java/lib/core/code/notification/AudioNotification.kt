/*
 * Only remoteViews starts with a value, built from notification_audio in the app's package;
 * channel, manager and builder stay null until set from outside, and all four can be replaced.
 */
package lib.core.code.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.velviria.lib_code.R

/** The playing audio's notification: its channel, builder and the controls' view. */
class AudioNotification(context: Context) {
    var channel: NotificationChannel? = null
    var manager: NotificationManager? = null
    var builder: NotificationCompat.Builder? = null
    var remoteViews: RemoteViews? = RemoteViews(context.packageName, R.layout.notification_audio)
}
