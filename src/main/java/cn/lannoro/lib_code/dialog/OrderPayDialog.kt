/*
 * Shows a payment dialog for either a PayInfoBean or a CourseBean, with a 12-hour countdown and a
 * list of payment channels. On view creation it fills the title and price texts from the product,
 * starts the countdown, builds the channel adapter and asks the presenter, to which this dialog is
 * attached as PayChannelView, to load channels. The presenter's showPayChannelList call then fills
 * the adapter. Picking a channel reports Alipay or WeChat through payWayCallback, logs an event
 * and closes the dialog. onDismiss stops the countdown on every close path.
 */
package cn.lannoro.lib_code.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.adapter.PayChannelAdapter
import app.lib.code.mvp.view.PayChannelView
import app.lib.common.config.AppConfig
import app.main.App
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.PayInfoBean
import cn.lannoro.lib_code.mvp.presenter.PayChannelPresenter
import cn.lannoro.lib_public.base.fragmengDialog.BaseFragmentDialog
import com.talvavan.pay.model.PayChannelModel
import com.talvavan.pay.singlepay.MMCV3Pay
import com.velviria.lib_code.R
import com.velviria.timer.CountDownView
import com.umeng.analytics.MobclickAgent
import lib.common.util.StatHelper
import kotlinx.android.synthetic.main.order_pay_dialog.*
import util.ext.dpToPx

class OrderPayDialog(
        private val product: Any,
        private val payWayCallback: PayWayCallback
) : BaseFragmentDialog(), PayChannelView {

    interface PayWayCallback {
        fun onPayWaySelected(payWay: MMCV3Pay.PayWay)
    }

    /**
     * Created lazily on first use, which is the attachView call in onViewCreated.
     */
    private val mPresenter by lazy { PayChannelPresenter() }

    /**
     * Stays null until onViewCreated, so a channel list that arrives earlier is dropped by
     * showPayChannelList.
     */
    private var channelAdapter: PayChannelAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.order_pay_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter.attachView(this)
        // A product of any other type leaves the title and price views as the layout defines them.
        // The countdown and the channel loading still run.
        when (product) {
            is PayInfoBean -> {
                tvTitle.text = product.name
                // A null amount is formatted as an empty string, so only the currency text shows.
                tvPrice.superText = getString(R.string.currency, product.amount ?: "")
                tvOriginalPrice.superText = getString(R.string.currency, product.origin_amount ?: "")
            }
            is CourseBean -> {
                tvTitle.text = product.title
                // Only the course branch clears the subtitle and sets the price label; the
                // PayInfoBean branch keeps the layout's text.
                tvSubTitle.text = ""
                tvPriceDesc.setText(R.string.dialog_pay_course_price)
                tvPrice.superText = getString(R.string.currency, product.price ?: "")
                tvOriginalPrice.superText = getString(R.string.currency, product.origin_price ?: "")
            }
        }
        // The countdown runs for 12 hours. It is stopped in onDismiss.
        payDialogCountDown.setHour(12)
        payDialogCountDown.start()
        channelAdapter = PayChannelAdapter().apply {
            listener = object : PayChannelAdapter.PayChannelListener {
                override fun onChannelSelected(payType: String, index: Int, extra: String) {
                    // Every choice closes the dialog, but only the two Alipay and two WeChat type
                    // strings reach payWayCallback. Any other type closes without a callback.
                    when (payType) {
                        //zhifubao
                        "alipay_app", "alipay_wap" -> {
                            trackEvent("v120_faxian_seltevo_goumai_zhifubao")
                            payWayCallback.onPayWaySelected(MMCV3Pay.PayWay.ALIPAY)
                            dismiss()
                        }
                        //weixin
                        "wechat_h5", "wechat_app" -> {
                            trackEvent("v120_faxian_seltevo_goumai_weixin")
                            payWayCallback.onPayWaySelected(MMCV3Pay.PayWay.WEIXIN)
                            dismiss()
                        }
                        else -> dismiss()
                    }
                }
            }
        }
        rvPayChannel.layoutManager = LinearLayoutManager(context)
        rvPayChannel.adapter = channelAdapter
        // Uses the activity as context when there is one. If the dialog has neither an activity
        // nor a context, the !! throws. An untagged dialog passes an empty tag.
        mPresenter.getPayChannelList(activity ?: context!!, tag ?: "", AppConfig.payAppId)
    }

    override fun showPayChannelList(list: List<PayChannelModel>) {
        // The whole list is replaced, so all rows are redrawn.
        channelAdapter?.apply { payChannels = list; notifyDataSetChanged() }
    }

    /**
     * 300 dp converted to pixels.
     */
    override val dialogWidth: Int get() = 300.dpToPx()


    // Runs whether the dialog is cancelled or closed by a picked channel. If cancelling the timer
    // fails, the error is only logged, and super.onDismiss still runs so the dialog closes.
    override fun onDismiss(dialog: DialogInterface) {
        val countDownView: CountDownView = payDialogCountDown
        // stop the running countdown
        try {
            countDownView.timer?.cancel()
        } catch (e: Exception) {
            Log.e("kitView", e.localizedMessage)
        }
        super.onDismiss(dialog)
    }

    override val dialogHeight: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun setupDialogWindow(dialog: Dialog) {
        super.setupDialogWindow(dialog)
        // A touch outside the dialog does not close it, so the user must pick a channel or cancel
        // some other way.
        dialog.setCanceledOnTouchOutside(false)
    }
}

/** Sends a Umeng event; a second id, if given, is sent as the event label. */
private fun trackEvent(vararg ids: String) {
    val context: Context = App.getInstance()
    if (!StatHelper.disabled) {
        // Only one or two ids are handled. Zero or three or more ids send and log nothing, and a
        // disabled StatHelper skips both.
        if (ids.size == 1) {
            MobclickAgent.onEvent(context, ids[0])
            StatHelper.log("\u7edf\u8ba1", ids[0])
        }
        if (ids.size == 2) {
            StatHelper.log("\u7edf\u8ba1", "${ids[0]},${ids[1]}")
            MobclickAgent.onEvent(context, ids[0], ids[1])
        }
    }
}
