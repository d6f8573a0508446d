/*
 * Cancel button of the retry dialog: tells the caller the payment was cancelled, resets the pay
 * object, then logs the click to analytics.
 */
package app.pay.callback;

import android.content.DialogInterface;

import com.talvavan.pay.singlepay.MMCV3Pay;
import com.umeng.analytics.MobclickAgent;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final MMCV3Pay pay;

    public CancelClickListener(MMCV3Pay pay) {
        this.pay = pay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        pay.callback.onCancel();
        pay.reset();
        MobclickAgent.onEvent(pay.activity, "mmc_v3_pay", "重试弹框--点击取消");
    }
}
