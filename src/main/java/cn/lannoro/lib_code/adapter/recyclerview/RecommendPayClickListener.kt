/*
 * Handles a tap on a paid product in the recommendation list: it records two analytics events with
 * the row number, then routes to the IQ or psychology detail screen in the same way as
 * PayProductClickListener.
 */
package cn.lannoro.lib_code.adapter.recyclerview

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.main.App
import cn.lannoro.lib_code.activity.IQProductDetailsActivity
import cn.lannoro.lib_code.activity.PsychologyDetailActivity
import cn.lannoro.lib_code.bean.ProductPayBean
import com.umeng.analytics.MobclickAgent
import lib.common.util.StatHelper

/**
 * 推荐付费产品点击事件
 *
 */
class RecommendPayClickListener(private val position:Int,
    private val item: ProductPayBean
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The position is fixed when the listener is built, so it does not follow later moves of
        // the row; position 2 yields suffix 3.
        val events = arrayOf("v120_faxian_jingxuan_click", "v120_faxian_jingxuan_click${position+1}")
        val appContext = App.getInstance()
        if (!StatHelper.disabled) {
            if (events.size == 1) {
                MobclickAgent.onEvent(appContext, events[0])
                StatHelper.log("统计", events[0])
            }
            if (events.size == 2) {
                StatHelper.log("统计", events[0] + "," + events[1])
                MobclickAgent.onEvent(appContext, events[0], events[1])
            }
        }
        // Special products other than "qing_shang_neng_li" open the IQ screen; every other product
        // opens the psychology screen with its id and title in a nested Bundle.
        if (item.is_special_product == "1" && "qing_shang_neng_li" != item.product_id) {
            IQProductDetailsActivity.start(view.context, item.product_id)
        } else {
            val bundle = Bundle()
            bundle.putString("productId", item.product_id)
            bundle.putString("intentTitle", item.name)
            val context = view.context
            val intent = Intent(context, PsychologyDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("intentValueKey", bundle)
            context?.startActivity(intent)
        }
    }
}
