/*
 * Pay-way callback of the order pay dialog. It builds pay parameters from the activity's product
 * and order ids, adds the app's pay id and, when signed in, the user's id. Then it asks the
 * activity's pay presenter to pay in the chosen way.
 */
package app.lib.code.callback

import cn.lannoro.lib_code.activity.IQProductPayActivity
import cn.lannoro.lib_code.dialog.OrderPayDialog
import app.lib.common.config.AppConfig
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.singlepay.MMCV3Pay
import f.l.f.a.session.LoginSession

/** Pays the IQ report's order the way the user chose in the pay dialog. */
class OrderPayCallback(private val activity: IQProductPayActivity) : OrderPayDialog.PayWayCallback {
    override fun onPayWaySelected(payWay: MMCV3Pay.PayWay) {
        // A null payInfo passes a null product id on to the parameters.
        val params = PayParams.genPayParams(activity.payInfo?.product_id, activity.orderId)
        params.setAppId(AppConfig.payAppId)
        if (LoginSession.getInstance().isLoggedIn()) {
            params.setUserId(LoginSession.getInstance().getUserId())
        }
        activity.payPresenter.pay(activity, params, payWay)
    }
}
