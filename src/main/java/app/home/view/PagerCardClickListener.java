/*
 * Routes clicks on pager cards for the home fragment. A click with index 0 to 7 is tracked, then
 * the card's action picks the target: http(s) actions open in the in-app browser, and "tag:"
 * actions open the classify screen with the text after the first colon. Any other action, or a
 * null card, does nothing more. The page-change callbacks are empty.
 */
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
    /**
     * Supplies the Context for launches. A detached fragment gives null, which drops browser
     * launches but is still passed to ActivityNavigator for tag actions.
     */
    public final HomeFragment home;

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onItemClick(CardData cardData, int index, int page) {
        // Every case makes the same trackEvent call. Indexes outside 0 to 7 go untracked, and the
        // page argument is never used.
        switch (index) {
            case 0:
                EventTracker.trackEvent();
                break;
            case 1:
                EventTracker.trackEvent();
                break;
            case 2:
                EventTracker.trackEvent();
                break;
            case 3:
                EventTracker.trackEvent();
                break;
            case 4:
                EventTracker.trackEvent();
                break;
            case 5:
                EventTracker.trackEvent();
                break;
            case 6:
                EventTracker.trackEvent();
                break;
            case 7:
                EventTracker.trackEvent();
                break;
            default:
                break;
        }
        if (cardData != null) {
            String action = cardData.action;
            // A null action throws NullPointerException from this check, and nothing here catches
            // it.
            Intrinsics.checkNotNullExpressionValue(action, "pagerCardBean.action");
            if (!StringsKt.startsWith(action, "https://", false)) {
                if (!StringsKt.startsWith(action, "http://", false)) {
                    // "tag:<type>" opens the classify screen for that type
                    if (StringsKt.startsWith(action, "tag:", false)) {
                        // Example: "tag:5" gives typeStr "5", "tag:a:b" gives "a", and a bare
                        // "tag:" gives an empty string, because the split keeps trailing empty
                        // parts.
                        String typeStr = StringsKt.split(action, new String[]{":"}, false, 0).get(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("typeStr", typeStr);
                        ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, this.home.getContext(), PsychologyClassifyActivity.class, bundle, 0, 8);
                    }
                    return;
                }
            }
            Context context = this.home.getContext();
            String url = cardData.action;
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

    public PagerCardClickListener(HomeFragment home) {
        this.home = home;
    }
}
