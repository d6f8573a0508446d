/*
 * Handles a tap on an order row and first records an event through EventTracker. An order with an
 * empty order_attributes list opens QuestionActivity with its id, product id and name. Any other
 * order opens its result page in SeltevoWebBrowerActivity. The order is read from the adapter's
 * current list at click time, using the position captured at bind time.
 */
package app.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.config.DebugConfig;
import app.seltevo.util.ActivityNavigator;
import app.seltevo.util.EventTracker;

import cn.lannoro.lib_code.activity.QuestionActivity;
import cn.lannoro.lib_code.bean.UserOrderBean;
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;

import com.velviria.lib_code.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import oms.mmc.web.WebIntentParams;

public final class OrderClickListener implements View.OnClickListener {

    public final OrderAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // Tracked before any lookup, so a tap is recorded even when reading the order then throws.
        EventTracker.trackEvent();
        List<? extends UserOrderBean> list = adapter.orders;

        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (list.get(position).getOrder_attributes().size() == 0) {
            String url;
            if (!DebugConfig.debug) {
                url = "https://www.service.example/result?order_id=*orderId*&product_id=";
            } else {
                url = "http://test.service.example/result?order_id=*orderId*&product_id=";
            }
            String id = list.get(position).getId();
            Intrinsics.checkNotNullExpressionValue(id, "orderList!!.get(position).id");
            StringsKt.replace(url, "*orderId*", id, false);
            list.get(position).getProduct_id();

            Bundle bundle = new Bundle();
            bundle.putString("orderId", list.get(position).getId());
            bundle.putString("productId", list.get(position).getProduct_id());
            bundle.putString("intentTitle", list.get(position).getSite_positions().getName());
            // The question screen receives the bundle keys orderId, productId and intentTitle.
            ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, adapter.context, QuestionActivity.class, bundle, 0, 8);
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            String baseUrl;
            // DebugConfig.debug chooses the test host over the production one. Both bases end in
            // product_id=, so the product id can be appended.
            if (!DebugConfig.debug) {
                baseUrl = "https://www.service.example/result?order_id=*orderId*&product_id=";
            } else {
                baseUrl = "http://test.service.example/result?order_id=*orderId*&product_id=";
            }
            String id = list.get(position).getId();
            Intrinsics.checkNotNullExpressionValue(id, "orderList!!.get(position).id");
            // The *orderId* token becomes the order id and the product id follows it: id 77 and
            // product 12 give ...order_id=77&product_id=12.
            stringBuilder.append(StringsKt.replace(baseUrl, "*orderId*", id, false));
            stringBuilder.append(list.get(position).getProduct_id());

            String resultUrl = stringBuilder.toString();
            Context context = adapter.context;
            // The web page's title comes from a string resource and is read only when a context
            // exists.
            String title = context != null ? context.getString(R.string.psyresult_activity_toolbar_title) : null;

            // Without a context the web page is not opened.
            if (context != null) {
                WebIntentParams webIntentParams = new WebIntentParams();
                webIntentParams.mChannel = "YOUR_CHANNEL_ID";
                webIntentParams.isgm = false;
                webIntentParams.mAppSpell = "";
                webIntentParams.mUrl = resultUrl;
                webIntentParams.mProductId = "YOUR_PRODUCT_ID";
                webIntentParams.mTitle = title;
                SeltevoWebBrowerActivity.launch(context, webIntentParams);
            }
        }
    }

    public OrderClickListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
