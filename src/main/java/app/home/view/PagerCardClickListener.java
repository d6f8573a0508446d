package app.home.view;

import android.content.Context;
import android.os.Bundle;

import app.seltevo.util.ActivityNavigator;
import app.seltevo.util.EventTracker;

import cn.lannoro.lib_code.activity.PsychologyClassifyActivity;
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;

import com.velviria.pagerCard.view.PagerCardView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.pager.model.CardData;

import oms.mmc.web.WebIntentParams;

public final class PagerCardClickListener implements PagerCardView.OnPagerCardListener<CardData> {
    public final HomeFragment home;

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onItemClick(CardData cardData, int i, int i2) {
        switch (i) {
            case 0:
                EventTracker.trackEvent(EventTracker.INSTANCE, new String[0], null, 2);
                break;
            case 1:
                EventTracker.trackEvent(EventTracker.INSTANCE, new String[0], null, 2);
                break;
            case 2:
                EventTracker.trackEvent(EventTracker.INSTANCE, new String[0], null, 2);
                break;
            case 3:
                EventTracker.trackEvent(EventTracker.INSTANCE, new String[0], null, 2);
                break;
            case 4:
                EventTracker.trackEvent(EventTracker.INSTANCE, new String[0], null, 2);
                break;
            case 5:
                EventTracker.trackEvent(EventTracker.INSTANCE, new String[0], null, 2);
                break;
            case 6:
                EventTracker.trackEvent(EventTracker.INSTANCE, new String[0], null, 2);
                break;
            case 7:
                EventTracker.trackEvent(EventTracker.INSTANCE, new String[0], null, 2);
                break;
            default:
                break;
        }
        if (cardData != null) {
            String action = cardData.action;
            Intrinsics.checkNotNullExpressionValue((Object) action, "pagerCardBean.action");
            if (!StringsKt.startsWith(action, "https://", false)) {
                String action2 = cardData.action;
                Intrinsics.checkNotNullExpressionValue((Object) action2, "pagerCardBean.action");
                if (!StringsKt.startsWith(action2, "http://", false)) {
                    String action3 = cardData.action;
                    Intrinsics.checkNotNullExpressionValue((Object) action3, "pagerCardBean.action");
                    // "tag:<type>" opens the classify screen for that type
                    if (StringsKt.startsWith(action3, "tag:", false)) {
                        String action4 = cardData.action;
                        Intrinsics.checkNotNullExpressionValue((Object) action4, "pagerCardBean.action");
                        String typeStr = (String) StringsKt.split(action4, new String[]{":"}, false, 0).get(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("typeStr", typeStr);
                        ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, this.home.getContext(), PsychologyClassifyActivity.class, bundle, 0, 8);
                    }
                    return;
                }
            }
            Context context = this.home.getContext();
            String url = cardData.action;
            Intrinsics.checkNotNullExpressionValue((Object) url, "pagerCardBean.action");
            if (url == null) {
                Intrinsics.checkNotNullParameter(null, "url");
                throw null;
            }
            if (context != null) {
                WebIntentParams webIntentParams = new WebIntentParams();
                webIntentParams.mChannel = "YOUR_CHANNEL_ID";
                webIntentParams.isgm = false;
                webIntentParams.mAppSpell = "";
                webIntentParams.mUrl = url;
                webIntentParams.mProductId = "YOUR_PRODUCT_ID";
                webIntentParams.mTitle = "";
                SeltevoWebBrowerActivity.launch(context, webIntentParams);
            }
        }
    }

    public PagerCardClickListener(HomeFragment homeFragment) {
        this.home = homeFragment;
    }
}
