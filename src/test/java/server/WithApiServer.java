/*
 * Base class for Robolectric tests that run against an ApiServer. One server serves the whole test
 * class, and its URL sits in the api.server system property from before the first test until after
 * the last. Before each test, ShadowMediaPlayer learns the duration of every audio the server
 * lists. After each test, the audio service built by runAudioService is destroyed, and Glide is
 * torn down once the server's request count stops changing. Subclasses call settle, await and
 * awaitRequest to run the main looper while OkGo calls and server requests finish, and use texts,
 * tap, started and extra to inspect views and launched intents.
 */
package server;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests whose app talks to the API stand-in: it runs for the whole class, and the app is pointed
 * at it. With the helpers such tests share to let the app's requests finish and to look at and
 * tap its views.
 */
public abstract class WithApiServer {
    /**
     * Shared by every test of the class: startServer sets it before the first test, and stopServer
     * stops it after the last.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        // Set only after start returns, so the property always names a running server; stopServer
        // clears it.
        System.setProperty("api.server", server.url());
    }

    /** The media player knows the length of each audio of the data, as a device playing it would. */
    @org.junit.Before
    public void knowAudio() throws Exception {
        for (java.util.Map.Entry<String, Integer> audio : server.audio().entrySet()) {
            // The key becomes the DataSource that ShadowMediaPlayer matches when the player is
            // given that same string. The value is the duration in milliseconds, and 0 is the
            // preparation delay, so preparing takes no simulated time.
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(audio.getKey()),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(audio.getValue(), 0));
        }
    }

    /**
     * JUnit makes a new instance for each test, so this starts null in every test and holds at
     * most one service per test.
     */
    private org.robolectric.android.controller.ServiceController<cn.lannoro.lib_code.player.service.AudioService> audioService;

    /** Runs the start intents the app sent to the audio service, as Android would, on one running service. */
    protected cn.lannoro.lib_code.player.service.AudioService runAudioService() {
        // Takes every start intent the app has queued since the last call, in order, and stops
        // when getNextStartedService returns null.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (audioService == null) {
                // Only the first intent builds and creates the service, so onCreate runs once per
                // test and later intents reach the same instance.
                audioService = org.robolectric.Robolectric.buildService(cn.lannoro.lib_code.player.service.AudioService.class, intent).create();
            }
            // Every command is sent with flags 0 and start id 1.
            audioService.withIntent(intent).startCommand(0, 1);
        }
        // Advances the clock 16 ms and runs the main-looper work that falls due, such as callbacks
        // the service posted with a short delay.
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Needs at least one start intent in this test; with none, audioService is still null and
        // this line throws NullPointerException.
        return audioService.get();
    }

    /** The audio service a test ran; null when it ran none. */
    protected org.robolectric.android.controller.ServiceController<cn.lannoro.lib_code.player.service.AudioService> audioService() {
        return audioService;
    }

    @After
    public void stopAudioService() {
        // Null when runAudioService was never called, so tests that play no audio skip destroy.
        if (audioService != null) {
            audioService.destroy();
        }
    }

    /** Glide outlives a test's app: each test starts with its image caches empty. */
    @After
    public void forgetImages() throws Exception {
        // images still on their way would reach the next test's main looper through this Glide
        int served = -1;
        // Stops once the request count has been unchanged for 5 checks in a row (about 200 ms), or
        // after 50 checks. Example: reads of 3, 4, 4, 4, 4, 4, 4 leave quiet at 0 through the 4
        // and exit on the seventh check.
        for (int quiet = 0, tries = 0; quiet < 5 && tries < 50; tries++) {
            // served holds the previous count; it starts at -1, so the first check always resets
            // quiet.
            quiet = server.requests.size() == served ? quiet + 1 : 0;
            served = server.requests.size();
            Thread.sleep(40);
            // Runs what finished loads posted, so those callbacks land in this test rather than
            // the next.
            ShadowLooper.idleMainLooper();
        }
        com.bumptech.glide.Glide.tearDown();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.server");
    }

    /** Lets the app's requests finish and runs what they posted, twice over for requests they start. */
    protected static void settle() throws Exception {
        // Only calls made through OkGo's OkHttp client appear in this dispatcher's counts.
        okhttp3.Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        // Exits after two checks in a row with no queued or running call, or after 10 s. The
        // second check catches a request started by a callback the previous idle ran: that call
        // makes the count 1 and resets quiet to 0.
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            quiet = requests.runningCallsCount() + requests.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
        // Runs what the last finished call posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that appends every TextView with that id, the view itself included, in
     * layout order. It returns into, so a caller can pass a new list and use the result directly.
     */
    protected static List<TextView> texts(View view, int id, List<TextView> into) {
        if (view.getId() == id && view instanceof TextView) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
        return into;
    }

    /** The image view's drawable once Glide has set one from the server, waiting up to 10 s. */
    protected static Drawable loaded(ImageView view) throws Exception {
        // await gives up silently after 10 s, and then null is returned.
        await(() -> view.getDrawable() != null);
        return view.getDrawable();
    }


    /** Lets the main looper run until the server has taken that request, for up to 10 s; fails if it has not. */
    protected static void awaitRequest(String request) throws Exception {
        await(() -> server.requests.contains(request));
        // await does not fail on timeout, so this assertion fails the test and uses the request as
        // its message.
        org.junit.Assert.assertTrue(request, server.requests.contains(request));
    }

    /** Lets the main looper run until done holds, for up to 10 s. */
    protected static void await(java.util.function.BooleanSupplier done) throws Exception {
        // The condition is checked before each round, so one that already holds returns without
        // idling. Each round sleeps 20 ms for background threads, then runs the main looper.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }


    protected static void tap(View view) {
        // Climbs to the nearest clickable ancestor. There must be one: at the top, getParent is no
        // longer a View, and the cast or the next call throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted, such as activity starts.
        ShadowLooper.idleMainLooper();
    }

    protected static Intent started() {
        // Each call takes the next activity intent the app started, so repeated calls walk them in
        // order; it returns null once none remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String extra(Intent intent, String key) {
        // The extras sit in a Bundle under intentValueKey; if that bundle is missing, this throws
        // NullPointerException.
        return intent.getBundleExtra("intentValueKey").getString(key);
    }
}
