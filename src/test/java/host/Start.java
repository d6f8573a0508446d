/*
 * Runs the app under Robolectric as a scripted session: run starts the API server, puts its url in
 * the api.server property, starts the launcher activity and hands each input line to command,
 * printing what it reports. Nearly every command ends in settle, which alternates idling the main
 * looper with lifecycle. lifecycle turns the activities and services the app asked for into
 * controllers through launch and service, until HTTP calls and server requests go quiet. The
 * static activities list is the back stack, last entry on top, and callers and services carry
 * result callers and running services from one command to the next. screen, find, js and shot read
 * the shown windows from WindowManagerGlobal, and the last root counts as topmost.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host, with the API stand-in server running and
 * the app pointed at it, and reads commands from the file named by the property commands, else
 * from standard input, one a line: screen, tap, type, back, open (key=value string extras,
 * key:int=value int extras, name.key=value strings in a bundle extra), wait, js (a web page's
 * script calling an object the page registered), push (the push service delivering a message),
 * notification (tapping the newest notification), fragment (a fragment hosted in an empty
 * activity, with key=value string arguments), shot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Back stack of live activities: the last entry is the top, resumed one. launch and fragment
     * append to it, and lifecycle removes entries whose activity is finishing.
     */
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The activity that started each one running for a result. */
    private static final java.util.Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> callers = new java.util.HashMap<>();
    /**
     * Set at the start of run. settle counts its requests, and push rewrites image addresses to
     * its url.
     */
    private static ApiServer server;
    /**
     * Started services that are not IntentServices, keyed by class name, so later start intents
     * reach the same instance and a stop intent can destroy it.
     */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    /**
     * Bumped before each startCommand, so the first start gets id 1 and every later one a new id.
     */
    private static int startId;

    @Test
    public void run() throws Exception {
        // The property is set before launcher runs, so app code that reads api.server at startup
        // already sees this server.
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        // frames come once a frame's time has passed, as on a device, so an endless animation
        // does not hold the main looper
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // the media player knows the length of each audio of the data, as a device playing it would
        for (java.util.Map.Entry<String, Integer> audio : server.audio().entrySet()) {
            // Each entry maps an audio data source to its duration in milliseconds.
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(audio.getKey()),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(audio.getValue(), 0));
        }
        String file = System.getProperty("commands");
        // A missing or empty commands property falls back to standard input.
        try (BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file))) {
            // Runs inside the try, so the server is stopped in the finally block even if starting
            // the launcher throws.
            launcher();
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped and not echoed.
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    // A failing command only prints its exception, and the loop goes on with the
                    // next line. For example, "open" with no class name throws
                    // NegativeArraySizeException and prints it as an error.
                    command(line);
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher activity of the manifest, if one is declared and in the build. */
    private void launcher() {
        // setPackage limits resolution to this app's own activities. resolveActivity returns null
        // when no launcher activity is declared, and the session then starts with no window.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(main, 0);
        if (info != null) {
            open(info.activityInfo.name, new String[0]);
        }
    }

    private void command(String line) throws Exception {
        // Commands index words[1] and beyond directly, so a missing argument throws and run prints
        // it as an error.
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "screen":
                settle();
                screen();
                break;
            case "tap":
                // Everything after "tap" is the key, so text with spaces works: "tap Sign in"
                // looks for a view whose id name or text is "Sign in".
                View target = find(line.substring(4).trim());
                if (target == null) {
                    System.out.println("not found");
                } else {
                    // Climbs from a matched label to the nearest clickable ancestor, such as a
                    // TextView inside a clickable row layout. It stops below an AdapterView so the
                    // list itself is never the target.
                    while (!target.isClickable() && target.getParent() instanceof View
                            && !(target.getParent() instanceof android.widget.AdapterView)) {
                        target = (View) target.getParent();
                    }
                    if (!target.isClickable() && target.getParent() instanceof android.widget.AdapterView) {
                        // a row of a list: the list hands the tap on as an item click
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                        // A row reached here is a direct child of the list. Its position gives the
                        // id passed to the item-click listener.
                        int position = list.getPositionForView(target);
                        list.performItemClick(target, position, list.getItemIdAtPosition(position));
                    } else {
                        target.performClick();
                    }
                }
                settle();
                break;
            case "type":
                View field = find(words[1]);
                ((EditText) field).setText(line.substring(line.indexOf(words[1]) + words[1].length()).trim());
                settle();
                break;
            case "back":
                View top = top();
                if (top != null) {
                    // Down and up go to the topmost window's root, so a shown dialog gets the back
                    // key before the activity under it.
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                settle();
                break;
            case "open":
                // Extras are the words from the third on: "open a.Main id:int=3" passes
                // ["id:int=3"].
                String[] extras = new String[words.length - 2];
                System.arraycopy(words, 2, extras, 0, extras.length);
                open(words[1], extras);
                settle();
                break;
            case "fragment":
                String[] arguments = new String[words.length - 2];
                System.arraycopy(words, 2, arguments, 0, arguments.length);
                fragment(words[1], arguments);
                settle();
                break;
            case "wait":
                if (words.length > 1) {
                    // Advances the main looper clock by the given milliseconds so delayed posts
                    // run. Without a number it only settles.
                    ShadowLooper.idleMainLooper(Long.parseLong(words[1]), TimeUnit.MILLISECONDS);
                }
                settle();
                break;
            case "js":
                // The argument is only taken when there is a fourth word. It is the rest of the
                // line after the method name, searched from just past the object name: "js app
                // share hi there" calls share("hi there") on object app.
                String argument = words.length > 3 ? line.substring(line.indexOf(words[2], line.indexOf(words[1]) + words[1].length()) + words[2].length()).trim() : null;
                js(words[1], words[2], argument);
                settle();
                break;
            case "push":
                // the push service hands the app a message; its image addresses lead to this machine
                String message = line.substring(4).trim().replace("https://img.example/", server.url() + "/img/");
                com.umeng.message.PushAgent.getInstance(RuntimeEnvironment.getApplication())
                        .deliver(RuntimeEnvironment.getApplication(), new com.umeng.message.entity.UMessage(new org.json.JSONObject(message)));
                settle();
                break;
            case "notification":
                // the user taps the newest notification in the shade, or the control of that id
                // name in its own view; a notification that opens nothing shows its view
                List<android.app.Notification> shown = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
                if (shown.isEmpty()) {
                    System.out.println("no notification");
                    break;
                }
                android.app.Notification newest = shown.get(shown.size() - 1);
                // contentView is a RemoteViews, applied into a throwaway FrameLayout to get a real
                // view tree. It is null for a notification built without a custom view.
                View content = newest.contentView == null ? null
                        : newest.contentView.apply(RuntimeEnvironment.getApplication(), new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
                if (words.length > 1 && content != null) {
                    // The id name is resolved in the app's package. An unknown name gives id 0,
                    // and findViewById then finds nothing, so "not found" is printed.
                    View control = content.findViewById(RuntimeEnvironment.getApplication().getResources()
                            .getIdentifier(words[1], "id", RuntimeEnvironment.getApplication().getPackageName()));
                    if (control == null || control.getVisibility() != View.VISIBLE) {
                        System.out.println("not found");
                    } else {
                        control.performClick();
                    }
                } else if (newest.contentIntent != null) {
                    // Sending the PendingIntent only records the start. The activity or service it
                    // names is run by lifecycle during the settle below.
                    newest.contentIntent.send();
                } else if (content != null) {
                    System.out.println("[notification]");
                    print(content, "  ");
                }
                settle();
                break;
            case "shot":
                // Settles first so pending layout and network results are drawn. words[1] is the
                // output file path.
                settle();
                shot(words[1]);
                break;
            default:
                System.out.println("unknown command");
        }
    }

    private void open(String className, String[] extras) {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        for (String extra : extras) {
            // The split is at the first '=', so a value may itself contain '='. An extra without
            // '=' gives -1 and substring throws.
            int eq = extra.indexOf('=');
            String key = extra.substring(0, eq);
            // "count:int=5" puts int extra count = 5.
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(extra.substring(eq + 1)));
            } else if (key.contains(".")) {
                // The bundle name is the text before the first dot: "user.name=Ann" puts "name"
                // into bundle extra "user", and "a.b.c=x" puts key "b.c" into bundle "a".
                String name = key.substring(0, key.indexOf('.'));
                // An existing bundle of that name is fetched and re-put, so "user.name=Ann
                // user.age=3" end up in one bundle.
                Bundle bundle = intent.hasExtra(name) ? intent.getBundleExtra(name) : new Bundle();
                bundle.putString(key.substring(name.length() + 1), extra.substring(eq + 1));
                intent.putExtra(name, bundle);
            } else {
                intent.putExtra(key, extra.substring(eq + 1));
            }
        }
        launch(intent);
    }

    /**
     * Hosts a fragment, with key=value string arguments, in an empty activity of the host, as a
     * host app would: a dialog fragment is shown over it, any other fills it.
     */
    private void fragment(String className, String[] arguments) throws Exception {
        Bundle bundle = new Bundle();
        for (String argument : arguments) {
            // Each argument is split at its first '=' into a string argument. An argument without
            // '=' throws.
            bundle.putString(argument.substring(0, argument.indexOf('=')), argument.substring(argument.indexOf('=') + 1));
        }
        // Needs a public no-argument constructor. Reflection failures propagate to run and are
        // printed.
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) Class.forName(className).getConstructor().newInstance();
        fragment.setArguments(bundle);
        // setup takes the host through create and resume before the fragment is added to it.
        ActivityController<androidx.appcompat.app.AppCompatActivity> host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        if (!activities.isEmpty()) {
            // The previous top is paused and stopped as a covered screen would be. The host joins
            // the stack, so finishing it is handled by lifecycle.
            activities.get(activities.size() - 1).pause().stop();
        }
        activities.add(host);
        androidx.fragment.app.FragmentManager manager = host.get().getSupportFragmentManager();
        if (fragment instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) fragment).show(manager, "fragment");
        } else {
            // android.R.id.content is the activity's content frame. commit is asynchronous and
            // runs on the main looper during the following settle.
            manager.beginTransaction().add(android.R.id.content, fragment, "fragment").commit();
        }
    }

    /**
     * Starts a declared activity as Android would. Another app's screen (an implicit intent, such
     * as a browser's) is not run here: the user goes there and comes back, so the top activity
     * pauses and resumes.
     */
    private static void launch(Intent intent) {
        // an activity started for a result (by the top one) answers it when it finishes
        ActivityController<? extends Activity> caller = null;
        // Peeks at the top activity's pending startActivityForResult record without consuming it.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = activities.isEmpty() ? null
                : shadowOf(activities.get(activities.size() - 1).get()).peekNextStartedActivityForResult();
        // filterEquals compares action, data, type, class and categories but not extras, so an
        // intent that matches in those is taken to be the one asked for.
        if (asked != null && asked.intent.filterEquals(intent)) {
            // Consumes the record so it is not paired with a later start.
            shadowOf(activities.get(activities.size() - 1).get()).getNextStartedActivityForResult();
            // A negative request code, as a plain startActivity uses, asks for no result, so no
            // caller is kept.
            caller = asked.requestCode >= 0 ? activities.get(activities.size() - 1) : null;
        }
        // An intent with no component is implicit. When a screen is up, leaving and returning is
        // simulated by cycling the top activity. With an empty stack the intent falls through and
        // is reported as not an app activity.
        if (intent.getComponent() == null && !activities.isEmpty()) {
            System.out.println("opened outside the app, then back: " + intent);
            activities.get(activities.size() - 1).pause().stop().restart().start().resume();
            return;
        }
        // resolveActivity returns null for a class not declared in the manifest.
        if (intent.getComponent() == null
                || RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            System.out.println("not an activity of the app: " + intent);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            // setup runs the new activity through create, start, resume and visible before the
            // activity under it is paused, unlike the order on a device.
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
            activities.add(started);
            if (caller != null) {
                callers.put(started, caller);
            }
            // An activity already finishing is left alone here, because lifecycle will pause and
            // destroy it.
            if (below != null && !below.get().isFinishing()) {
                below.pause().stop(); // covered by the new screen
            }
        } catch (ClassNotFoundException e) {
            System.out.println("no such activity: " + intent.getComponent().getClassName());
        }
    }

    /** Starts the activities and runs the services the app asked for, and ends the activities that finished. */
    private static boolean lifecycle() {
        // Returns true whenever anything happened, so settle idles the looper again before it
        // judges the app quiet.
        boolean changed = false;
        Intent next;
        // Started services run before stopped ones are handled, and both before activity starts. A
        // service started and stopped in the same pass is therefore created, then destroyed.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service(next);
            changed = true;
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            // Only tracked services are destroyed. IntentServices are never tracked, because they
            // are already destroyed after their work.
            if (next.getComponent() != null && services.containsKey(next.getComponent().getClassName())) {
                services.remove(next.getComponent().getClassName()).destroy();
                changed = true;
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            launch(next);
            changed = true;
        }
        // Iterates over a copy because entries are removed inside the loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                // Whether it was on top is decided before removal, since removal changes the last
                // entry.
                boolean wasTop = controller == activities.get(activities.size() - 1);
                activities.remove(controller);
                controller.pause();
                ActivityController<? extends Activity> caller = callers.remove(controller);
                // The result reaches the caller only if the caller is still on the stack, and it
                // is delivered after the pause but before stop and destroy.
                if (caller != null && activities.contains(caller)) {
                    shadowOf(caller.get()).receiveResult(controller.getIntent(), shadowOf(controller.get()).getResultCode(),
                            shadowOf(controller.get()).getResultIntent());
                }
                controller.stop().destroy();
                // Only the newly exposed top is restarted. Finishing an activity lower in the
                // stack leaves the top as it is.
                if (wasTop && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).restart().start().resume(); // uncovered again
                }
                changed = true;
            }
        }
        return changed;
    }

    /** Runs a declared service for the intent to its end, as Android would. */
    private static void service(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
            System.out.println("service " + type.getSimpleName() + " runs");
            // a started service keeps running, and later start intents reach it, until it is stopped
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> controller = services.get(type.getName());
            if (controller == null) {
                // An existing controller is reused only for tracked services, so an IntentService
                // is created anew for every intent.
                controller = Robolectric.buildService(type, intent).create();
            }
            if (controller.get() instanceof android.app.IntentService) {
                // its work, which Android runs on the service's own thread, runs here in order
                java.lang.reflect.Method work = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                work.setAccessible(true);
                work.invoke(controller.get(), intent);
                controller.destroy();
            } else {
                services.put(type.getName(), controller);
                // Flags are 0, and the start id is the next value of startId.
                controller.withIntent(intent).startCommand(0, ++startId);
                // A service that called stopSelf during onStartCommand is destroyed and untracked
                // at once. Any other keeps running until a stop intent arrives.
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    services.remove(type.getName()).destroy();
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.out.println("service not run: " + intent + " " + e);
        }
    }

    /**
     * Lets requests finish, runs what they posted to the main looper, starts and ends activities;
     * images (fetched outside OkGo) count as done when the server has taken no request for 300 ms.
     */
    private static void settle() throws InterruptedException {
        // Counts the queued and running calls of the HTTP client's dispatcher.
        okhttp3.Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // A hard 15-second limit: settle returns then even if the app never goes quiet.
        long end = System.currentTimeMillis() + 15000;
        int served = -1;
        long quietSince = 0;
        do {
            // Advances the main looper clock by 16 ms, about one frame, which lets the paused
            // choreographer deliver one frame.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            // Skips the quiet check while the lifecycle still changes things. In a do-while,
            // continue still tests the deadline.
            if (lifecycle()) continue;
            // served starts at -1, so the first pass always sets quietSince. Any new server
            // request restarts the quiet timer.
            if (server.requests.size() != served) {
                served = server.requests.size();
                quietSince = System.currentTimeMillis();
            }
            // With no calls pending and the last request at time t, the loop can end no earlier
            // than t plus 300 ms.
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                    && System.currentTimeMillis() - quietSince > 300) {
                // Runs every task already due, which may enqueue new calls. That is why the call
                // count is checked again before leaving.
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) break;
            }
            // Gives the dispatcher threads and the server time to work between passes.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            // Only shown roots are kept. Their order from getViewRootNames is taken as stacking
            // order, last on top.
            if (root != null && root.isShown()) roots.add(root);
        }
        return roots;
    }

    private static View top() {
        List<View> roots = windows();
        return roots.isEmpty() ? null : roots.get(roots.size() - 1);
    }

    private static String idName(View view) {
        // Ids whose top byte (package) is 0 are generated at runtime and have no resource entry
        // name.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) return null; // not a resource id
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void screen() {
        List<View> roots = windows();
        if (roots.isEmpty()) System.out.println("(no window)");
        for (View root : roots) {
            String name = "dialog or popup";
            for (ActivityController<? extends Activity> controller : activities) {
                // A root that is no activity's decor view keeps the label "dialog or popup".
                if (controller.get().getWindow().getDecorView() == root) {
                    name = controller.get().getClass().getSimpleName();
                }
            }
            System.out.println("[window " + name + "]");
            print(root, "");
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim()
                : view instanceof WebView ? "url=" + shadowOf((WebView) view).getLastLoadedUrl() : "";
        // A view with neither an id name nor text is not printed, but its children still are, one
        // level deeper.
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text.isEmpty() ? "" : " \"" + text.replace("\n", " ") + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** The shown view, topmost window first, whose text or id name is the given one. */
    private static View find(String key) {
        List<View> roots = windows();
        // Searches from the last root, so a match in a dialog wins over one in the activity below
        // it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), key);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String key) {
        // Depth-first: a hidden subtree is skipped, and a matching parent is returned before its
        // children. Text is only compared for TextViews, trimmed.
        if (!view.isShown()) return null;
        if (key.equals(idName(view))
                || (view instanceof TextView && key.equals(String.valueOf(((TextView) view).getText()).trim()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Calls, as a page's script would, the method of the object the shown web page registered
     * under that name, with the argument if one is given, and prints what it returns.
     */
    private static void js(String name, String method, String argument) throws Exception {
        WebView webView = null;
        List<View> roots = windows();
        // Takes the first shown WebView found in the topmost window that has one.
        for (int i = roots.size() - 1; i >= 0 && webView == null; i--) {
            webView = webView(roots.get(i));
        }
        Object target = webView == null ? null : shadowOf(webView).getJavascriptInterface(name);
        if (target == null) {
            System.out.println("no page object named " + name);
            return;
        }
        for (java.lang.reflect.Method candidate : target.getClass().getMethods()) {
            // The method must be public, because getMethods is used, and annotated, with 0 or 1
            // parameters to match the argument. The argument is passed as a String, and the first
            // match is called.
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(JavascriptInterface.class)
                    && candidate.getParameterCount() == (argument == null ? 0 : 1)) {
                Object result = argument == null ? candidate.invoke(target) : candidate.invoke(target, argument);
                if (result != null) System.out.println("js returned: " + result);
                return;
            }
        }
        System.out.println("no page method " + method);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void shot(String file) throws Exception {
        List<View> roots = windows();
        if (roots.isEmpty()) return;
        // The first root sets the image size. Math.max(1, ...) keeps a zero-sized root from making
        // createBitmap fail.
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root != base) {
                // Each window above the base dims everything drawn so far, as a dialog's dim
                // would.
                canvas.drawColor(0x66000000);
                // a window smaller than the screen sits where its gravity puts it, as on a device
                android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
                android.graphics.Rect frame = new android.graphics.Rect();
                // Places the window's size inside the base bounds by its gravity and x, y offsets.
                // For example, a 400×300 centered window on 1080×1920 lands at (340, 810).
                android.view.Gravity.apply(params.gravity, root.getWidth(), root.getHeight(),
                        new android.graphics.Rect(0, 0, base.getWidth(), base.getHeight()), params.x, params.y, frame);
                at[0] = frame.left;
                at[1] = frame.top;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
