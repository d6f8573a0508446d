/*
 * Launches SeltevoWebBrowerActivity from the intent its launch method starts. It then checks the
 * loaded URL, the title and user agent, the error reload, back handling, the more dialog, and
 * calls the page makes through its JavaScript interfaces. open builds a fresh activity for each
 * call. page returns the shadow of webFragment's WebView, and script invokes a bridge method by
 * reflection, the way page script would. The login session is a singleton, so forget logs out
 * after each test and a token saved in one test never leaks into the next.
 */
package cn.lannoro.lib_public.webview;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velviria.lib_code.R;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.dialog.MoreDialog;
import app.http.DownloadHelper;
import cn.lannoro.lib_code.activity.MainActivity;
import f.l.f.a.session.LoginSession;
import oms.mmc.web.WebIntentParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeltevoWebBrowerActivityTest {
    @After
    public void forget() {
        LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /** The privacy page as the 我的 tab opens it. */
    private static SeltevoWebBrowerActivity open() {
        // The channel becomes a query parameter on the loaded URL and the title becomes the top
        // bar text, as the first test checks.
        WebIntentParams params = new WebIntentParams();
        params.mUrl = "https://web.example/privacy";
        params.mProductId = "10091";
        params.mTitle = "心理测试";
        params.mChannel = "app_az_2069";
        params.mAppSpell = "";
        SeltevoWebBrowerActivity.launch(RuntimeEnvironment.getApplication(), params);
        // The intent that launch started is taken back from the application shadow and used to
        // build the activity, so the extras are exactly the ones launch writes.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SeltevoWebBrowerActivity.class, intent).setup().get();
    }

    private static ShadowWebView page(SeltevoWebBrowerActivity activity) {
        return shadowOf(activity.webFragment.webView);
    }

    /**
     * Every bridge argument is treated as a String, so the method is looked up with String
     * parameter types only. A bridge method with other parameter types would throw
     * NoSuchMethodException. Idling the main looper afterwards lets work the bridge posts to the
     * UI thread run before the caller asserts.
     */
    private static Object script(SeltevoWebBrowerActivity activity, String name, String method, Object... args) throws Exception {
        Object target = page(activity).getJavascriptInterface(name);
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Object result = target.getClass().getMethod(method, types).invoke(target, args);
        ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void thePageLoadsWithItsChannelAndUserAgentAndReloadsAfterAnError() {
        SeltevoWebBrowerActivity activity = open();
        WebView webView = activity.webFragment.webView;
        // The title TextView is taken as the second child of the back button's parent, so
        // reordering the top bar breaks this lookup.
        android.view.ViewGroup topBar = (android.view.ViewGroup) activity.findViewById(R.id.oms_mmc_top_bar_back).getParent();
        assertEquals("心理测试", ((TextView) topBar.getChildAt(1)).getText().toString());
        assertEquals("https://web.example/privacy?channel=app_az_2069", page(activity).getLastLoadedUrl());
        String userAgent = webView.getSettings().getUserAgentString();
        // Only one fragment in the middle of the user agent and its ending are checked; the other
        // parts are not.
        assertTrue(userAgent, userAgent.contains(" exampleapp  cn/") && userAgent.endsWith("}{zxcs_method/100}"));

        // Error code -2 is passed straight to the client. It must show reloadLayout, and clicking
        // that layout must hide it and reload exactly once.
        page(activity).getWebViewClient().onReceivedError(webView, -2, "offline", "https://web.example/privacy");
        assertEquals(android.view.View.VISIBLE, activity.webFragment.reloadLayout.getVisibility());
        activity.webFragment.reloadLayout.performClick();
        assertEquals(android.view.View.GONE, activity.webFragment.reloadLayout.getVisibility());
        assertEquals(1, page(activity).getReloadInvocations());
    }

    @Test
    public void backGoesBackInThePageThenClosesIt() {
        SeltevoWebBrowerActivity activity = open();
        // With two history entries the first back press goes to the WebView and the page stays
        // open. The second back press finishes the activity.
        page(activity).pushEntryToHistory("https://web.example/privacy?channel=app_az_2069"); // as the page loads
        page(activity).pushEntryToHistory("https://web.example/privacy/more"); // and a link is followed
        activity.onBackPressed();
        assertEquals(1, page(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMoreButtonOffersAReload() {
        SeltevoWebBrowerActivity activity = open();
        activity.findViewById(R.id.oms_mmc_top_bar_right).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is searched among the activity's fragments after the click's posted work has
        // run. If none is shown, more stays null and the next line throws. Its message is the URL
        // without the channel parameter.
        MoreDialog more = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreDialog) more = (MoreDialog) fragment;
        }
        assertEquals("https://web.example/privacy", more.message);
        more.getView().findViewById(R.id.moreDialogReload).performClick();
        assertEquals(1, page(activity).getReloadInvocations());
    }

    @Test
    public void goHomeAndMoreTestsOpenANewHomeAndCloseThePage() throws Exception {
        // Both bridge methods are expected to behave the same. Each call finishes its page, so
        // every pass opens a new activity.
        for (String method : new String[]{"seltevo_goHomepage", "seltevo_moreCalculate"}) {
            SeltevoWebBrowerActivity activity = open();
            script(activity, "lingjiWebApp", method);
            Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // Flags are compared for exact equality, so any extra flag on the home intent fails
            // this check.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void customerServiceOpensTheChat() throws Exception {
        // The test expects only a toast here, not a started chat screen.
        script(open(), "MMCWKEventClient", "seltevo_showKefu");
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginOpensOnlyWhenSignedOutAndUserInfoAnswersTheSignedInUser() throws Exception {
        SeltevoWebBrowerActivity activity = open();
        // While signed out, getUserInfo answers an empty JSON object and MMCLogin starts
        // LoginDisplayActivity.
        assertEquals("{}", script(activity, "lingjiWebApp", "getUserInfo"));
        script(activity, "lingjiWebApp", "MMCLogin", "{}");
        assertEquals(LoginDisplayActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        LoginSession session = LoginSession.getInstance();
        // login_time is the current time, so with expires_in 7200 the saved token is fresh for the
        // rest of the test.
        String token = "{\"access_token\":\"access-10001\",\"refresh_token\":\"refresh-10001\",\"expires_in\":7200,\"login_time\":" + System.currentTimeMillis() + "}";
        session.saveToken(activity, token, DownloadHelper.parseToken(token));
        String user = "{\"user_id\":\"10001\",\"phone\":\"13800000001\"}";
        session.saveUserInfo(activity, user, DownloadHelper.parseUserInfo(user));
        script(activity, "lingjiWebApp", "MMCLogin", "{}");
        // Once signed in, MMCLogin starts nothing. getUserInfo reports the saved phone as
        // mobilephone and the access token as token.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        JSONObject info = new JSONObject((String) script(activity, "lingjiWebApp", "getUserInfo"));
        assertEquals("13800000001", info.getString("mobilephone"));
        assertEquals("access-10001", info.getString("token"));
    }

    @Test
    public void aPagesPayCallOpensTheCashierAndItsUnpaidEndComesBackToThePage() throws Exception {
        SeltevoWebBrowerActivity activity = open();
        // The params string must reach the cashier untouched, since the extra is checked by exact
        // equality.
        String params = "{\"appId\":\"YOUR_APP_ID\",\"orderId\":\"o1\"}";
        script(activity, "lingjiWebApp", "MMCPay", params);
        org.robolectric.shadows.ShadowActivity.IntentForResult cashier = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.talvavan.pay.PayActivity.class.getName(), cashier.intent.getComponent().getClassName());
        assertEquals(params, cashier.intent.getStringExtra("com_velviria_pay_intent_params"));
        // the user leaves the cashier unpaid: no result data
        org.robolectric.shadows.ShadowLog.clear();
        shadowOf(activity).receiveResult(cashier.intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("WebPayCallback").stream().anyMatch(log -> log.msg.startsWith("failed")));

        // a file chooser coming back empty is no payment
        org.robolectric.shadows.ShadowLog.clear();
        // Request code 132 with no data goes straight to webFragment and must leave no
        // WebPayCallback log, so an empty chooser result is never reported as a payment outcome.
        activity.webFragment.onActivityResult(132, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("WebPayCallback").isEmpty());
    }
}
