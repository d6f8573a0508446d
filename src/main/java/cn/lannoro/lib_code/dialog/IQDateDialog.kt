package cn.lannoro.lib_code.dialog

import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import app.lib.code.dialog.DateSelectListener
import app.lib.code.mvp.view.PayView

import cn.lannoro.lib_code.activity.IQProductQuestionActivity
import cn.lannoro.lib_code.bean.CommitOrderResult
import cn.lannoro.lib_code.bean.PayInfoBean
import cn.lannoro.lib_code.bean.PayOrderV3
import cn.lannoro.lib_code.bean.ProductDetailBean
import cn.lannoro.lib_code.mvp.presenter.PayPresenter
import cn.lannoro.lib_public.base.fragmengDialog.BaseFragmentDialog

import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.PayPointModel
import com.talvavan.pay.singlepay.MMCV3Pay
import com.velviria.lib_code.R

import d.v.s

import f.c.b.b.a
import f.c.b.e.f_2

import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Dialog that collects a date before an order for product is created. As the PayView it receives
 * the presenter's callbacks, but only onOrderCommitted acts on them.
 */
class IQDateDialog(val product: ProductDetailBean) : BaseFragmentDialog(), PayView {
    var presenter: PayPresenter?= null
    var datePicker: f_2? = null

    var viewCache: HashMap<Int?, View?>? = null
    var date: Date? = null

    override fun setupDialogWindow(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        val metrics = Resources.getSystem().displayMetrics
        // Converts 30 dp to pixels, and the +0.5 rounds to the nearest pixel. At density 3.0 this
        // is 3 * 30 + 0.5 = 90.5, so 90 px on each side.
        val padding = (metrics.density * 30 + 0.5f).toInt()
        if (dialog.window != null) dialog.window?.decorView?.setPadding(
            padding,
            0,
            padding,
            0
        )
        val toolbarLp = if (dialog.window != null) dialog.window?.attributes else null
        if (toolbarLp != null) toolbarLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (toolbarLp != null) toolbarLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (toolbarLp != null) toolbarLp.gravity = Gravity.CENTER
        // The edited attributes are assigned back so that the window applies the new size and
        // gravity.
        dialog.window?.attributes = toolbarLp
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter = PayPresenter()
        // Attaching here routes the order and pay callbacks to this dialog. A new presenter is
        // made each time the view is created.
        presenter!!.attachView(this)
        val inflate = inflater.inflate(R.layout.dialog_iq_test_date, container, false)
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view, so the cache is emptied to keep a recreated
        // view from being given stale ones.
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The date text is filled only when a date is already held, as when the view is recreated.
        if (null != date) {
            val tvDate = findCachedViewById(R.id.tvDate) as TextView
            val dateFormat = getString(
                R.string.iq_test_date_format,
                "yyyy",
                "MM",
                "dd",
                "HH"
            )
            val dateText = s.H0(date!!, dateFormat)
            tvDate.text = dateText
        }
        s.i1(findCachedViewById(R.id.tvDate) as TextView) {
            // The picker is built on the first tap and the same instance is reused on later taps.
            if (null == datePicker) {
                val context = context!!
                val selectedDate = Calendar.getInstance()
                val options = a(2)
                options.B = context
                options.a = DateSelectListener(this@IQDateDialog)
                options.S = true
                // Year, month, day and hour columns only
                options.e = booleanArrayOf(true, true, true, true, false, false)
                options.s = 0
                options.t = 0
                options.u = 0
                options.v = 0
                options.w = 0
                options.x = 0
                options.f = Calendar.getInstance()
                options.g = null
                options.h = selectedDate
                options.R_2 = 2.0f
                options.m = "\u5e74"
                options.n = "\u6708"
                options.o = "\u65e5"
                options.p = "\u65f6"
                options.q = "\u5206"
                options.r = "\u79d2"
                options.U = false
                options.G = d.h.b.a.b(context, com.velviria.lib_public.R.color.themeColor)
                options.F = d.h.b.a.b(context, com.velviria.lib_public.R.color.themeColor)
                val picker = f_2(options)
                val pickerDialog = picker.l
                // Window and layout changes are made only when the picker exposes a dialog.
                if (pickerDialog != null) {
                    pickerDialog.setCanceledOnTouchOutside(false)
                    pickerDialog.setCancelable(true)
                    val window = pickerDialog.window
                    if (window != null) {
                        window.decorView.setPadding(0, 0, 0, 0)
                        val attributes = window.attributes
                        if (attributes != null) {
                            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            attributes.gravity = Gravity.BOTTOM
                            pickerDialog.window!!.attributes = attributes
                        }
                        window.setWindowAnimations(com.velviria.lib_public.R.style.AnimBottom)
                    }
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    )
                    params.leftMargin = 0
                    params.rightMargin = 0
                    picker.b.layoutParams = params
                }
                this.datePicker = picker
            }
            datePicker!!.e()
        }
        val btnNext = findCachedViewById(R.id.btnNext) as TextView
        s.i1(btnNext) {
            // Without a date no order is requested, and the iq_test_date_empty message is shown
            // instead.
            if (null == date) s.k1(
                context,
                R.string.iq_test_date_empty
            ) else presenter?.let {
                val productId = product.product_id
                it.createProductOrder(context!!, productId)
            }
        }
    }

    override fun releaseViews() {
        viewCache?.clear()
    }

    override fun initStyle() {
        setStyle(STYLE_NORMAL, R.style.TzBaseDialog)
    }

    // Looks up a view of the content once and keeps it by id
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A cached null counts as a miss, so an id that is not found is searched again on the next
        // call.
        if (view == null) {
            // Returns null while no view exists, before onCreateView or after the view is
            // destroyed.
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onOrderCommitted(data: CommitOrderResult) {
        val context = this.context
        // Non-null here because an order is only requested after the next button has checked the
        // date.
        val date = this.date!!
        val intent = Intent(context, IQProductQuestionActivity::class.java)
        // If the question activity is already on top, it is reused instead of being stacked again.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("ProductId", product.product_id)
        intent.putExtra("OrderId", data.order_id)
        intent.putExtra("DATA", date)
        context?.startActivity(intent)
        dismiss()
    }

    /**
     * The remaining PayView callbacks are left empty, since this dialog only reacts to a committed
     * order.
     */
    override fun onOrderLoaded(data: PayOrderV3) {

    }

    override fun onPayInfoLoaded(infoBean: PayInfoBean) {

    }


    override fun onPayCancelled() {

    }

    override fun onPayError(errorMsg: String?) {

    }

    override fun onPointPayRequested(payPointModel: PayPointModel?, orderInfo: PayOrderV3, payParams: PayParams, payWay: MMCV3Pay.PayWay) {

    }

    override fun showMessage(message: String?) {

    }
}
