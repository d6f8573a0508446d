/*
 * Primary button of the cancel notice. It dismisses the notice, records the click with the
 * analytics agent and StatHelper, and sets userNavigated. It then opens the service contact
 * through WeixinAlipayLauncher.contactHandler when one is set.
 */
package pay.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import lib.common.util.StatHelper;

/**
 * The cancelled payment's notice: closes it and, when the app has one, opens customer service.
 */
public class CancelPrimaryClickListener implements View.OnClickListener {
    private final PayFragment fragment;

    public CancelPrimaryClickListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelDialog.dismiss();
        MobclickAgent.onEvent(fragment.getActivity(), "V3_Pay_Feed", "弹框点击");
        StatHelper.log("V3_Pay_Feed", "弹框点击");
        fragment.userNavigated = true;
        // Without a contact handler, the click only closes the notice and records it.
        if (null != WeixinAlipayLauncher.contactHandler) {
            WeixinAlipayLauncher.contactHandler.openServiceContact(fragment.getActivity());
        }
    }
}
