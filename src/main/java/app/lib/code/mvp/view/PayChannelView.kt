/*
 * View contract that receives the list of pay channels to show.
 */
package app.lib.code.mvp.view

import app.lib.common.view.BaseView
import com.talvavan.pay.model.PayChannelModel

/** A screen listing the ways to pay. */
interface PayChannelView : BaseView {
    fun showPayChannelList(list: List<PayChannelModel>)
}
