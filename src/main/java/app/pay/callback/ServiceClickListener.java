/*
 * Contact-service button of the retry dialog. It opens customer service only when a handler has
 * been set on WeixinAlipayLauncher, then resets the pay object and logs the click. Unlike the
 * cancel button, it does not notify the caller's PayCallback.
 */
package app.pay.callback;

import android.content.DialogInterface;

import com.talvavan.pay.singlepay.MMCV3Pay;
import com.umeng.analytics.MobclickAgent;

import pay.fragment.WeixinAlipayLauncher;

public class ServiceClickListener implements DialogInterface.OnClickListener {
    public final MMCV3Pay pay;

    public ServiceClickListener(MMCV3Pay pay) {
        this.pay = pay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 打开客服入口（若已设置）
        if (WeixinAlipayLauncher.customerServiceHandler != null) {
            WeixinAlipayLauncher.customerServiceHandler.openCustomerService(pay.activity);
        }
        pay.reset();
        MobclickAgent.onEvent(pay.activity, "mmc_v3_pay", "重试弹框--点击联系客服");
    }
}
