/*
 * Tests for the 我的 tab of MainActivity against the local API server from WithApiServer. They cover
 * SMS login through LoginDialog and the order sync that follows it. They also cover logout,
 * session restore on restart, the order list, and the tab's service and policy links.
 * personalTab() starts MainActivity, clicks the 我的 tab button and takes PersonalFragment from
 * pager position 1. The helpers then drive the dialog, always calling settle() after a click so
 * server replies are handled before any assertion. Network failures are produced by pointing the
 * "api.server" property at an address with no server. Every test restores that property so later
 * requests reach the test server again.
 */
package app.home.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velviria.lib_code.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.dialog.ConfirmDialog;
import app.dialog.LoginDialog;
import app.login.LoginStatusListener;
import app.main.App;
import app.seltevo.util.DeviceUtils;
import cn.lannoro.lib_code.activity.MainActivity;
import cn.lannoro.lib_code.activity.OrderListActivity;
import cn.lannoro.lib_code.activity.QuestionActivity;
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;
import f.l.f.a.session.LoginSession;
import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest extends WithApiServer {
    @After
    public void forget() {
        // LoginSession is a static singleton that outlives each test's activity, so it is logged
        // out after every test to make the next one start signed out.
        LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /** The 我的 tab of a started MainActivity. */
    private static PersonalFragment personalTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.mainActivityTabMy).performClick();
        settle();
        return (PersonalFragment) activity.pagerAdapter.getItem(1);
    }

    private static String text(PersonalFragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /** 登录: one-key login is unavailable here, so the SMS login dialog opens. */
    private static LoginDialog openLogin(PersonalFragment tab) throws Exception {
        tab.getView().findViewById(R.id.btnLogin).performClick();
        settle();
        // LoginDialog is searched for in the activity's fragment manager; when none was shown, the
        // test fails with "no login dialog".
        for (Fragment fragment : tab.requireActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginDialog) return (LoginDialog) fragment;
        }
        throw new AssertionError("no login dialog");
    }

    private static void type(LoginDialog dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
    }

    private static void press(LoginDialog dialog, int id) throws Exception {
        dialog.getView().findViewById(id).performClick();
        settle();
    }

    /** Signs in 13800000001 with the code the server sent it. */
    private static void signIn(LoginDialog dialog) throws Exception {
        type(dialog, R.id.loginDialogPhone, "13800000001");
        // The code must be requested before it is read, because server.smsCodes holds it only once
        // the get-code request has reached the server.
        press(dialog, R.id.loginDialogGetCode);
        type(dialog, R.id.loginDialogCode, server.smsCodes.get("13800000001"));
        press(dialog, R.id.loginDialogOk);
    }

    @Test
    public void smsLoginShowsTheUserAndSyncsTheOrders() throws Exception {
        PersonalFragment tab = personalTab();
        LoginDialog dialog = openLogin(tab);
        type(dialog, R.id.loginDialogPhone, "13800000001");
        press(dialog, R.id.loginDialogGetCode);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.loginDialogCode, server.smsCodes.get("13800000001"));
        press(dialog, R.id.loginDialogOk);
        assertTrue(LoginSession.getInstance().isLoggedIn());
        // Once signed in, the tab shows the phone number as the user name, shows the exit button
        // and hides the login button.
        assertEquals("13800000001", text(tab, R.id.pfUserName));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tvExit).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.btnLogin).getVisibility());
        // the sync answers after the sign-in
        await(() -> "订单同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests.contains("GET /api/orders/sync"));
        assertEquals("订单同步成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoginDialogSaysWhatIsMissingOrWrong() throws Exception {
        LoginDialog dialog = openLogin(personalTab());
        // With no phone typed, asking for a code is refused with "请输入手机号". With a phone but no
        // code, submitting is refused with "请输入验证码".
        press(dialog, R.id.loginDialogGetCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.loginDialogPhone, "13800000001");
        press(dialog, R.id.loginDialogOk);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        press(dialog, R.id.loginDialogGetCode);
        // This picks a code certain to differ from the one the server sent: "111111" if the server
        // sent "000000", otherwise "000000".
        type(dialog, R.id.loginDialogCode, "000000".equals(server.smsCodes.get("13800000001")) ? "111111" : "000000");
        press(dialog, R.id.loginDialogOk);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Port 1 on the local host is used so the submit fails to connect. A failed request must
        // leave the user signed out and the dialog open, and the toast must name the address.
        System.setProperty("api.server", "http://127.0.0.1:1");
        try {
            press(dialog, R.id.loginDialogOk);
        } finally {
            System.setProperty("api.server", server.url());
        }
        assertFalse(LoginSession.getInstance().isLoggedIn());
        assertTrue(dialog.isAdded());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }

    @Test
    public void theSessionSurvivesARestart() throws Exception {
        signIn(openLogin(personalTab()));
        // Clearing the singleton and running App.onCreate again imitates a new process, so the
        // user name can only come from the stored session.
        LoginSession.instance = null;
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("13800000001", text(personalTab(), R.id.pfUserName));
    }

    @Test
    public void logoutShowsTheSignedOutTab() throws Exception {
        PersonalFragment tab = personalTab();
        signIn(openLogin(tab));
        // No settle() follows the logout click, so the tab must switch to its signed-out state
        // synchronously.
        tab.getView().findViewById(R.id.tvExit).performClick();
        assertFalse(LoginSession.getInstance().isLoggedIn());
        assertEquals("登录后查看您的测试订单", text(tab, R.id.pfWelcome));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void aFailedOrderSyncOffersARetryThatSyncsAgain() throws Exception {
        PersonalFragment tab = personalTab();
        LoginDialog dialog = openLogin(tab);
        LoginStatusListener tabListener = dialog.loginStatusListener;
        // The dialog's listener is wrapped so the address breaks after sign-in succeeds but just
        // before the tab's onFinish starts the order sync. Messages still pass through to the
        // tab's own listener.
        dialog.loginStatusListener = new LoginStatusListener() {
            @Override
            public void onFinish() {
                System.setProperty("api.server", "http://127.0.0.1:1"); // the network drops as the sync starts
                tabListener.onFinish();
            }

            @Override
            public void onMessage(String message) {
                tabListener.onMessage(message);
            }
        };
        try {
            signIn(dialog);
        } finally {
            System.setProperty("api.server", server.url());
        }
        assertEquals("订单同步失败", ShadowToast.getTextOfLatestToast());
        ConfirmDialog retry = null;
        // The retry ConfirmDialog is shown in the tab's child fragment manager. If it is missing,
        // retry stays null and reading its title fails the test.
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialog) retry = (ConfirmDialog) fragment;
        }
        assertEquals("订单绑定设备失败，是否重试？", retry.title);
        server.requests.clear();
        // The address was restored in the finally block, so confirming the retry reaches the
        // server and the sync now succeeds.
        retry.getView().findViewById(R.id.confirmOkBtn).performClick();
        settle();
        assertTrue(server.requests.contains("GET /api/orders/sync"));
        assertEquals("订单同步成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myOrdersListsTheDevicesOrdersAndOpensEach() throws Exception {
        // Two paid orders are stored for this device's id, and only o-2 has submitted answers. So
        // o-1 should open the quiz with its order id, o-2 should open its report as a web page,
        // and the title counts "2份报告".
        server.orders.clear();
        String device = DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"o-1", "o-2"}) {
            JsonObject order = new JsonObject();
            order.addProperty("order_id", id);
            order.addProperty("product_id", "1001");
            order.addProperty("device", device);
            order.addProperty("status", "paid");
            server.orders.put(id, order);
        }
        JsonObject answered = new JsonObject();
        JsonArray answers = new JsonArray();
        answers.add("A");
        answered.add("answers", answers);
        server.orders.get("o-2").add("submitted", answered);

        personalTab().getView().findViewById(R.id.pfOrder).performClick();
        Intent intent = started();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        settle();
        assertEquals("2份报告", ((TextView) orders.findViewById(R.id.orderTitleTv)).getText().toString());
        RecyclerView rows = orders.findViewById(R.id.orderList);
        tap(rows.getChildAt(0));
        Intent questions = started();
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("o-1", questions.getBundleExtra("intentValueKey").getString("orderId"));
        tap(rows.getChildAt(1));
        assertEquals(SeltevoWebBrowerActivity.class.getName(), started().getComponent().getClassName());

        server.requests.clear();
        SwipeRefreshLayout refresh = orders.findViewById(R.id.orderRefresh);
        // The refresh is triggered the same way as HomeFragmentTest's pull: spinner set, then the
        // private listener called. It must reload the list and clear the spinner.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        settle();
        assertTrue(server.requests.contains("GET /api/orders/list"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void customerServiceAndTheAgreementLinks() throws Exception {
        PersonalFragment tab = personalTab();
        tab.getView().findViewById(R.id.pfServerTv).performClick();
        // Customer service is only a toast here, while the privacy policy link opens the web page
        // activity.
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        tab.getView().findViewById(R.id.pfPrivacyPolicyTv).performClick();
        Intent page = started();
        assertEquals(SeltevoWebBrowerActivity.class.getName(), page.getComponent().getClassName());
    }
}
