/*
 * Checks the paid test detail page against the test server. `open` builds the activity from a
 * bundle like the one the discover tab sends, then lets its requests finish. `buy` taps the buy
 * button, waits for the pay dialog's channel rows and taps one. `onlyOrder` reads the single order
 * the server recorded. `comeBack` imitates returning from the pay page, so the page runs its
 * delayed order-status check.
 */
package cn.lannoro.lib_code.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velviria.lib_code.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.dialog.ConfirmDialog;
import app.home.callback.PayDialog;
import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PsychologyDetailActivityTest extends WithApiServer {
    /**
     * The controller is kept so that `comeBack` can pause and resume the same activity that `open`
     * built.
     */
    private ActivityController<PsychologyDetailActivity> controller;

    /** The detail page of a paid test as the discover tab opens it, once its requests are answered. */
    private PsychologyDetailActivity open(String productId) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("intentTitle", "test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyDetailActivity.class)
                .putExtra("intentValueKey", bundle);
        controller = Robolectric.buildActivity(PsychologyDetailActivity.class, intent).setup();
        // `settle` lets the detail and recommendation requests answer before any assertion reads
        // the views.
        settle();
        return controller.get();
    }

    private static String text(PsychologyDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the buy button and the pay dialog's channel of that name, and lets the order and the launch run. */
    private static void buy(PsychologyDetailActivity activity, String channel) throws Exception {
        tap(activity.findViewById(R.id.psyDescBuyBtn));
        settle();
        // The pay dialog is added under an empty tag, so it is looked up by "".
        PayDialog dialog = (PayDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        RecyclerView channels = dialog.getView().findViewById(R.id.payDialogBtnGroup);
        // the channel rows show once the server's channels are in and the list is laid out
        await(() -> dialog.adapter.getItemCount() > 0 && channels.getChildCount() == dialog.adapter.getItemCount());
        View row = null;
        // The loop does not stop at a match, so if two rows had the same label, the last one would
        // be tapped.
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (channel.equals(((TextView) channels.getChildAt(i).findViewById(R.id.payTv)).getText().toString())) {
                row = channels.getChildAt(i);
            }
        }
        assertNotNull("no channel row " + channel, row);
        tap(row);
        settle();
    }

    private JsonObject onlyOrder() {
        // Exactly one order must exist, so tests that use this helper clear `server.orders` first
        // unless an earlier order would not matter.
        assertEquals(1, server.orders.size());
        return server.orders.values().iterator().next();
    }

    /** The user comes back from the pay page: onResume, and the status query two seconds later. */
    private void comeBack() throws Exception {
        // Pausing and then resuming runs `onResume` again, as when the user comes back from the
        // external pay page.
        controller.pause().resume();
        // The status query runs two seconds after resume, so the main looper clock is moved
        // forward by that much before settling.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle();
    }

    @Test
    public void theDetailFillsFromTheServerWithTwoRecommendations() throws Exception {
        PsychologyDetailActivity activity = open("1001");
        assertEquals("性格色彩测试", text(activity, R.id.psyDescTitle));
        assertEquals("看清你的性格底色", text(activity, R.id.psyDescSubtitle));
        // The server's prices are shown with a ￥ sign and two decimals.
        assertEquals("￥19.90", text(activity, R.id.psyValue));
        assertEquals("￥59.00", text(activity, R.id.psyOriginValue));
        // The tag line joins the selected count and the tested count with a "|" character.
        assertEquals("精选20|已测1200", text(activity, R.id.psyDescPeopleTv));
        assertEquals(2, activity.imageAdapter.getItemCount());
        assertEquals(2, activity.recommendAdapter.getItemCount());
        assertNotNull(loaded((ImageView) activity.findViewById(R.id.psyDescBannerImg)));
        RecyclerView intro = activity.findViewById(R.id.psyDescImgList);
        // The intro image is requested only after its row binds, so the test waits for that
        // request before reading the drawable.
        awaitRequest("GET /img/test/1001-intro1.png");
        assertNotNull(((ImageView) intro.getChildAt(0).findViewById(R.id.psyDescImg)).getDrawable());
    }

    @Test
    public void aFailedDetailShowsTheRetryDialogAndRetryLoadsAgain() throws Exception {
        PsychologyDetailActivity activity = open("9999");
        // A failed detail load for an unknown product shows a `ConfirmDialog`, also under the
        // empty tag.
        ConfirmDialog retry = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("数据加载失败，是否重试？", retry.title);
        // Requests are cleared so that the check below can only pass if the retry tap sent a new
        // detail request.
        server.requests.clear();
        tap(retry.getView().findViewById(R.id.confirmOkBtn));
        settle();
        assertTrue(server.requests.contains("GET /api/tzxl/detail"));
    }

    @Test
    public void tabTapsScrollToTheirPartAndScrollingSelectsTheTab() throws Exception {
        PsychologyDetailActivity activity = open("1001");
        NestedScrollView scroll = activity.findViewById(R.id.psyDescContentScroll);
        // Tapping the second tab selects it and scrolls the content down to its part.
        tap(activity.findViewById(R.id.psyDescTabTwo));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.psyDescTabTwoIndicator).getVisibility());
        assertTrue(scroll.getScrollY() > 0);
        // Scrolling back to the top must select tab one again, so the scroll listener drives the
        // indicators as well as the tab taps.
        scroll.scrollTo(0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.psyDescTabOneIndicator).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.psyDescTabTwoIndicator).getVisibility());
        // Scrolling by the full height of the content reaches the second part, so tab two is
        // selected again.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.psyDescTabTwoIndicator).getVisibility());
    }

    @Test
    public void aRecommendedTestReplacesTheProductAndIsTheOneOrdered() throws Exception {
        // Orders are cleared so `onlyOrder` sees only the order that this test creates.
        server.orders.clear();
        PsychologyDetailActivity activity = open("1001");
        RecyclerView recommended = activity.findViewById(R.id.psyDescRecommendList);
        // The first recommended row is product 1005. Tapping it reloads the page in place and also
        // changes `productId`.
        tap(recommended.getChildAt(0));
        settle();
        assertEquals("1005", activity.productId);
        assertEquals("亲密关系测试", text(activity, R.id.psyDescTitle));
        buy(activity, "支付宝支付");
        // The order uses the current `productId`, so it names 1005 and not the 1001 that the page
        // first opened with.
        assertEquals("1005", onlyOrder().get("product_id").getAsString());
    }

    @Test
    public void buyingCreatesTheOrderAndLaunchesTheChosenChannel() throws Exception {
        server.orders.clear();
        PsychologyDetailActivity activity = open("1002");
        tap(activity.findViewById(R.id.psyDescBuyBtn));
        settle();
        PayDialog dialog = (PayDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        // The server offers two channels for this product.
        assertEquals(2, dialog.adapter.getItemCount());
        buy(activity, "微信支付");
        JsonObject order = onlyOrder();
        assertEquals("1002", order.get("product_id").getAsString());
        // `extend_info` is sent as the string "{}".
        assertEquals("{}", order.get("extend_info").getAsString());
        // The chosen channel is launched as an `ACTION_VIEW` intent whose data carries the new
        // order's id.
        Intent payPage = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payPage.getAction());
        assertTrue(payPage.getDataString().contains("order_id=" + order.get("order_id").getAsString()));
    }

    @Test
    public void anUnpaidOrderEndsUnpaid() throws Exception {
        PsychologyDetailActivity activity = open("1001");
        // With this channel, the test server's answers end in the 支付失败 toast.
        buy(activity, "支付宝支付");
        // the channel list, the order and the launch answer one after another
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        buy(activity, "微信支付");
        // Requests are cleared after the second purchase, so the check below sees only the query
        // sent on return.
        server.requests.clear();
        comeBack();
        assertTrue(server.requests.contains("GET /pay/order"));
        AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unpaid.isShowing());
        // The unpaid dialog's neutral button is the customer service button. Its tap ends in the
        // same "service unavailable" toast as the page's own service button.
        assertEquals("联系客服", unpaid.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        unpaid.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderMarkedPaidOpensItsQuestionnaire() throws Exception {
        server.orders.clear();
        PsychologyDetailActivity activity = open("1001");
        buy(activity, "微信支付");
        String orderId = onlyOrder().get("order_id").getAsString();
        // Earlier launches, including the pay page, are cleared so that the next started activity
        // is the one the paid status opens.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        server.markPaid(orderId);
        server.requests.clear();
        comeBack();
        // For a paid order, the return path also reads the order list before it opens the
        // questionnaire.
        assertTrue(server.requests.contains("GET /api/orders/list"));
        Intent questions = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals(orderId, questions.getBundleExtra("intentValueKey").getString("orderId"));
        // The questionnaire receives both the order id and the product id in its "intentValueKey"
        // bundle.
        assertEquals("1001", questions.getBundleExtra("intentValueKey").getString("productId"));
    }

    @Test
    public void theServiceAndHomeButtons() throws Exception {
        PsychologyDetailActivity activity = open("1001");
        tap(activity.findViewById(R.id.psyDescServiceLL));
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.psyDescBackHomeLL));
        // The home button finishes this page and starts `MainActivity`.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aTouchOnTheHeaderStopsItsFling() throws Exception {
        PsychologyDetailActivity activity = open("1001");
        com.google.android.material.appbar.AppBarLayout head = activity.findViewById(R.id.psyDescHead);
        cn.lannoro.lib_public.behavior.FlingBehavior behavior = (cn.lannoro.lib_public.behavior.FlingBehavior)
                ((androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) head.getLayoutParams()).getBehavior();
        // a fling of the header, as its behaviour runs one: a scroller and a frame runnable
        android.widget.OverScroller scroller = new android.widget.OverScroller(activity);
        scroller.fling(0, 0, 0, -4000, 0, 0, -2000, 0);
        boolean[] stepped = {false};
        Runnable step = () -> stepped[0] = true;
        // The behavior exposes its scroller and fling-runnable fields, so the test can place its
        // own objects into them.
        java.lang.reflect.Field scrollerField = behavior.getScrollerField();
        java.lang.reflect.Field runnableField = behavior.getFlingRunnableField();
        scrollerField.setAccessible(true);
        runnableField.setAccessible(true);
        scrollerField.set(behavior, scroller);
        runnableField.set(behavior, step);
        // The runnable is also posted on the header, so it would run during `settle` if the touch
        // did not remove it.
        head.postOnAnimation(step);
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
        // A finger going down on the header must stop the fling: the scroller is finished, the
        // posted runnable is removed and the field is cleared.
        behavior.onInterceptTouchEvent((androidx.coordinatorlayout.widget.CoordinatorLayout) head.getParent(), head, down);
        settle();
        assertTrue(scroller.isFinished());
        // `stepped` stays false only if the posted step was removed before `settle` ran the queued
        // animation callbacks.
        assertEquals(false, stepped[0]);
        assertEquals(null, runnableField.get(behavior));
    }
}
