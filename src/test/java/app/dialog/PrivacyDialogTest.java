/*
 * Robolectric tests for PrivacyDialog. Each test builds an AppCompatActivity host, shows the
 * dialog through show(), then clicks its buttons or links. The tests check three things: the
 * consent flag in the "spName" preferences, whether the host is finishing, and which activities
 * were started. The link test goes one step further: it starts SeltevoWebBrowerActivity from the
 * captured intent and checks the URL its web view actually loads.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.velviria.lib_public.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;
import oms.mmc.web.WebIntentParams;
import ui.link.LinkSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /**
     * The mandatory flag and cancelability are set together, so a mandatory dialog cannot be
     * dismissed by back or an outside touch. The empty tag is harmless because tests keep the
     * returned reference. Idling the main looper runs the pending show transaction; without it
     * getView() would still be null.
     */
    private static PrivacyDialog show(AppCompatActivity host, boolean mandatory) {
        PrivacyDialog dialog = new PrivacyDialog();
        dialog.isMandatory = mandatory;
        dialog.setCancelable(!mandatory);
        dialog.show(host.getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void agreeingStoresConsentAndCloses() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PrivacyDialog dialog = show(host, false);

        dialog.getView().findViewById(R.id.psyDialogAgree).performClick();
        // Dismissal goes through a fragment transaction, so the looper must run before isAdded()
        // can turn false.
        ShadowLooper.idleMainLooper();

        Context app = RuntimeEnvironment.getApplication();
        // The default is false, so this passes only if the agree click really wrote true under
        // "privacyStatus".
        assertTrue(app.getSharedPreferences("spName", 0).getBoolean("privacyStatus", false));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancellingClosesTheAppOnlyWhereConsentIsMandatory() {
        // The controller is kept so the same activity can later be checked with isFinishing().
        ActivityController<AppCompatActivity> free = Robolectric.buildActivity(AppCompatActivity.class).setup();
        PrivacyDialog optional = show(free.get(), false);
        // The cancel label depends on the flag: an optional dialog shows "取消" and a mandatory one
        // shows "暂不使用".
        assertEquals("取消", ((TextView) optional.getView().findViewById(R.id.psyDialogCancel)).getText().toString());
        optional.getView().findViewById(R.id.psyDialogCancel).performClick();
        ShadowLooper.idleMainLooper();
        // In the optional case only the dialog goes away and the host activity stays.
        assertFalse(free.get().isFinishing());
        assertFalse(optional.isAdded());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PrivacyDialog mandatory = show(host, true);
        assertEquals("暂不使用", ((TextView) mandatory.getView().findViewById(R.id.psyDialogCancel)).getText().toString());
        mandatory.getView().findViewById(R.id.psyDialogCancel).performClick();
        // No looper idle runs between the click and this check, so the host must start finishing
        // synchronously inside the click handler.
        assertTrue(host.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        // Declining a mandatory dialog leaves consent unstored.
        assertFalse(app.getSharedPreferences("spName", 0).getBoolean("privacyStatus", false));
    }

    @Test
    public void theTwoLinksOpenTheAgreementAndThePolicyInTheAppsWebPage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PrivacyDialog dialog = show(host, false);
        TextView line = dialog.getView().findViewById(R.id.psyDialogLineTv);
        LinkSpan[] links = ((Spanned) line.getText()).getSpans(0, line.getText().length(), LinkSpan.class);
        // Both links are LinkSpan spans in one TextView. The test treats the first as the service
        // agreement and the second as the privacy policy.
        assertEquals(2, links.length);

        links[0].onClick(line);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // policy link's intent.
        Intent agreement = shadowOf(host).getNextStartedActivity();
        assertEquals(SeltevoWebBrowerActivity.class.getName(), agreement.getComponent().getClassName());
        WebIntentParams params = agreement.getParcelableExtra("com_velviria_web_intent_params");
        assertEquals("https://gamma.example/serve", params.mUrl);

        links[1].onClick(line);
        WebIntentParams policy = shadowOf(host).getNextStartedActivity().getParcelableExtra("com_velviria_web_intent_params");
        assertEquals("https://gamma.example/privacy", policy.mUrl);

        // The web activity is built from the captured agreement intent, so its WebIntentParams
        // reach it exactly as a real start would deliver them.
        SeltevoWebBrowerActivity page = Robolectric.buildActivity(SeltevoWebBrowerActivity.class, agreement).setup().get();
        assertNotNull(page.webFragment.webView);
        // The page loads mUrl with a channel query added, e.g. ".../serve" becomes
        // ".../serve?channel=YOUR_CHANNEL_ID".
        assertEquals("https://gamma.example/serve?channel=YOUR_CHANNEL_ID", shadowOf(page.webFragment.webView).getLastLoadedUrl());
        // Opening the page must not start any further activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
