/*
 * Robolectric tests for the payment cashier, PayActivity, run against the API server from
 * WithApiServer, whose orders map the tests read and change. A test opens the cashier with a JSON
 * parameter string, the way a page's pay call would, and lets its requests settle. It then checks
 * the product, price, countdown, coupon and channel views, or goes on to pick a coupon and
 * confirm. It then checks the order the server received and the result the activity set. The
 * coupon picker runs as a second activity whose result is passed back by hand. The last test
 * checks the common query parameters added to any built request.
 */
package pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.R;
import com.talvavan.pay.coupon.PayCouponActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.HttpUrl;
import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest extends WithApiServer {
    /**
     * Kept so that later steps can pause and resume the same cashier.
     */
    private ActivityController<PayActivity> controller;

    /** The cashier as a page's pay call opens it, with these pay parameters, once its requests are answered. */
    private PayActivity open(String params) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("com_velviria_pay_intent_params", params);
        // setup() runs create, start and resume, which send the cashier's first requests; settle()
        // lets them be answered.
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Test 1001 (on sale: 19.90 instead of 59.00) for user 10001, who holds two coupons. */
    private static final String PRODUCTS = "{\"appId\":\"YOUR_APP_ID\",\"userId\":\"10001\",\"productString\":\"[{\\\"id\\\":\\\"1001\\\"}]\","
            + "\"useCoupon\":true,\"couponAppId\":\"tzxl\"}";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the coupon picker from the coupon row, picks the coupon of that row, and hands the answer back. */
    private static void pickCoupon(PayActivity activity, int row) throws Exception {
        tap(activity.findViewById(R.id.pay_coupon_lay));
        // The coupon row must start the picker for a result; that same intent is used to build the
        // picker.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayCouponActivity.class.getName(), request.getComponent().getClassName());
        PayCouponActivity picker = Robolectric.buildActivity(PayCouponActivity.class, request).setup().get();
        settle();
        // The picker's list is the first child of its content frame, so it is reached by position
        // and not by id.
        ListView coupons = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Laid out so that its row views exist for the click.
        coupons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        coupons.layout(0, 0, 1000, 1000);
        coupons.performItemClick(coupons.getChildAt(row), row, row);
        assertTrue(picker.isFinishing());
        // The picker's result intent is delivered to the cashier by hand with RESULT_OK, as on a
        // normal return.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
    }

    private JsonObject onlyNewOrder(int before) {
        // Exactly one order must have been created since before was read.
        assertEquals(before + 1, server.orders.size());
        // Takes the entry at position before in the map's iteration order, which is the new order
        // when the map keeps insertion order.
        return (JsonObject) server.orders.values().toArray()[before];
    }

    @Test
    public void theCashierShowsTheProductsPricesChannelsAndCoupons() throws Exception {
        PayActivity activity = open(PRODUCTS);
        assertEquals("性格色彩测试", text(activity, R.id.pay_info_name));
        assertEquals("价格：¥59", text(activity, R.id.pay_info_price));
        // 59 − 19.9 = 39.1 off the list price.
        assertEquals("优惠：-39.1", text(activity, R.id.pay_price_discount));
        assertEquals("实付：¥19.9", text(activity, R.id.pay_price_final));
        // the sale ends in 48 hours
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_time_lay).getVisibility());
        // 48 hours less the moment already passed, so the countdown reads 47:59 and some seconds.
        assertTrue(text(activity, R.id.pay_time_count), text(activity, R.id.pay_time_count).startsWith("47:59:"));
        assertEquals("2张可用", text(activity, R.id.pay_coupon_text));
        ListView channels = activity.findViewById(R.id.pay_list_view);
        // Two channels are offered; row 1 is the H5 channel that orderByH5 picks.
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals(View.VISIBLE, channels.getVisibility());
        assertNotNull(loaded(activity.findViewById(R.id.pay_introducer_img)));
    }

    @Test
    public void aCouponLowersThePriceAndTheOrderIsMadeAtIt() throws Exception {
        PayActivity activity = open(PRODUCTS);
        pickCoupon(activity, 1);
        assertEquals("已选择：五折券", text(activity, R.id.pay_coupon_text));
        // Row 1 is the half-price coupon: 19.9 × 0.5 = 9.95, and 59 − 9.95 = 49.05 off.
        assertEquals("实付：¥9.95", text(activity, R.id.pay_price_final));
        assertEquals("优惠：-49.05", text(activity, R.id.pay_price_discount));

        int before = server.orders.size();
        tap(activity.findViewById(R.id.pay_confirm_btn));
        settle();
        // The server must receive the coupon price as the order amount.
        assertEquals("9.95", onlyNewOrder(before).get("amount").getAsString());
    }

    @Test
    public void aCouponOnAnExistingOrderAdjustsItsPriceBeforeThePayment() throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "pay-order-1");
        order.addProperty("product_id", "1002");
        order.addProperty("user_id", "10001");
        order.addProperty("status", "unpaid");
        // The order is placed on the server first, so the cashier loads its product through
        // orderId instead of a product list.
        server.orders.put("pay-order-1", order);
        PayActivity activity = open("{\"appId\":\"YOUR_APP_ID\",\"userId\":\"10001\",\"orderId\":\"pay-order-1\",\"orderPlatformid\":1,"
                + "\"useCoupon\":true,\"couponAppId\":\"tzxl\"}");
        assertEquals("恋爱人格分析", text(activity, R.id.pay_info_name));
        pickCoupon(activity, 0);
        // 29.90 less the 5 off of a price of at least 10
        assertEquals("实付：¥24.9", text(activity, R.id.pay_price_final));
        tap(activity.findViewById(R.id.pay_confirm_btn));
        settle();
        // Both the price adjustment and the payment launch must reach the server.
        awaitRequest("GET /api/v1/orders/adjustprice");
        awaitRequest("POST /pay/order/launch");
        // order is the server's own object, so the amount the server stored shows here.
        assertEquals("24.90", order.get("amount").getAsString());
    }

    @Test
    public void anUnpaidPaymentShowsTheNoticeAndSetsNoResult() throws Exception {
        PayActivity activity = open(PRODUCTS);
        int before = server.orders.size();
        tap(activity.findViewById(R.id.pay_confirm_btn));
        settle();
        // the app channel answers unpaid; the order is asked for three times, a second apart
        for (int i = 0; i < 3; i++) {
            // Each pass advances one second of looper time for the next query and lets its answer
            // arrive.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            settle();
        }
        assertEquals("unpaid", onlyNewOrder(before).get("status").getAsString());
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The notice is a PayDialog left open over the cashier.
        assertTrue(notice instanceof PayDialog && notice.isShowing());
        assertEquals("支付未成功，如已扣款请联系客服", ((PayDialog) notice).messageText.getText().toString());
        assertFalse(activity.isFinishing());
        // An unpaid order leaves the result at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Orders through the H5 channel, whose page opens outside the app; the new order's id. */
    private String orderByH5(PayActivity activity) throws Exception {
        ListView channels = activity.findViewById(R.id.pay_list_view);
        // Row 1 of the channel list is the H5 channel.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        int before = server.orders.size();
        tap(activity.findViewById(R.id.pay_confirm_btn));
        settle();
        // The H5 page opens through a VIEW intent, outside the app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        return onlyNewOrder(before).get("order_id").getAsString();
    }

    @Test
    public void anOrderPaidWhileAwayEndsTheCashierWithItsResult() throws Exception {
        PayActivity activity = open(PRODUCTS);
        // the user pays on the H5 page and comes back
        String orderId = orderByH5(activity);
        // The server marks the order paid while the cashier is away.
        server.markPaid(orderId);
        // Resuming makes the cashier query the order again.
        controller.pause().resume();
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // pay_status 2, with the order's JSON in pay_order_data, is what the caller receives.
        assertEquals(2, result.getIntExtra("pay_status", 0));
        assertEquals(orderId, new JSONObject(result.getStringExtra("pay_order_data")).getString("order_id"));
    }

    @Test
    public void anOrderTheQueryCannotFindAfterThePaymentShowsTheNotice() throws Exception {
        PayActivity activity = open(PRODUCTS);
        // Removing the new order makes every later query miss it.
        server.orders.remove(orderByH5(activity));
        controller.pause().resume();
        settle();
        // Three query rounds a second apart, as in the unpaid case.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            settle();
        }
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PayDialog && notice.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutPayParametersTheCashierCloses() throws Exception {
        // A null parameter string makes the cashier close as soon as it is opened.
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void everyRequestCarriesTheHttpManagersCommonParameters() {
        // generateRequest builds the request without sending it, so the URL with its added
        // parameters can be read.
        HttpUrl url = new GetRequest<>("https://alpha.example/pay/order").generateRequest().url();
        assertEquals("app_az_2069", url.queryParameter("mmc_channel"));
        assertEquals("YOUR_APP_ID", url.queryParameter("mmc_appid"));
        assertEquals("Android", url.queryParameter("mmc_platform"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), url.queryParameter("mmc_package"));
        // These values vary with the device and setup, so only their presence is checked.
        for (String key : new String[]{"mmc_lang", "mmc_devicesn", "mmc_code_tag", "mmc_operate_tag"}) {
            assertNotNull(key, url.queryParameter(key));
        }
    }
}
