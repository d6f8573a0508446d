/*
 * Exercises the IQ test product against the shared API server. It covers the detail page and its
 * birth-time dialog that creates an order, and the picture-question screen that submits answers
 * with the birthday. It also covers the pay screen that unlocks the report only after the order
 * turns paid, its error state for an unknown order, and the new-user dialog that leads to the
 * test. Orders are either made by the app or seeded with order(), and tests read server.orders and
 * server.requests to see what the screens sent. Screens are launched with an ID or OrderId extra,
 * and the question screen also gets the birth time as DATA.
 */
package cn.lannoro.lib_code.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mellivora.refresh.PullRecyclerView;
import com.velviria.lib_code.R;

import cn.lannoro.lib_code.bean.NewUserDialogBean;
import cn.lannoro.lib_code.dialog.IQDateDialog;
import cn.lannoro.lib_code.dialog.NewUserDialog;
import cn.lannoro.lib_code.dialog.OrderPayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The IQ test: its detail, the birth time and order, the picture questions, and the report's unlock. */
@RunWith(RobolectricTestRunner.class)
public class IQProductTest extends WithApiServer {

    /**
     * Unlike the course tests' helper, this always adds the extra, so every caller passes a key
     * and value.
     */
    private static <T extends FragmentActivity> ActivityController<T> open(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Casts the view found by id to TextView, so an id that is missing or is not a TextView fails
     * with an exception rather than an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** An order of the IQ test, as the date dialog creates it. */
    private static String order() {
        JsonObject order = new JsonObject();
        // Ids follow the current number of orders, so the first call on an empty map gives iq0. A
        // later call gets a new id only because this put raised the size. The status starts as
        // unpaid, so the pay screen begins locked.
        String orderId = "iq" + server.orders.size();
        order.addProperty("order_id", orderId);
        order.addProperty("product_id", "zhi_shang_ping_gu");
        order.addProperty("status", "unpaid");
        server.orders.put(orderId, order);
        return orderId;
    }

    @Test
    public void theDetailAsksForTheBirthTimeThenOrdersAndOpensTheQuestions() throws Exception {
        IQProductDetailsActivity detail = open(IQProductDetailsActivity.class, "ID", "zhi_shang_ping_gu").get();
        await(() -> detail.getProductDetail() != null);
        assertEquals("智商评估", detail.getProductDetail().name);
        // The detail adapter is expected to hold two items for this product.
        assertEquals(2, detail.getAdapter().getItemCount());

        // The count taken before tapping proves that Next without a birth time sends no order.
        int orders = server.orders.size();
        tap(detail.findViewById(R.id.btnTest));
        // The date dialog is shown under an empty tag, which is how it is found here and later
        // checked to be gone.
        IQDateDialog dialog = (IQDateDialog) detail.getSupportFragmentManager().findFragmentByTag("");
        tap(dialog.getView().findViewById(R.id.btnNext));
        assertEquals("请选择出生时间", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders.size());

        // Tapping the date field opens a picker dialog. Its confirm button is found by text among
        // its TextViews, with -1 given as the id.
        tap(dialog.getView().findViewById(R.id.tvDate));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        tap(texts(picker.getWindow().getDecorView(), -1, new ArrayList<>()).stream()
                .filter(v -> "确定".contentEquals(v.getText())).findFirst().get());
        // Confirming without moving the picker keeps the current time, so the field shows now to
        // the hour. Calendar.MONTH is zero-based, hence the +1.
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d年%02d月%02d日%02d时", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY)), text(dialog.getView(), R.id.tvDate));

        // Next with a date set creates the order and closes the dialog. It then opens the question
        // screen with an OrderId naming an order for this product and the birth time under DATA.
        tap(dialog.getView().findViewById(R.id.btnNext));
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("") == null);
        Intent questions = started();
        assertEquals(IQProductQuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("zhi_shang_ping_gu", server.orders.get(questions.getStringExtra("OrderId")).get("product_id").getAsString());
        assertNotNull(questions.getSerializableExtra("DATA"));
    }

    @Test
    public void allQuestionsAnsweredAreSentWithTheBirthTimeAndTheClockCountsUp() throws Exception {
        String orderId = order();
        Calendar birth = Calendar.getInstance();
        // Calendar.MAY is month 4 counted from zero. With day 4 and hour 8, the birthday is sent
        // as 1990050408: year, then month, day and hour with two digits each.
        birth.set(1990, Calendar.MAY, 4, 8, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IQProductQuestionActivity.class)
                .putExtra("OrderId", orderId).putExtra("DATA", birth.getTime());
        IQProductQuestionActivity activity = Robolectric.buildActivity(IQProductQuestionActivity.class, intent).setup().get();
        PullRecyclerView answers = activity.findViewById(R.id.pullView);
        // The screen is ready once it shows question 1 of 3. Then 2100 ms of looper time moves the
        // counting-up clock past two whole seconds, shown as 00:00:02.
        await(() -> "1/3".equals(text(activity.getWindow().getDecorView(), R.id.tvTotal)));
        assertEquals("第1题：找出下一个图形", text(activity.getWindow().getDecorView(), R.id.tvHint).trim());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("总计时：00:00:02", text(activity.getWindow().getDecorView(), R.id.tvTimer));

        // Child index 0 to 3 gives answers A to D, as the submitted list shows. Picking one moves
        // to the next question at once, and btnPre goes back a question.
        RecyclerView list = answers.getSwipeRecyclerView();
        tap(list.getChildAt(1).findViewById(R.id.ivImage));
        assertEquals("2/3", text(activity.getWindow().getDecorView(), R.id.tvTotal));
        tap(activity.findViewById(R.id.btnPre));
        assertEquals("1/3", text(activity.getWindow().getDecorView(), R.id.tvTotal));
        // Question 1 is answered again with A, replacing the earlier B, then C and D. Answering
        // the last question sends all three answers.
        tap(list.getChildAt(0).findViewById(R.id.ivImage));
        tap(list.getChildAt(2).findViewById(R.id.ivImage));
        tap(list.getChildAt(3).findViewById(R.id.ivImage));
        await(() -> server.orders.get(orderId).has("submitted"));
        JsonObject submitted = server.orders.get(orderId).getAsJsonObject("submitted");
        assertEquals("[\"A\",\"C\",\"D\"]", submitted.get("answers").toString());
        assertEquals("1990050408", submitted.get("birthday").getAsString());
        // After submitting, the screen finishes and opens the pay screen for the same order.
        await(activity::isFinishing);
        Intent pay = started();
        assertEquals(IQProductPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("OrderId"));
    }

    @Test
    public void theReportIsUnlockedOnlyOnceItsOrderIsPaid() throws Exception {
        String orderId = order();
        ActivityController<IQProductPayActivity> controller = open(IQProductPayActivity.class, "OrderId", orderId);
        IQProductPayActivity activity = controller.get();
        await(() -> activity.getPayInfo() != null);
        // The seeded order has pay info with a sale price of 29.90, while the dialog below shows
        // the original price of 99.00.
        assertEquals("限时价：¥29.90", text(activity.getWindow().getDecorView(), R.id.tvSalePrice));

        tap(activity.findViewById(R.id.btnUnLock));
        // Here the pay dialog is tagged with the activity's name.
        OrderPayDialog dialog = (OrderPayDialog) activity.getSupportFragmentManager().findFragmentByTag("IQProductPayActivity");
        RecyclerView channels = dialog.getView().findViewById(R.id.rvPayChannel);
        await(() -> channels.getChildCount() == 2);
        assertEquals("¥99.00", text(dialog.getView(), R.id.tvOriginalPrice));
        // the offer's countdown from 12 hours shows its digits as it ticks
        await(() -> "59".equals(text(dialog.getView(), com.velviria.guide.R.id.countDownSecond)));
        // The hours read 11 once the seconds read 59, one tick below 12 hours.
        assertEquals("11", text(dialog.getView(), com.velviria.guide.R.id.countDownHour));
        tap(channels.getChildAt(1));
        await(() -> server.requests.contains("POST /pay/order/launch"));
        settle();
        assertNotNull(started()); // the pay page, outside the app

        // Resuming while the order is still unpaid must start nothing, which shows the page checks
        // on resume and stays put.
        controller.pause();
        controller.resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        settle();
        assertEquals(null, started());

        // After the server marks the order paid, the same pause and resume makes the page finish
        // and open the report in SeltevoWebBrowerActivity.
        server.markPaid(orderId);
        controller.pause();
        controller.resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        settle();
        await(activity::isFinishing);
        Intent result = started();
        assertEquals(cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void anUnknownOrderShowsTheErrorInPlaceOfTheReport() throws Exception {
        // The server holds no order called nope, so the page's list shows a retry text and the 404
        // status, and the unlock button is hidden.
        IQProductPayActivity activity = open(IQProductPayActivity.class, "OrderId", "nope").get();
        PullRecyclerView page = activity.findViewById(R.id.pullView);
        await(() -> texts(page, -1, new ArrayList<>()).stream().anyMatch(t -> t.getText().toString().contains("点击重试")));
        assertTrue(texts(page, -1, new ArrayList<>()).stream().anyMatch(t -> t.getText().toString().contains("404")));
        assertEquals(View.GONE, activity.findViewById(R.id.btnUnLock).getVisibility());
    }

    @Test
    public void theNewUserDialogOpensTheIqTestOrDispatchesItsAction() throws Exception {
        // A bare FragmentActivity hosts the dialogs, so no other screen logic runs around them.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewUserDialog dialog = new NewUserDialog();
        dialog.setBean(new NewUserDialogBean());
        // When the bean has a productId, tapping the image starts a screen with that id as ID.
        dialog.getBean().productId = "zhi_shang_ping_gu";
        dialog.show(host.getSupportFragmentManager(), "new");
        ShadowLooper.idleMainLooper();
        assertNotNull(((android.widget.ImageView) dialog.getView().findViewById(R.id.ivNewUser)).getDrawable());
        tap(dialog.getView().findViewById(R.id.ivNewUser));
        assertEquals("zhi_shang_ping_gu", started().getStringExtra("ID"));

        NewUserDialog web = new NewUserDialog();
        web.setBean(new NewUserDialogBean());
        // When the bean has action 101 and no productId, the tap launches a component in this
        // app's package. Afterwards the dialog counts as closed if it is detached, has no dialog,
        // or its dialog is no longer showing.
        web.getBean().action = "101";
        web.show(host.getSupportFragmentManager(), "web");
        ShadowLooper.idleMainLooper();
        tap(web.getView().findViewById(R.id.ivNewUser));
        Intent launched = started();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), launched.getComponent().getPackageName());
        assertTrue(web.isDetached() || web.getDialog() == null || !web.getDialog().isShowing());
    }
}
