/*
 * Handles a tap on a hot product item. It reports a click event labelled with the item's one-based
 * position, then opens one of two detail screens. Special products go to IQProductDetailsActivity.
 * The "qing_shang_neng_li" id is excluded and, like every other product, opens
 * PsychologyDetailActivity with its id and name in a bundle.
 */
package cn.lannoro.lib_code.adapter.recyclerview

import android.content.Intent
import android.os.Bundle
import android.view.View
import lib.common.util.StatHelper
import app.main.App
import cn.lannoro.lib_public.adapter.holder.ItemHolder
import cn.lannoro.lib_code.activity.IQProductDetailsActivity
import cn.lannoro.lib_code.activity.PsychologyDetailActivity
import cn.lannoro.lib_code.bean.ProductPayBean
import com.umeng.analytics.MobclickAgent

class HotProductClickListener(private val holder: ItemHolder, private val bean: ProductPayBean) :
        (View) -> Unit {

    override fun invoke(view: View) {

        val event = "v120_faxian_baokuan_click"
        // Example: the third item (adapter position 2) gives the label
        // "v120_faxian_baokuan_click3".
        val event01 = event.plus((holder.adapterPosition + 1).toString())
        val eventIds = arrayOf(event, event01)
        record(eventIds)

        // The flag must equal the string "1" exactly; any other value takes the else branch.
        if (bean.is_special_product == "1" && "qing_shang_neng_li" != bean.product_id) {
            IQProductDetailsActivity.start(view.context, bean.product_id)
        } else {
            val bundle = Bundle()
            bundle.putString("productId", bean.product_id)
            bundle.putString("intentTitle", bean.name)

            // The bundle travels under "intentValueKey" with single-top set, the same shape
            // BannerClickListener builds for products.
            Intent(view?.context, PsychologyDetailActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("intentValueKey", bundle)
                view?.context?.startActivity(this)
            }
        }
    }

    /**
     * Reports the events to Umeng and logs them, unless statistics are disabled.
     */
    private fun record(ids: Array<String>) {
        val context = App.getInstance()
        if (!StatHelper.disabled) {
            if (ids.size == 1) {
                MobclickAgent.onEvent(context, ids[0])
                StatHelper.log("统计", ids[0])
            }
            if (ids.size == 2) {
                StatHelper.log("统计", ids[0] + "," + ids[1])
                MobclickAgent.onEvent(context, ids[0], ids[1])
            }
        }
    }
}
