/*
 * Robolectric tests for the oms.mmc payment dialogs and the network dialog. Each test builds one
 * dialog on a shared activity and wires its listeners to lists or counters. It then shows the
 * dialog, drives it through its views by id, and checks the texts, visibilities and listener calls
 * that result. The multi-pay test walks through a worked sum of item prices. The network test
 * checks the Wi-Fi state and the toasts before and after the main looper is advanced.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The oms.mmc pay and network dialogs, each shown and used once. */
@RunWith(RobolectricTestRunner.class)
public class MMCPayAndNetworkDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theMultiPayDialogSumsTheCheckedItemsAndHandsThemOnAtConfirm() {
        List<List<MultiPayDialog.MultiPayData>> confirmed = new ArrayList<>();
        MultiPayDialog dialog = new MultiPayDialog(activity, confirmed::add);
        // The fourth constructor argument marks an item as already bought; the other extra
        // arguments are the same for all three items.
        MultiPayDialog.MultiPayData love = new MultiPayDialog.MultiPayData("爱情", 6f, -1f, false, null);
        MultiPayDialog.MultiPayData career = new MultiPayDialog.MultiPayData("事业", 8f, -1f, false, null);
        MultiPayDialog.MultiPayData bought = new MultiPayDialog.MultiPayData("财运", 5f, -1f, true, null);
        // With every item checked, the dialog shows this package price instead of the sum 6 + 8 =
        // 14.
        dialog.setPayAllMoney(10f);
        dialog.setDatas(List.of(love, career));
        dialog.show();
        Button confirm = dialog.findViewById(R.id.mmwidget_multi_pay_button);
        // every item checked: the package price
        assertEquals("确认支付 10.00元", confirm.getText().toString());

        ListView list = dialog.findViewById(R.id.mmwidget_multi_pay_list);
        // A ListView creates its row views only on layout, so it is measured and laid out before a
        // row can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 800);
        // Clicking row 1 unchecks career, which leaves only love at 6.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("确认支付 6.00元", confirm.getText().toString());

        // a bought item is never counted, and the package price no longer applies
        dialog.setDatas(List.of(love, career, bought));
        // Career is checked again directly on its data: the total is 6 + 8 = 14, the bought 5 is
        // left out and the package price of 10 is not applied.
        career.isCheck = true;
        assertEquals(14f, dialog.getCheckTotalMoney(), 0f);

        confirm.performClick();
        // Only the checked items that are not bought reach the listener, in list order, and the
        // dialog then closes.
        assertEquals(List.of(List.of(love, career)), confirmed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSinglePayDialogShowsThePriceAndReportsTheConfirm() {
        int[] confirms = {0};
        SinglePayDialog dialog = new SinglePayDialog(activity, () -> confirms[0]++);
        // The shown amount keeps the float's own form, 19.9, while the button text formats it to
        // two decimals.
        dialog.setShopMessage("八字详批", 19.9f);
        dialog.show();
        assertEquals("19.9", ((TextView) dialog.findViewById(R.id.mmwidget_multi_pay_money_text)).getText().toString());
        Button confirm = dialog.findViewById(R.id.mmwidget_multi_pay_button);
        assertEquals("确认支付 19.90元", confirm.getText().toString());
        confirm.performClick();
        assertEquals(1, confirms[0]);
    }

    @Test
    public void theInlandPayDialogOffersTheChannelsNotHidden() {
        List<String> picked = new ArrayList<>();
        InlandPayDialog dialog = new InlandPayDialog(activity, R.style.OMSMMCDialog);
        dialog.setAliPayOnClick(v -> picked.add("alipay"));
        dialog.setWxPayOnClick(v -> picked.add("wx"));
        dialog.setPayCancel(v -> picked.add("cancel"));
        // Hides the MMPay channel; Alipay and WeChat stay, since both have listeners.
        dialog.setHideMMPay();
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.oms_mmc_mmpay_layout).getVisibility());
        // union pay without a listener is not offered
        assertEquals(View.GONE, dialog.findViewById(R.id.oms_mmc_unionpay_layout).getVisibility());
        dialog.findViewById(R.id.oms_mmc_wxpay_layout).performClick();
        // The wait layout reports through the cancel listener.
        dialog.findViewById(R.id.oms_mmc_wait_layout).performClick();
        assertEquals(List.of("wx", "cancel"), picked);
    }

    @Test
    public void theNetworkDialogTurnsWifiOnAndClosesWithANotice() {
        NetWordDialog dialog = new NetWordDialog(activity, R.style.OMSMMCDialog);
        dialog.show();
        // Wi-Fi is turned off first, so the toggle has something to turn on.
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        dialog.findViewById(R.id.oms_mmc_toggle_wifi).performClick();
        assertEquals("正在开启网络…", ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.isWifiEnabled());
        assertTrue(dialog.animWifiDrawable.isRunning());
        // Six seconds of looper time are run so that the delayed close and the second toast both
        // happen.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("网络已开启", ShadowToast.getTextOfLatestToast());
    }
}
