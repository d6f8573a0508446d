/*
 * Checks the white-noise player screen together with the audio service behind it. The main
 * choreographer is paused, so frames run only when `frames` or `tapNow` move the looper clock on.
 * This lets the endlessly drifting background be driven step by step. The tests pick a sound,
 * start and pause it through the service, set the sleep timer, and use the buttons of the
 * service's notification. `runAudioService` is called after each action so that the service
 * handles the command the action sent.
 */
package cn.lannoro.lib_code.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lib_code.R;

import cn.lannoro.lib_code.bean.WhiteNoiseAudio;
import cn.lannoro.lib_code.dialog.ClockDialog;
import cn.lannoro.lib_code.player.service.AudioService;
import lib.core.code.player.manager.PlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The white-noise player and the audio service it drives. */
@RunWith(RobolectricTestRunner.class)
public class WhiteNoisePlayerActivityTest extends WithApiServer {

    /**
     * The player's background drifts without end: frames come only as time passes, as on a
     * device, so the tests let time pass a frame at a time.
     */
    @org.junit.Before
    public void paceFrames() {
        // With the choreographer paused, frame callbacks wait for looper time to pass instead of
        // running at once.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    private static void frames(java.util.function.BooleanSupplier done) {
        // Runs at most 600 frames of 16 ms, about 9.6 s of looper time, and stops as soon as
        // `done` holds.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            try {
                // The short real sleep gives work on other threads, such as server answers and
                // image loads, time to finish between frames.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void tapNow(View view) {
        tap(view);
        // Three frames after the tap are enough for the selection change to be drawn. This avoids
        // the longer polling of `frames`.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }



    private static WhiteNoisePlayerActivity open() throws Exception {
        WhiteNoisePlayerActivity activity = Robolectric.buildActivity(WhiteNoisePlayerActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvAudios);
        // Waits until the grid has items and has laid out at least one child, so that the tests
        // can read `getChildAt`.
        frames(() -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        return activity;
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (TextView view : texts(root, id, new ArrayList<>())) {
            // Only visible labels are kept, so hidden ones do not count in the lists being
            // compared.
            if (view.getVisibility() == View.VISIBLE) texts.add(view.getText().toString());
        }
        return texts;
    }

    private static Notification notification() {
        List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is the last one in the list, or null if none has been shown.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @Test
    public void thePickedWhiteNoisePlaysAndPausesThroughTheService() throws Exception {
        WhiteNoisePlayerActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rvAudios);
        assertEquals(8, grid.getAdapter().getItemCount());
        // There are eight sounds, and "放松" appears twice.
        assertEquals(List.of("睡眠", "放松", "放松", "自然", "都市", "冥想", "专注", "思考"), texts(grid, R.id.tvLabel));

        // The second cell becomes selected and the first loses its mark, so only one cell is
        // selected at a time.
        tapNow(grid.getChildAt(1));
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.ivSelect).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivSelect).getVisibility());
        ImageView background = activity.findViewById(R.id.ivBackground);
        frames(() -> background.getDrawable() != null);
        assertNotNull(background.getDrawable());
        // Picking the cell loads its background image from the test server.
        assertTrue(server.requests.contains("GET /img/noise/waves.png"));

        tap(activity.findViewById(R.id.ivPlayer));
        AudioService audio = runAudioService();
        assertTrue(AudioService.Companion.getPlaying());
        assertEquals("2", AudioService.Companion.getCurrentAudio().getId());
        // The player manager agrees with the service that item "2" plays in the WHITE_NOISE
        // channel.
        assertTrue(PlayerManager.INSTANCE.isPlaying("WHITE_NOISE", "2"));
        assertTrue(activity.findViewById(R.id.ivPlayer).isSelected());
        // The playing cell shows its animated indicator with a drawable set.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.ivSvg).getVisibility());
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.ivSvg)).getDrawable());

        tap(activity.findViewById(R.id.ivPlayer));
        runAudioService();
        assertFalse(AudioService.Companion.getPlaying());
        assertFalse(activity.findViewById(R.id.ivPlayer).isSelected());
        assertNotNull(audio);
    }

    @Test
    public void theSleepTimerCountsDownAndStopsThePlayback() throws Exception {
        WhiteNoisePlayerActivity activity = open();
        tap(activity.findViewById(R.id.ivPlayer));
        runAudioService();
        assertTrue(AudioService.Companion.getPlaying());

        tapNow(activity.findViewById(R.id.ivClock));
        ClockDialog clock = (ClockDialog) activity.getSupportFragmentManager().findFragmentByTag("ClockDialog");
        RecyclerView times = clock.getView().findViewById(R.id.rvTime);
        assertEquals(List.of("10分钟", "30分钟", "60分钟", "90分钟", "120分钟", "关闭定时"), texts(times, R.id.tvText));
        tap(times.getChildAt(0));
        runAudioService();
        // Choosing "10分钟" stores 10 × 60 × 1000 = 600000 ms as the clock.
        assertEquals(Long.valueOf(10 * 60 * 1000L), PlayerManager.INSTANCE.getWhiteNoiseClock());

        // After 60 s of looper time, about 540 s remain, shown as "09:00". One second either way
        // is accepted.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        String left = ((TextView) activity.findViewById(R.id.tvClock)).getText().toString();
        assertTrue(left, left.matches("\\d\\d:\\d\\d"));
        // "mm:ss" is turned into seconds, so "09:00" gives 9 × 60 + 0 = 540.
        int seconds = Integer.parseInt(left.substring(0, 2)) * 60 + Integer.parseInt(left.substring(3));
        assertTrue(left, seconds >= 539 && seconds <= 541);
        // Nine more minutes brings the total to ten, so the timer ends. Playback stops, the clock
        // is cleared and the clock icon shows again.
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        assertFalse(AudioService.Companion.getPlaying());
        assertNull(PlayerManager.INSTANCE.getWhiteNoiseClock());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivClock).getVisibility());
    }

    @Test
    public void theNotificationsControlsPauseAndCloseThePlayer() throws Exception {
        WhiteNoisePlayerActivity activity = open();
        tap(activity.findViewById(R.id.ivPlayer));
        AudioService audio = runAudioService();
        Notification shown = notification();
        // The notification's remote views are inflated so their text and buttons can be read and
        // clicked like normal views.
        View content = shown.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("雨声", ((TextView) content.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.ivPlayerSingle).getVisibility());
        // While it plays, the single play button is shown and the larger controller layout is
        // hidden.
        assertEquals(View.GONE, content.findViewById(R.id.controllerLayout).getVisibility());

        content.findViewById(R.id.ivPlayerSingle).performClick();
        runAudioService();
        assertFalse(AudioService.Companion.getPlaying());
        content.findViewById(R.id.btnCancel).performClick();
        // The cancel button sends a service start intent. Its OPERATING value is checked here and
        // then passed to the service as a new command.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(10005, stop.getIntExtra("OPERATING", 0));
        audioService().withIntent(stop).startCommand(0, 2);
        // That command makes the service stop itself.
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Even with a null intent, the service returns `START_NOT_STICKY`.
        assertEquals(Service.START_NOT_STICKY, audio.onStartCommand(null, 0, 3));
    }
}
