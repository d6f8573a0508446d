/*
 * Handles a tap on a free product in the featured recommendation list: it logs two analytics
 * events, then starts the question screen with the product id, a flag set to true and a trimmed
 * title.
 */
package cn.lannoro.lib_code.adapter.recyclerview

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.main.App
import app.core.code.ui.list.RecommendAdapter
import cn.lannoro.lib_code.activity.QuestionActivity
import cn.lannoro.lib_code.bean.ProductFreeBean
import com.umeng.analytics.MobclickAgent
import lib.common.util.StatHelper

/**
 * 点击精选推荐的免费产品
 *
 */
class RecommendFreeClickListener(
    private val owner: RecommendAdapter,
    private val holder: RecommendAdapter.ViewHolder,
    private val item: ProductFreeBean
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The second name carries the 1-based row, e.g. adapterPosition 0 gives
        // "v120_faxian_jingxuan_click1"; a holder that is no longer bound reports -1, which gives
        // suffix 0.
        val events = arrayOf("v120_faxian_jingxuan_click", "v120_faxian_jingxuan_click${holder.adapterPosition+1}")
        val appContext = App.getInstance()
        if (!StatHelper.disabled) {
            if (events.size == 1) {
                MobclickAgent.onEvent(appContext, events[0])
                StatHelper.log("统计", events[0])
            }
            if (events.size == 2) {
                // Both names go to the local log joined by a comma.
                StatHelper.log("统计", events[0] + "," + events[1])
                MobclickAgent.onEvent(appContext, events[0], events[1])
            }
        }
        val bundle = Bundle()
        bundle.putString("productId", "${item.id}")
        bundle.putBoolean("typeBol", true)
        // 标题格式为 “前缀：名称”，取冒号后的部分；没有冒号时用整个标题
        bundle.putString("intentTitle", item.title.substringAfter("："))
        // The launch context is the owning adapter's, not the clicked view's.
        val context = owner.context
        val intent = Intent(context, QuestionActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("intentValueKey", bundle)
        context?.startActivity(intent)
    }
}
