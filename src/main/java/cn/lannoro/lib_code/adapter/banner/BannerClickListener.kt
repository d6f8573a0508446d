/*
 * Handles a tap on a banner ad: unless the adapter's filter consumes the ad, it reports one click
 * event and then opens the screen described by the ad's JSON content. invoke runs the filter
 * first, then record, then toAdLink, so a filtered click is neither reported nor navigated. Only
 * the "xinLan" and "product" types share the bundle-and-intent launch at the end of toAdLink.
 * Every other type launches its own screen and returns early.
 */
package cn.lannoro.lib_code.adapter.banner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import lib.common.util.StatHelper
import cn.lannoro.lib_code.activity.CourseDetailsActivity
import cn.lannoro.lib_code.activity.PsychologyDetailActivity
import cn.lannoro.lib_code.activity.QuestionActivity
import cn.lannoro.lib_code.activity.WhiteNoisePlayerActivity
import app.main.App
import cn.lannoro.lib_public.bean.AdBean
import app.lib.common.config.AppConfig
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity
import com.umeng.analytics.MobclickAgent
import oms.mmc.web.WebIntentParams
import org.json.JSONObject

class BannerClickListener(private val adapter: SelteVoBannerAdapter, private val bean: AdBean.AdData) : (View) -> Unit {

    override fun invoke(view: View) {

        // the adapter's filter may consume the click
        if (adapter.filter.invoke(bean)) return

        view.context.apply {
            // A single id reaches record, so it takes the one-argument event path with no label.
            record(arrayOf("v120_faxian_banner_click"))
            // A null content becomes an empty string, which JSONObject rejects; toAdLink catches
            // that exception, so nothing opens.
            toAdLink(this, bean.content ?: "")
        }
    }

    /**
     * Reports the events to Umeng and logs them, unless statistics are disabled.
     */
    private fun record(ids: Array<String>) {
        // Reporting uses the application instance rather than the tapped view's context.
        val context = App.getInstance()
        if (!StatHelper.disabled) {
            // Only arrays of size one or two are handled; any other size is neither sent nor
            // logged.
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

    /**
     * Opens the target described by the banner's JSON content (type, content, title).
     */
    private fun toAdLink(context: Context, content: String) {
        try {
            val json = JSONObject(content)
            // Missing keys fall back to empty strings, so only a missing or empty type stops the
            // launch at this point.
            val type = json.optString("type", "")
            val linkContent = json.optString("content", "")
            val title = json.optString("title", "")
            if (type.isEmpty()) return
            // Left unassigned here; only the "xinLan" and "product" branches assign both and fall
            // through to the launch below, while all others return first.
            val bundle: Bundle
            val intent: Intent
            when (type) {
                "course" -> {
                    // Unlike the other types, an empty content is passed on without a check.
                    CourseDetailsActivity.launch(context, linkContent)
                    return
                }
                "xinLan" -> {
                    if (linkContent.isEmpty()) return
                    bundle = Bundle()
                    bundle.putString("productId", linkContent)
                    bundle.putBoolean("typeBol", true)
                    bundle.putString("intentTitle", title)
                    intent = Intent(context, QuestionActivity::class.java)
                }
                "product" -> {
                    if (linkContent.isEmpty()) return
                    bundle = Bundle()
                    bundle.putString("productId", linkContent)
                    bundle.putString("intentTitle", title)
                    intent = Intent(context, PsychologyDetailActivity::class.java)
                }
                "web" -> {
                    if (!linkContent.startsWith("https://") && !linkContent.startsWith("http://")) return
                    val params = WebIntentParams().apply {
                        mChannel = AppConfig.channel
                        isgm = AppConfig.isGm
                        mAppSpell = "tzxl"
                        mUrl = linkContent
                        mProductId = AppConfig.productId
                        mTitle = "示例应用"
                    }
                    SeltevoWebBrowerActivity.launch(context, params)
                    return
                }
                "audio" -> {
                    WhiteNoisePlayerActivity.start(context)
                    return
                }
                else -> return
            }
            // Example: {"type":"product","content":"p1","title":"T"} arrives here with a
            // PsychologyDetailActivity intent whose "intentValueKey" bundle holds productId "p1"
            // and intentTitle "T".
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("intentValueKey", bundle)
            context.startActivity(intent)
        } catch (e: Exception) {
            // malformed banner content is ignored
        }
    }
}
