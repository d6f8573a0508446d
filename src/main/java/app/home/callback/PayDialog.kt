/*
 * Shows a payment dialog for one product: its name, its current and original price, a list of
 * payment channels and a countdown. onActivityCreated sets up the channel list with this dialog as
 * the listener, asks for the channels and fills the views. Picking a channel maps its mark to
 * Alipay or WeChat and posts an order for productId to the orders URL. onPayFinished and
 * onPayFailed close the host's loading dialog and this dialog, then pass the outcome to callback.
 * Views are looked up once through findCachedView and kept in viewCache until the view is
 * destroyed.
 */
package app.home.callback

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.PayChannelAdapter

import app.paging.ResponseHandler
import app.config.ApiUrls
import app.dialog.LoadingDialog
import app.ui.dialog.base.BaseDialog
import app.seltevo.util.EventTracker
import cn.lannoro.lib_code.activity.PsychologyDetailActivity
import cn.lannoro.lib_code.bean.ProductDetailBean
import com.talvavan.pay.singlepay.MMCV3Pay
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.PostRequest
import com.velviria.lib_code.R
import com.velviria.textview.SuperTextView
import com.velviria.timer.CountDownView
import f.l.f.a.session.LoginSession
import lib.pay.core.util.PayRequest
import sdk.core.log.SdkDebugSettings
import ui.countdown.CountDownTask
import ui.countdown.CountDownTicker

class PayDialog : BaseDialog(), View.OnClickListener, PayChannelAdapter.PayChannelListener {
    @JvmField var callback: PayCallback? = null
    @JvmField var product: ProductDetailBean? = null
    @JvmField var adapter: PayChannelAdapter? = null
    @JvmField var productId: String? = null
    /**
     * While false, a payment has started, and onChannelSelected and the Alipay button refuse
     * another one and show the wait toast.
     */
    var payReady = true
    /**
     * Maps layout ids to views that were already found; created on first use.
     */
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Takes payReady before any check, so two quick taps send only one order request.
     */
    override fun onChannelSelected(mark: String, index: Int, name: String) {
        // Any mark not listed below keeps this default, so an unknown mark such as "card" is sent
        // as ALIPAY with no tracking event.
        var payWay = MMCV3Pay.PayWay.ALIPAY
        if (!payReady) {
            Toast.makeText(context, getResources().getString(R.string.pay_dialog_wait), Toast.LENGTH_SHORT).show()
            return
        } else {
            payReady = false
        }
        // Gives payReady back so the user can try again once a product id is set.
        if (productId == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
            payReady = true
            return
        }
        if (mark.equals("alipay_wap")||mark.equals("alipay_app")) {
            payWay = MMCV3Pay.PayWay.ALIPAY
            EventTracker.trackEvent()
        } else if (mark.equals("wechat_h5")||mark.equals("wechat_app")) {
            payWay = MMCV3Pay.PayWay.WEIXIN
            EventTracker.trackEvent()
        }
        // The loading dialog is stored on the activity so that onPayFinished or onPayFailed can
        // dismiss it later.
        try {
            if (activity is PsychologyDetailActivity) {
                val detailActivity = activity as PsychologyDetailActivity
                val loadingDialog = LoadingDialog()
                detailActivity.loadingDialog = loadingDialog
                loadingDialog.show(detailActivity.supportFragmentManager, "")
            }
        } catch (e: Exception) {
            SdkDebugSettings.logError("", e.localizedMessage)
        }
        val payModel = ResponseHandler(this)
        val id = productId!!
        val params = HttpParams()
        // Debug builds send an empty channel code and release builds send a fixed one.
        if (SdkDebugSettings.isDebug) {
            params.put("channel", "")
        } else {
            params.put("channel", "app_az_2069")
        }
        params.put("product_id", id)
        params.put("extend_info", "{}")
        // The token is added only when a user is logged in, so guest orders carry no token field.
        if (LoginSession.getInstance().isLoggedIn) {
            params.put("token", LoginSession.getInstance().accessToken)
        }
        PostRequest<String>(ApiUrls.ordersUrl).params(params).execute(app.network.PayCallback(payModel, payWay))
    }

    fun onPayFinished(s: String, payWay: MMCV3Pay.PayWay) {
        try {
            if (activity is PsychologyDetailActivity){
                (activity as PsychologyDetailActivity).loadingDialog?.dismiss()
            }
        } catch (e: Exception) {
            SdkDebugSettings.log("")
        }
        // Calls BaseDialog's dismiss directly; the override below only delegates to it.
        super@PayDialog.dismiss()
        if (callback != null) {
            callback!!.onResult(true, s, payWay)
        }
    }

