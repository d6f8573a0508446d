/*
 * Handles a tap on a free product row: it first records an analytics event unless statistics are
 * disabled, then opens the question screen with the product id and the title currently shown in
 * the row.
 */
package cn.lannoro.lib_code.adapter.recyclerview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.main.App
import base.app.common.ui.adapter.ProductViewHolder
import cn.lannoro.lib_code.activity.QuestionActivity
import cn.lannoro.lib_code.bean.ProductFreeBean
import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent
import lib.common.util.StatHelper

/**
 * 产品点击监听器
 *
 */
class InterestingProductClickListener(
    private val holder: ProductViewHolder,
    private val product: ProductFreeBean
) : (View) -> Unit {
    override fun invoke(view: View) {
        val events = arrayOf("v120_faxian_jingxuan_click")
        val appContext = App.getInstance()
        if (!StatHelper.disabled) {
            // The array holds one name, so only this single-event branch runs, sending the name to
            // Umeng and to the local log.
            if (events.size == 1) {
                MobclickAgent.onEvent(appContext, events[0])
                StatHelper.log("统计", events[0])
            }
            if (events.size == 2) {
                StatHelper.log("统计", events[0] + "," + events[1])
                MobclickAgent.onEvent(appContext, events[0], events[1])
            }
        }
        // The title is read from the row's own text view, so it matches whatever the holder
        // currently displays rather than a field of the product.
        val tvProductTitle = holder.itemView.findViewById<TextView>(R.id.tvProductTitle)
        val bundle = Bundle()
        bundle.putString("productId", product.getId().toString())
        bundle.putBoolean("typeBol", true)
        bundle.putString("intentTitle", tvProductTitle.text.toString())
        val context = view.context
        val intent = Intent(context, QuestionActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // All arguments travel inside one nested Bundle under "intentValueKey", so the receiving
        // screen must unpack that Bundle.
        intent.putExtra("intentValueKey", bundle)
        context?.startActivity(intent)
    }
}
