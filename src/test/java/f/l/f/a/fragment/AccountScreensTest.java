/*
 * Drives the sign-in screens against the test API server: password and phone login, captcha,
 * third-party binding, registration, password reset and profile editing. Each screen is a fragment
 * that LoginDisplayActivity shows, built from the intent createIntent makes. Navigation is checked
 * through the fragment class name in the next started intent rather than by following it. Codes
 * and captchas are read back from the server's smsCodes and captchas maps. LoginSession is a
 * shared singleton, so forget logs out after each test and loggedInPhone reads its current state.
 */
package f.l.f.a.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.sdk.login.core.fragment.ForgotPasswordFragment;
import app.sdk.login.core.fragment.LoginMethodFragment;
import app.sdk.login.core.fragment.PasswordLoginFragment;
import app.sdk.login.core.fragment.PhoneLoginFragment;
import f.l.f.a.session.LoginSession;
import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends WithApiServer {
    @After
    public void forget() {
        LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /** The sign-in host showing the page, as the router opens it. */
    private static Activity page(Class<? extends Fragment> fragment, Bundle args) throws Exception {
        // settle runs after setup, so the page's startup work has finished before the test types
        // into it.
        Intent intent = LoginDisplayActivity.createIntent(RuntimeEnvironment.getApplication(), fragment, args);
        Activity host = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
        settle();
        return host;
    }

    private static void type(Activity host, int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    /**
     * Every click is followed by settle, so reading the server maps right after a press sees the
     * codes that click requested.
     */
    private static void press(Activity host, int id) throws Exception {
        host.findViewById(id).performClick();
        settle();
    }

    /**
     * Fails unless the started intent targets LoginDisplayActivity, then returns the class name of
     * the fragment it would show.
     */
    private static String startedFragment() {
        Intent intent = started();
        assertEquals(LoginDisplayActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(LoginDisplayActivity.EXTRA_FRAGMENT);
    }

    private static String loggedInPhone() {
        // Returns null when signed out, so a phone assertion fails with a clear mismatch instead
        // of throwing.
        return LoginSession.getInstance().isLoggedIn() ? LoginSession.getInstance().userInfo.getPhone() : null;
    }

    /** Signs in on the password page with that account and password. */
    private static Activity signIn(String account, String password) throws Exception {
        // A fresh host is built on each call, so repeated sign-ins in one test never share a page.
        Activity host = page(PasswordLoginFragment.class, new Bundle());
        type(host, R.id.talvavan_login_phone_et, account);
        type(host, R.id.talvavan_login_password_et, password);
        press(host, R.id.talvavan_login_confirm_btn);
        return host;
    }

    @Test
    public void passwordLoginSignsInOrSendsAnUnknownAccountToPhoneLogin() throws Exception {
        // An account the server does not know is routed to phone login rather than signed in.
        signIn("13812345678", "whatever");
        assertEquals(PhoneLoginFragment.class.getName(), startedFragment());

        Activity host = signIn("13800000001", "secret1");
        assertEquals("13800000001", loggedInPhone());
        // Only the newest broadcast is checked, so broadcasts sent earlier in the test do not
        // matter.
        assertEquals("mmc.talvavan.login.action", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
        assertTrue(host.isFinishing());
    }

    @Test
    public void aPhoneThatNeedsACaptchaGetsItsCodeAfterTheCaptcha() throws Exception {
        Activity host = page(PhoneLoginFragment.class, new Bundle());
        type(host, R.id.talvavan_login_phone_et, "13800000002");
        // For this number the first code request shows a captcha instead of sending a code, which
        // is why smsCodes has no entry for it yet.
        press(host, R.id.talvavan_login_get_code_btn);
        assertEquals(View.VISIBLE, host.findViewById(R.id.talvavan_login_captcha_layout).getVisibility());
        assertNotNull(((android.widget.ImageView) host.findViewById(R.id.talvavan_login_captcha_iv)).getDrawable());
        assertFalse(server.smsCodes.containsKey("13800000002"));

        // Answers with the first captcha held by the server, which works only while this test has
        // issued just one.
        type(host, R.id.talvavan_login_captcha_et, server.captchas.values().iterator().next());
        press(host, R.id.talvavan_login_get_code_btn);
        type(host, R.id.talvavan_login_code_et, server.smsCodes.get("13800000002"));
        press(host, R.id.talvavan_login_confirm_btn);
        assertEquals("13800000002", loggedInPhone());
    }

    @Test
    public void aThirdPartyAccountBindsAPhoneOnceThenSignsInDirectly() throws Exception {
        Activity methods = page(LoginMethodFragment.class, new Bundle());
        // With no phone bound yet, the third-party press routes to BindPhoneFragment. Started
        // intents are only recorded, so the bind screen is built from that intent by hand.
        press(methods, R.id.talvavan_login_method_wechat);
        Intent bind = started();
        assertEquals(BindPhoneFragment.class.getName(), bind.getStringExtra(LoginDisplayActivity.EXTRA_FRAGMENT));
        Activity host = Robolectric.buildActivity(LoginDisplayActivity.class, bind).setup().get();
        type(host, R.id.talvavan_login_phone_et, "13800000001");
        press(host, R.id.talvavan_login_get_code_btn);
        type(host, R.id.talvavan_login_code_et, server.smsCodes.get("13800000001"));
        press(host, R.id.talvavan_login_confirm_btn);
        assertEquals("13800000001", loggedInPhone());

        // After logging out, a second third-party press signs in directly with no bind step,
        // because the account is now linked to that phone.
        LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
        press(page(LoginMethodFragment.class, new Bundle()), R.id.talvavan_login_method_wechat);
        assertEquals("13800000001", loggedInPhone());
    }

    @Test
    public void registeringSignsInAndOpensTheProfileAndAResetPasswordWorks() throws Exception {
        Activity register = page(app.sdk.login.core.fragment.RegisterFragment.class, new Bundle());
        type(register, R.id.talvavan_login_phone_et, "13900000009");
        press(register, R.id.talvavan_login_get_code_btn);
        type(register, R.id.talvavan_login_code_et, server.smsCodes.get("13900000009"));
        press(register, R.id.talvavan_login_confirm_btn);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registration ends by starting the profile screen, and its EXTRA_ARGS bundle is reused so
        // the page opens with the same arguments.
        Intent profile = started();
        page(app.sdk.login.core.fragment.UserInfoFragment.class, profile.getBundleExtra(LoginDisplayActivity.EXTRA_ARGS));
        assertEquals("13900000009", loggedInPhone());

        Activity forgot = page(ForgotPasswordFragment.class, new Bundle());
        type(forgot, R.id.talvavan_login_phone_et, "13900000009");
        press(forgot, R.id.talvavan_login_get_code_btn);
        type(forgot, R.id.talvavan_login_code_et, server.smsCodes.get("13900000009"));
        type(forgot, R.id.talvavan_login_password_et, "newpass1");
        press(forgot, R.id.talvavan_login_confirm_btn);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
        // Signing in with the new password shows the reset reached the server.
        signIn("13900000009", "newpass1");
        assertEquals("13900000009", loggedInPhone());
    }

    @Test
    public void theProfileTakesAPickedAvatarANicknameAndAnArea() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = page(app.sdk.login.core.fragment.UserInfoFragment.class, new Bundle());
        // The profile is the host's first fragment. It is cast so the test can call its result
        // callbacks directly.
        UserInfoFragment profile = (UserInfoFragment) ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().getFragments().get(0);
        assertEquals("小测", ((TextView) host.findViewById(R.id.talvavan_user_nickname_tv)).getText().toString());

        press(host, R.id.talvavan_user_avatar_iv);
        // Choosing list item 1 in the avatar dialog asks for storage permission. The grant is fed
        // back under request code 105, after which a GET_CONTENT picker must be started.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        profile.onRequestPermissionsResult(105, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File image = File.createTempFile("avatar", ".png");
        // The picked image comes from the directory given by the server.data property, falling
        // back to stubs/server/data. It is copied to a temp file whose file URI is returned under
        // request code 101.
        Files.copy(new File(System.getProperty("server.data", "stubs/server/data"), "img/card.png").toPath(), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        profile.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        settle();
        assertTrue(profile.avatarSet);
        // avatarSet together with the POST to the user info endpoint shows the avatar was
        // uploaded.
        assertTrue(server.requests.contains("POST /auth/user/info"));

        press(host, R.id.talvavan_user_nickname_tv);
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nameDialog.findViewById(R.id.talvavan_profile_nick_name_et)).setText("新名字");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("新名字", ((TextView) host.findViewById(R.id.talvavan_user_nickname_tv)).getText().toString());
        press(host, R.id.talvavan_user_area_tv);
        ListView areas = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.talvavan_country_list_view);
        // Picking position 1 of the country list must set the area text shown below.
        shadowOf(areas).performItemClick(1);
        settle();
        assertEquals("中国香港", ((TextView) host.findViewById(R.id.talvavan_user_area_tv)).getText().toString());

        // The title bar's left button closes the profile host.
        press(host, R.id.talvavan_login_title_left);
        assertTrue(host.isFinishing());
    }
}