    override fun getDialogWidth(): Int {
        // Converts 300 dp to pixels and rounds to the nearest pixel, e.g. density 2.75 gives 825 +
        // 0.5, which becomes 825.
        return (300 * context!!.resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = PayChannelAdapter()
        adapter?.listener = this
        val manager = LinearLayoutManager(context)
        findCachedView<RecyclerView>(R.id.payDialogBtnGroup)!!.setLayoutManager(manager)
        findCachedView<RecyclerView>(R.id.payDialogBtnGroup)!!.setAdapter(adapter)
        // The channel list is fetched for this dialog's tag, and HomeDataCallback receives this
        // dialog.
        PayRequest.requestChannelList(activity!!, tag,"10091", HomeDataCallback(this))
        findCachedView<TextView>(R.id.payDialogTitleTv)!!.setText(product?.name)
        findCachedView<SuperTextView>(R.id.payDialogValueTv)!!.setSuperText(
            "" + product?.amount
        )
        findCachedView<SuperTextView>(R.id.payDialogOriginValueTv)!!.setSuperText(
            "" + product?.origin_amount
        )
        findCachedView<LinearLayout>(R.id.payDialogAliTv)!!.setOnClickListener(this)
        findCachedView<LinearLayout>(R.id.payDialogWxTv)!!.setOnClickListener(this)
        findCachedView<CountDownView>(R.id.payDialogCountDown)!!.setHour(12)
        // Start ticking only when some time remains
        val countDownView = findCachedView<CountDownView>(R.id.payDialogCountDown)!!
        // Ticking starts only when some unit of the countdown is nonzero.
        if (countDownView.day != 0 || countDownView.hour != 0 || countDownView.minute != 0 || countDownView.second != 0) {
            val timer = countDownView.timer
            if (timer != null) {
                // The ticker is posted to the view's handler before the task is scheduled, which
                // then runs at once and again every interval.
                countDownView.tickHandler?.post(CountDownTicker(countDownView))
                timer.schedule(CountDownTask(timer, countDownView), 0L, countDownView.interval)
            }
        }
    }

    fun onPayFailed(s: String, payWay: MMCV3Pay.PayWay) {
        try {
            if (activity is PsychologyDetailActivity){
                (activity as PsychologyDetailActivity).loadingDialog?.dismiss()
            }
        } catch (e: Exception) {
            SdkDebugSettings.logError("", e.localizedMessage)
        }
        super@PayDialog.dismiss()
        if (callback != null) {
            callback!!.onResult(false, s, payWay)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling the timer here stops the countdown task once the user cancels the dialog.
        val countdown = findCachedView<CountDownView>(R.id.payDialogCountDown)!!
        try {
            countdown.timer?.cancel()
        } catch (e: Exception) {
            Log.e("", e.localizedMessage)
        }
        super.onCancel(dialog)
    }

    /**
     * Both buttons do nothing while productId is null; the Alipay button also takes payReady and
     * records an event.
     */
    override fun onClick(v: View?) {
        if (v == findCachedView<View?>(R.id.payDialogAliTv)) {
            if (productId == null) {
                return
            }
            if (payReady) {
                EventTracker.trackEvent()
                payReady = false
                val activity = getActivity()
            } else {
                Toast.makeText(context, getResources().getString(R.string.pay_dialog_wait), Toast.LENGTH_SHORT).show()
            }
        } else if (v == findCachedView<View?>(R.id.payDialogWxTv)) {
            if (productId == null) {
                return
            }
        }
    }

    /**
     * The cached views belong to the view that is being destroyed, so keeping them would return
     * detached views after recreation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pay_dialog, container, false)
    }

    /**
     * Returns the cached view for resId, or looks it up and caches it; it returns null when the
     * fragment has no view, and the cast to T is unchecked.
     */
    fun <T : View?> findCachedView(resId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result = viewCache!![resId] as T?
        if (result == null) {
            if (getView() == null) {
                return null
            }
            result = requireView().findViewById<T>(resId)
            viewCache!![resId] = result
        }
        return result
    }

    override fun releaseResources() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Receives whether payment succeeded, the result string and the payment way that was used.
     */
    interface PayCallback {
        fun onResult(success: Boolean, result: String, payType: MMCV3Pay.PayWay)
    }
}
