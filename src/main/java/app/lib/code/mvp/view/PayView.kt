/*
 * View contract for the pay flow. Implementers must handle the committed order, the order shown,
 * the loaded pay info and the selected pay point, while success and cancel default to doing
 * nothing.
 */
package app.lib.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_code.bean.CommitOrderResult
import cn.lannoro.lib_code.bean.PayInfoBean
import cn.lannoro.lib_code.bean.PayOrderV3
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.PayPointModel
import com.talvavan.pay.singlepay.MMCV3Pay

/** A screen that creates an order, shows what is to be paid and pays it. */
interface PayView : BaseView {
    fun onOrderCommitted(data: CommitOrderResult)

    fun showPayOrder(order: PayOrderV3)

    fun onPayInfoLoaded(bean: PayInfoBean)

    fun onPaySuccess(orderId: String?) {}

    /**
     * By default the message goes as it is to BaseView's showToast.
     */
    fun onPayError(msg: String?) = showToast(msg)

    fun onPayCancelled() {}

    fun onPayPointSelected(model: PayPointModel?, order: PayOrderV3, pointParams: PayParams, type: MMCV3Pay.PayWay)
}
