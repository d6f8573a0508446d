/*
 * Handles a tap on a home menu icon. It reports an icon-click event labelled by the icon's overall
 * slot, then opens either a web page or a product list depending on the ad's content. Web links go
 * to the in-app browser with settings taken from AppConfig. Any other content opens
 * ProductListActivity with the type given to the constructor.
 */
package cn.lannoro.lib_code.adapter.recyclerview

import android.view.View
import lib.common.util.StatHelper
import app.main.App
import app.lib.common.config.AppConfig
import cn.lannoro.lib_code.activity.ProductListActivity
import cn.lannoro.lib_public.bean.AdBean
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity
import com.umeng.analytics.MobclickAgent
import oms.mmc.web.WebIntentParams

class HomeMenuClickListener(private val page: Int, private val position: Int,
                            private val bean: AdBean.AdData,
                            private val type: String) : (View) -> Unit {

    override fun invoke(v: View) {
        // The slot counts eight icons per page. For example, page 0, position 3 gives 3 and the
        // label "_4". Any slot from 8 up, such as page 1, position 2 (10), is not reported.
        when (page * 8 + position) {
            0 -> record(arrayOf("v120_faxian_midicon_click", "v120_faxian_midicon_click_1"))
            1 -> record(arrayOf("v120_faxian_midicon_click", "v120_faxian_midicon_click_2"))
            2 -> record(arrayOf("v120_faxian_midicon_click", "v120_faxian_midicon_click_3"))
            3 -> record(arrayOf("v120_faxian_midicon_click", "v120_faxian_midicon_click_4"))
            4 -> record(arrayOf("v120_faxian_midicon_click", "v120_faxian_midicon_click_5"))
            5 -> record(arrayOf("v120_faxian_midicon_click", "v120_faxian_midicon_click_6"))
            6 -> record(arrayOf("v120_faxian_midicon_click", "v120_faxian_midicon_click_7"))
            7 -> record(arrayOf("v120_faxian_midicon_click", "v120_faxian_midicon_click_8"))
            else -> {
            }
        }
        val content = bean.content ?: ""
        // Only an http or https prefix, checked case sensitively, selects the browser; null or
        // empty content falls through to the product list.
        if (content.startsWith("https://") || content.startsWith("http://")) {
            v.context?.apply {
                val params = WebIntentParams().apply {
                    mChannel = AppConfig.channel
                    isgm = AppConfig.isGm
                    mAppSpell ="tzxl"
                    mUrl = content
                    mProductId = AppConfig.productId
                    mTitle ="示例应用"
                }
                SeltevoWebBrowerActivity.launch(this, params)
            }
        } else {
            v.context.apply {
                // The content itself is not used on this path; only the constructor's type decides
                // which list is shown.
                ProductListActivity.start(this, type)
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
