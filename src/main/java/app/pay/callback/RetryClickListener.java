/*
 * Retry button of the retry dialog: asks the pay object to check the payment status again, then
 * logs the click to analytics.
 */
package app.pay.callback;

import android.content.DialogInterface;

import com.talvavan.pay.singlepay.MMCV3Pay;
import com.umeng.analytics.MobclickAgent;

/**
 * 重试弹框“重试”按钮监听器
 */
public class RetryClickListener implements DialogInterface.OnClickListener {
    public final MMCV3Pay pay;

    public RetryClickListener(MMCV3Pay pay) {
        this.pay = pay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        pay.checkPayStatus();
        MobclickAgent.onEvent(pay.activity, "mmc_v3_pay", "重试弹框--点击重试");
    }
}
