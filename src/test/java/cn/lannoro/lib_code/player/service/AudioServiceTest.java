/*
 * Runs AudioService under Robolectric with a white-noise item that points at the test server's
 * first audio. A PlayerManager callback records what the players are told, and the test checks
 * playback start, audio focus, seeking, toasts and speed. send builds one command intent, creates
 * the service on the first command and delivers every later command to that same instance. After
 * each command it drains the main looper, so posted work runs before the assertions. The listener
 * sits on the shared PlayerManager.INSTANCE, so it is removed at the end, and stop destroys the
 * service after each test.
 */
package cn.lannoro.lib_code.player.service;

import android.content.Intent;
import android.media.AudioManager;

import cn.lannoro.lib_code.bean.WhiteNoiseAudio;
import lib.core.code.player.manager.PlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio service's commands on a playing white noise: seeking, speed and the players it tells. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest extends WithApiServer {
    /**
     * Stays null until the first send, so every test must call send before stop runs destroy on
     * it.
     */
    private ServiceController<AudioService> service;

    @After
    public void stop() {
        service.destroy();
    }

    /**
     * Only Float, Long and WhiteNoiseAudio values are attached. A value of any other type leaves
     * just OPERATING in the intent, so a new kind of value needs its own branch here.
     */
    private void send(int operating, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioService.class).putExtra("OPERATING", operating);
        if (value instanceof Float) intent.putExtra(key, (Float) value);
        if (value instanceof Long) intent.putExtra(key, (Long) value);
        if (value instanceof WhiteNoiseAudio) intent.putExtra("TYPE", "WHITE_NOISE").putExtra(key, (WhiteNoiseAudio) value);
        if (service == null) service = Robolectric.buildService(AudioService.class, intent).create();
        // Every command reuses flags 0 and startId 1.
        service.withIntent(intent).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPlayingWhiteNoiseSeeksChangesSpeedAndTellsThePlayers() throws Exception {
        List<String> told = new ArrayList<>();
        // told keeps play and progress events as text, so the asserts can read the first entry and
        // the newest one.
        PlayerManager.PlayerCallback player = new PlayerManager.PlayerCallback() {
            @Override
            public void onPlay(String type, String id) {
                told.add("play " + type + " " + id);
            }

            @Override
            public void onProgress(String type, String id, long current, long duration) {
                told.add("progress " + current + "/" + duration);
            }

            // what this test does not look at
            @Override public void onPrepared(String type, String id, tv.danmaku.ijk.media.player.IMediaPlayer p) { }
            @Override public void onBufferingUpdate(String type, String id, long buffer, int percent) { }
            @Override public void onRelease() { }
            @Override public void onAudioChanged(String type, String id, Object data) { }
            @Override public void onPause(String type, String id) { }
            @Override public void onError(String type, String id, Object error) { }
            @Override public void onClockUpdate(long remaining) { }
        };
        PlayerManager.INSTANCE.addListener(player);
        WhiteNoiseAudio rain = new WhiteNoiseAudio();
        rain.id = "1";
        rain.name = "雨声";
        // The first audio key the server offers becomes the stream, so the progress figures below
        // depend on that file reporting a duration of 600000.
        rain.video = server.audio().keySet().iterator().next();
        send(10001, "DATA", rain);
        assertEquals("play WHITE_NOISE 1", told.get(0));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf((AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.AUDIO_SERVICE)).getLastAudioFocusRequest().durationHint);
        // Advances the main looper by 10 ms so playback is under way before the seek.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);

        // SEEK 0.5f is a fraction of the duration: half of 600000 is 300000. After one more second
        // idled, the newest progress must fall above 300000 and at most 302000.
        send(10007, "SEEK", 0.5f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // it plays on from the middle
        String last = told.get(told.size() - 1);
        // Parses the current position from the text between "progress " and the slash.
        long at = Long.parseLong(last.substring("progress ".length(), last.indexOf('/')));
        assertTrue(last, at > 300000 && at <= 302000 && last.endsWith("/600000"));

        // The negative Long seek is checked only through its toast. The speed is read back through
        // the companion with zero delta, so 1.5f must be stored exactly.
        send(10008, "SEEK", -15000L);
        assertEquals("回退15秒", ShadowToast.getTextOfLatestToast());
        send(10006, "SPEED", 1.5f);
        assertEquals("1.5倍速度播放", ShadowToast.getTextOfLatestToast());
        assertEquals(1.5f, AudioService.Companion.getPlaybackSpeed(), 0f);
        PlayerManager.INSTANCE.removeListener(player);
    }
}
