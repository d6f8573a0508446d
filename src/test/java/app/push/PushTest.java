/*
 * Tests for push message handling. Each test builds a message JSON with message() and hands it to
 * the app through PushAgent.deliver. It then checks what followed: broadcasts, notifications in
 * the NotificationManager shadow, started activities, and services the app started. Because
 * Robolectric's service controller does not run an IntentService's background work,
 * runStartedService() calls its onHandleIntent directly. startedName() gives a short name for the
 * next started activity, and the action-code test compares that name for each code in turn.
 */
package app.push;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.velviria.core.action.messagehandle.DownLoadAppService;
import com.velviria.core.action.ui.PushTipActivity;
import com.velviria.core.action.ui.TipDialogActivity;
import com.velviria.push.core.notify.NotifyManagerIntentService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.List;

import cn.lannoro.lib_code.activity.MainActivity;
import cn.lannoro.lib_code.activity.ServiceContractActivity;
import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends WithApiServer {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The push service hands the app this message, as it arrives. */
    private static void deliver(String json) throws Exception {
        // Idling the main looper lets anything the handler posted run before the test inspects the
        // results.
        PushAgent.getInstance(app()).deliver(app(), new UMessage(new JSONObject(json)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * body and more are spliced in raw, so each must be empty or start with a comma. For example,
     * message("custom", "", "101", "", "") gives
     * {"display_type":"custom","body":{"title":"t","text":"x"},"extra":{"action":"101","actioncontent":""}}.
     */
    private static String message(String displayType, String body, String action, String content, String more) {
        return "{\"display_type\":\"" + displayType + "\",\"body\":{\"title\":\"t\",\"text\":\"x\"" + body + "},"
                + "\"extra\":{\"action\":\"" + action + "\",\"actioncontent\":" + JSONObject.quote(content) + more + "}}";
    }

    private static ShadowNotificationManager shade() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the service the app started, as Android would. */
    private static void runStartedService(Class<? extends IntentService> type) throws Exception {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // create() only runs onCreate, so the protected onHandleIntent is called reflectively on
        // the test thread to do the service's work synchronously.
        IntentService service = Robolectric.buildService(type, intent).create().get();
        java.lang.reflect.Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(service, intent);
    }

    private static String startedName() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void aCustomMessageIsBroadcastAndRunsItsAction() throws Exception {
        deliver(message("custom", "", "107", "{\"content\":\"新测试上线了\"}", ""));
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        // The newest broadcast is the one this message produced. It carries the action code as an
        // extra.
        Intent coming = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.velviria.umpush.msg.coming", coming.getAction());
        assertEquals("107", coming.getStringExtra("action"));
        Intent tip = shadowOf(app()).getNextStartedActivity();
        assertEquals(TipDialogActivity.class.getName(), tip.getComponent().getClassName());
        // Action 107 starts TipDialogActivity, passing the raw actioncontent unchanged as "data".
        assertEquals("{\"content\":\"新测试上线了\"}", tip.getStringExtra("data"));
    }

    @Test
    public void aBigImageMessagePostsTheBigPictureWhoseTapRunsTheAction() throws Exception {
        deliver(message("custom", ",\"play_sound\":true", "102", "https://web.example/daily",
                ",\"bigimgurl\":\"" + server.url() + "/img/banner/push.png\",\"titletext\":\"今日一测\""));
        // The big image is fetched from the test server in the background, so the test waits until
        // the notification with id 250 has been posted.
        await(() -> shade().getNotification(250) != null);
        Notification picture = shade().getNotification(250);
        assertTrue(picture.extras.containsKey(Notification.EXTRA_PICTURE));
        assertEquals("今日一测", picture.extras.getString(Notification.EXTRA_TITLE_BIG));
        // play_sound true leads to DEFAULT_SOUND as the notification's defaults.
        assertEquals(Notification.DEFAULT_SOUND, picture.defaults);
        assertTrue(server.requests.contains("GET /img/banner/push.png"));

        // a target of 31 and up must say whether the tap's intent may change
        assertTrue((shadowOf(picture.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // The tap starts NotifyManagerIntentService, whose work opens the actioncontent address
        // with a VIEW intent.
        picture.contentIntent.send();
        runStartedService(NotifyManagerIntentService.class);
        assertEquals("android.intent.action.VIEW https://web.example/daily", startedName());
    }

    @Test
    public void aNotificationMessageShowsWithItsFlagsAndItsTapGoesToTheClickHandler() throws Exception {
        deliver(message("notification", ",\"after_open\":\"go_custom\",\"play_lights\":true", "110",
                "{\"modulename\":\"" + ServiceContractActivity.class.getName() + "\"}", ""));
        Notification plain = shade().getAllNotifications().get(0);
        assertEquals(Notification.DEFAULT_LIGHTS, plain.defaults);
        // A notification-type message is also broadcast, carrying isNotify set to true.
        assertTrue(shadowOf(app()).getBroadcastIntents().get(0).getBooleanExtra("isNotify", false));
        // With after_open "go_custom", the tap opens the activity whose class name the
        // actioncontent gives under modulename.
        plain.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(ServiceContractActivity.class.getName(), startedName());
    }

    @Test
    public void eachActionCodeDoesItsPart() throws Exception {
        deliver(message("custom", "", "101", "", ""));
        // Action 101 opens MainActivity, and action 105 opens the store page for the package given
        // as actioncontent.
        assertEquals(MainActivity.class.getName(), startedName());
        deliver(message("custom", "", "105", "com.example.other", ""));
        assertEquals("android.intent.action.VIEW market://details?id=com.example.other", startedName());
        // a web page action without its address opens nothing
        deliver("{\"display_type\":\"custom\",\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":{\"action\":\"102\"}}");
        assertNull(shadowOf(app()).getNextStartedActivity());
        deliver(message("custom", "", "108", "{\"id\":1,\"content\":\"x\"}", ""));
        // Action 108 starts PushTipActivity.
        assertEquals(PushTipActivity.class.getName(), startedName());

        deliver(message("custom", "", "106", "{\"packagename\":\"com.example.other\",\"url\":\"" + server.url() + "/img/test/app.png\"}", ""));
        runStartedService(DownLoadAppService.class);
        File apk = new File(app().getExternalFilesDir("download"), "com.example.other.apk");
        // Action 106 starts DownLoadAppService. Its work saves the file from "url" into the
        // external "download" folder as "<packagename>.apk", and the file must be non-empty.
        assertTrue(apk.length() > 0);
    }
}
