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
        EventTracker.trackEvent(EventTracker.INSTANCE, new String[]{}, null, 2);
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

            List<? extends UserOrderBean> list2 = adapter.orders;
            if (list2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String id = list2.get(position).getId();
            Intrinsics.checkNotNullExpressionValue(id, "orderList!!.get(position).id");
            StringsKt.replace(url, "*orderId*", id, false);

            List<? extends UserOrderBean> list3 = adapter.orders;
            if (list3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            list3.get(position).getProduct_id();

            Bundle bundle = new Bundle();
            Bundle bundle2 = bundle;
            List<? extends UserOrderBean> list4 = adapter.orders;
            if (list4 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            bundle2.putString("orderId", list4.get(position).getId());

            List<? extends UserOrderBean> list5 = adapter.orders;
            if (list5 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            bundle2.putString("productId", list5.get(position).getProduct_id());

            List<? extends UserOrderBean> list6 = adapter.orders;
            if (list6 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            bundle2.putString("intentTitle", list6.get(position).getSite_positions().getName());
            ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, adapter.context, QuestionActivity.class, bundle2, 0, 8);
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            String baseUrl;
            if (!DebugConfig.debug) {
                baseUrl = "https://www.service.example/result?order_id=*orderId*&product_id=";
            } else {
                baseUrl = "http://test.service.example/result?order_id=*orderId*&product_id=";
            }

            List<? extends UserOrderBean> list7 = adapter.orders;
            if (list7 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String id = list7.get(position).getId();
            Intrinsics.checkNotNullExpressionValue(id, "orderList!!.get(position).id");
            stringBuilder.append(StringsKt.replace(baseUrl, "*orderId*", id, false));
            List<? extends UserOrderBean> list8 = adapter.orders;
            if (list8 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            stringBuilder.append(list8.get(position).getProduct_id());

            String resultUrl = stringBuilder.toString();
            Context context = adapter.context;
            String string = context != null ? context.getString(R.string.psyresult_activity_toolbar_title) : null;
            String webUrl = resultUrl;

            if (webUrl == null) {
                Intrinsics.checkNotNullParameter(null, "url");
                throw null;
            }
            if (context != null) {
                String str = "YOUR_CHANNEL_ID";
                WebIntentParams webIntentParams = new WebIntentParams();
                webIntentParams.mChannel = str;
                webIntentParams.isgm = false;
                webIntentParams.mAppSpell = "";
                webIntentParams.mUrl = webUrl;
                webIntentParams.mProductId = "YOUR_PRODUCT_ID";
                webIntentParams.mTitle = string;
                SeltevoWebBrowerActivity.launch(context, webIntentParams);
            }
        }
    }

    public OrderClickListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
