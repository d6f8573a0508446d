/*
 * Checks the main screen and the application's startup against the shared API server. It covers
 * the session router and push registration, the bottom tabs, pressing back twice to exit, and the
 * privacy dialog with its online overrides. It also covers the app-config toast, the daily popup,
 * and what startup does with a stored session. Sessions are written to shared preferences and
 * loaded by calling the App's onCreate again. start() then launches MainActivity, and the tests
 * watch the server's request log and push tokens. The @After logout keeps one test's session out
 * of the next.
 */
package cn.lannoro.lib_code.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.umeng.message.PushAgent;
import com.velviria.lib_code.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.dialog.PrivacyDialog;
import app.main.App;
import f.l.f.a.session.LoginRouterImpl;
import f.l.f.a.session.LoginSession;
import lib.config.app.AppConfigManager;
import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithApiServer {
    @After
    public void forget() {
        LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Drains the main looper after setup so posted startup work, such as showing the privacy
     * dialog, has run before the caller looks.
     */
    private static MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Looks through the fragment manager's fragments by type rather than tag, and returns null
     * when no PrivacyDialog is attached.
     */
    private static PrivacyDialog privacyDialog(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyDialog) {
                return (PrivacyDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void theApplicationSetsUpTheSessionRouterAndPush() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LoginSession.getInstance().router instanceof LoginRouterImpl);
        // A non-empty registration id shows push was set up while the application started.
        assertFalse(PushAgent.getInstance(app).getRegistrationId().isEmpty());
    }

    @Test
    public void tabsSwitchPageIconsColoursAndTitle() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.mainContent);
        TextView title = activity.findViewById(com.velviria.lib_public.R.id.baseToolbarTitleTv);
        TextView my = activity.findViewById(R.id.mainActivityTabMyTv);
        TextView found = activity.findViewById(R.id.mainActivityTabFoundTv);
        assertEquals("发现", title.getText().toString());

        // Tapping the My tab moves the pager to page 1 and changes the title and tab colours.
        // Setting the pager back to 0 directly proves that page changes, and not only tab clicks,
        // update them.
        activity.findViewById(R.id.mainActivityTabMy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的", title.getText().toString());
        int on = activity.getResources().getColor(R.color.colorMainBtnBg);
        int off = activity.getResources().getColor(R.color.colorThreeText);
        assertEquals(on, my.getCurrentTextColor());
        assertEquals(off, found.getCurrentTextColor());

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("发现", title.getText().toString());
        assertEquals(on, found.getCurrentTextColor());
        assertEquals(off, my.getCurrentTextColor());
    }

    @Test
    public void backTwiceWithinASecondCloses() {
        // The first press only toasts. lastBackPressTime is then moved 2000 ms back, so the next
        // press falls outside the one-second window and counts as a new first press. A third press
        // straight after it closes the activity.
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals("再次点击返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.lastBackPressTime = System.currentTimeMillis() - 2000L;
        activity.onBackPressed();
        assertFalse("a press after the second has passed starts again", activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyDialogShowsUntilAgreedTo() {
        MainActivity first = start();
        PrivacyDialog dialog = privacyDialog(first);
        assertNotNull(dialog);
        assertTrue(dialog.isCancelable());

        // Agreeing is remembered, so a new MainActivity shows no dialog.
        dialog.getView().findViewById(com.velviria.lib_public.R.id.psyDialogAgree).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(privacyDialog(start()));
    }

    @Test
    public void onlinePrivacySettingsHideOrRequireTheDialog() {
        // The privacy settings are a JSON string under privacyStatus in the online_params
        // preferences. commit() writes synchronously, so the next start() sees them.
        SharedPreferences online = RuntimeEnvironment.getApplication().getSharedPreferences("online_params", 0);
        // With this device's lowercased brand listed under enableCancelExit with a leading minus,
        // the dialog is mandatory and cannot be cancelled. With all under hideDialog, no dialog is
        // shown.
        online.edit().putString("privacyStatus", "{\"enableCancelExit\":[\"-" + Build.BRAND.toLowerCase() + "\"],\"hideDialog\":[]}").commit();
        PrivacyDialog mandatory = privacyDialog(start());
        assertNotNull(mandatory);
        assertFalse(mandatory.isCancelable());
        assertTrue(mandatory.isMandatory);

        online.edit().putString("privacyStatus", "{\"enableCancelExit\":[],\"hideDialog\":[\"all\"]}").commit();
        assertNull(privacyDialog(start()));
    }

    @Test
    public void withoutAppConfigTheToastAsksForIt() {
        // Clearing the config holder makes startup show the toast asking for app parameters.
        AppConfigManager.Holder.INSTANCE.appConfig = null;
        start();
        assertEquals("请设置应用参数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAppConfigTheDailyPopupRunsOnce() {
        start();
        assertFalse("请设置应用参数".equals(ShadowToast.getTextOfLatestToast()));
        // Six seconds of looper time let the delayed popup run. It stores today's date as SP_DATE
        // in the mmc_sdk preferences, which is what limits it to once a day.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, RuntimeEnvironment.getApplication().getSharedPreferences("mmc_sdk", 0).getString("SP_DATE", ""));
    }

    /** Stores a session as sign-in does and starts the application again, which loads it. */
    private static void signIn(String refreshToken, long expiresIn) {
        App app = (App) RuntimeEnvironment.getApplication();
        // The stored token JSON sets login_time to now. An expires_in of 1800 already reads as not
        // logged in, while 86400 reads as logged in, as the tests' assertions show.
        app.getSharedPreferences("talvavan_login_db_we_new", 0).edit()
                .putString("talvavan_login_login_key", "{\"access_token\":\"access-10001\",\"refresh_token\":\"" + refreshToken + "\",\"expires_in\":" + expiresIn + ",\"login_time\":" + System.currentTimeMillis() + "}")
                .putString("talvavan_login_login_user_key", "{\"user_id\":\"10001\",\"phone\":\"13800000001\"}")
                .commit();
        // Calling onCreate again makes the application load the session just written.
        app.onCreate();
    }

    /**
     * After the condition holds, the 100 ms sleep and the looper drain let replies handed back to
     * the main thread be applied before the assertions run.
     */
    private static void awaitServer(java.util.function.BooleanSupplier done) throws Exception {
        await(done);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anExpiredSessionIsRefreshedAtStartOrEnded() throws Exception {
        signIn("refresh-10001", 1800);
        assertFalse(LoginSession.getInstance().isLoggedIn());
        // The log is cleared before start() so only this start's token requests are counted. With
        // refresh-10001, the refresh succeeds and the access token is no longer access-10001.
        server.requests.clear();
        start();
        awaitServer(() -> server.requests.stream().filter("POST /auth/token"::equals).count() == 2);
        assertTrue(LoginSession.getInstance().isLoggedIn());
        assertNotEquals("access-10001", LoginSession.getInstance().getAccessToken());

        // With revoked as the refresh token, the refresh fails and startup drops the stored login
        // data altogether.
        signIn("revoked", 1800);
        server.requests.clear();
        start();
        awaitServer(() -> server.requests.stream().filter("POST /auth/token"::equals).count() == 2);
        assertFalse(LoginSession.getInstance().hasLoginData());
    }

    @Test
    public void signedInTheAppSendsItsPushTokenAndFetchesOrders() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // A session of 86400 is valid at once. Startup then posts user 10001's push token with
        // type umeng, the registration id and the device model, and also posts to /auth/order.
        signIn("refresh-10001", 86400);
        assertTrue(LoginSession.getInstance().isLoggedIn());
        server.requests.clear();
        start();

        awaitServer(() -> server.pushTokens.containsKey("10001") && server.requests.contains("POST /auth/order"));
        Map<String, String> push = server.pushTokens.get("10001");
        assertNotNull(push);
        assertEquals("umeng", push.get("push_type"));
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), push.get("token"));
        assertEquals(Build.MODEL, push.get("device_name"));
        assertTrue(server.requests.contains("POST /auth/order"));
    }
}
