/*
 * A dialog that asks for a date and hour, then orders the given product and opens the question
 * screen for that order. When its view is created, it fills the date label from date if one is
 * held. Tapping the label builds a bottom wheel picker the first time and shows the same picker on
 * later taps. Picker selections go to a DateSelectListener bound to this dialog. The next button
 * either shows a toast while date is null or asks the PayPresenter from onCreateView to create an
 * order, and the presenter answers through the PayView callbacks.
 */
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

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.TimePickerView

import util.ext.formatDate
import util.ext.onClick
import util.ext.toast

import java.util.Calendar
import java.util.Date
import java.util.HashMap

class IQDateDialog(val product: ProductDetailBean) : BaseFragmentDialog(), PayView {
    /**
     * Created and attached in onCreateView, so it is null before the view exists; the next button
     * reaches it with a safe call.
     */
    var presenter: PayPresenter?= null
    /**
     * Built on the first tap of the date label and reused afterwards, so the options below are
     * applied once per dialog instance.
     */
    var datePicker: TimePickerView? = null

    /**
     * Maps view ids to views for findCachedViewById; onDestroyView and releaseViews clear it so
     * views from a destroyed layout are not returned.
     */
    var viewCache: HashMap<Int?, View?>? = null
    /**
     * Null means nothing has been picked: the next button then only shows a toast, and
     * onOrderCommitted needs it to be non-null.
     */
    var date: Date? = null

    override fun setupDialogWindow(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        val metrics = Resources.getSystem().displayMetrics
        // Converts 30 dp to pixels, rounding with the added 0.5 before truncating; at density 3.0
        // that is 90.5, which becomes 90 px on each side.
        val padding = (metrics.density * 30 + 0.5f).toInt()
        if (dialog.window != null) dialog.window?.decorView?.setPadding(
            padding,
            0,
            padding,
            0
        )
        // Full width less the side padding, height fitted to the content, centered; the edited
        // attributes are assigned back so the window applies them.
        val toolbarLp = if (dialog.window != null) dialog.window?.attributes else null
        if (toolbarLp != null) toolbarLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (toolbarLp != null) toolbarLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (toolbarLp != null) toolbarLp.gravity = Gravity.CENTER
        dialog.window?.attributes = toolbarLp
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter = PayPresenter()
        // Attached before inflation so the presenter's callbacks reach this dialog as its PayView.
        presenter!!.attachView(this)
        val inflate = inflater.inflate(R.layout.dialog_iq_test_date, container, false)
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null != date) {
            val tvDate = findCachedViewById(R.id.tvDate) as TextView
            // The pattern comes from a string resource that takes the year, month, day and hour
            // letters as arguments, so the label shows the same four fields the picker offers.
            val dateFormat = getString(
                R.string.iq_test_date_format,
                "yyyy",
                "MM",
                "dd",
                "HH"
            )
            val dateText = date!!.formatDate(dateFormat)
            tvDate.text = dateText
        }
        (findCachedViewById(R.id.tvDate) as TextView).onClick {
            if (null == datePicker) {
                val context = context!!
                // Used as the end date, so the picker cannot go past the moment it was first
                // built; no start date is given here.
                val selectedDate = Calendar.getInstance()
                val options = PickerOptions(PickerOptions.TYPE_PICKER_TIME)
                options.context = context
                options.timeSelectListener = DateSelectListener(this@IQDateDialog)
                options.isDialog = true
                // Year, month, day and hour columns only
                options.type = booleanArrayOf(true, true, true, true, false, false)
                options.x_offset_year = 0
                options.x_offset_month = 0
                options.x_offset_day = 0
                options.x_offset_hours = 0
                options.x_offset_minutes = 0
                options.x_offset_seconds = 0
                // The wheels open on the current time, not on any date already chosen.
                options.date = Calendar.getInstance()
                options.startDate = null
                options.endDate = selectedDate
                options.lineSpacingMultiplier = 2.0f
                options.label_year = "\u5e74"
                options.label_month = "\u6708"
                options.label_day = "\u65e5"
                options.label_hours = "\u65f6"
                options.label_minutes = "\u5206"
                options.label_seconds = "\u79d2"
                options.isCenterLabel = false
                options.textColorCenter = ContextCompat.getColor(context, com.velviria.lib_public.R.color.themeColor)
                options.dividerColor = ContextCompat.getColor(context, com.velviria.lib_public.R.color.themeColor)
                val picker = TimePickerView(options)
                // When the picker has its own dialog (isDialog is set above), that dialog is
                // restyled as a full-width bottom sheet with no padding and a bottom animation.
                val pickerDialog = picker.dialog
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
                    // Pins the picker content to the bottom of its container at full width with no
                    // side margins.
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    )
                    params.leftMargin = 0
                    params.rightMargin = 0
                    picker.dialogContainerLayout.layoutParams = params
                }
                this.datePicker = picker
            }
            datePicker!!.show()
        }
        val btnNext = findCachedViewById(R.id.btnNext) as TextView
        btnNext.onClick {
            if (null == date) context?.toast(
                getString(R.string.iq_test_date_empty)
            ) else presenter?.let {
                val productId = product.product_id
                it.createProductOrder(productId)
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
        // Created on the first lookup; after that it is only cleared, never reset to null.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing entry, or a failed lookup stored as null, is searched for again in the current
        // root view. Before the view exists, the method returns null without caching anything.
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Called after the presenter creates the order. Passes the product id, the returned order id
     * and the chosen date as extras, and uses SINGLE_TOP so an instance already on top is reused.
     * It then dismisses, even if context is null and nothing is started.
     */
    override fun onOrderCommitted(data: CommitOrderResult) {
        val context = this.context
        val date = this.date!!
        val intent = Intent(context, IQProductQuestionActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("ProductId", product.product_id)
        intent.putExtra("OrderId", data.order_id)
        intent.putExtra("DATA", date)
        context?.startActivity(intent)
        dismiss()
    }

    override fun showPayOrder(data: PayOrderV3) {

    }

    override fun onPayInfoLoaded(infoBean: PayInfoBean) {

    }


    override fun onPayCancelled() {

    }

    override fun onPayError(errorMsg: String?) {

    }

    override fun onPayPointSelected(payPointModel: PayPointModel?, orderInfo: PayOrderV3, payParams: PayParams, payWay: MMCV3Pay.PayWay) {

    }

    fun showMessage(message: String?) {

    }
}
