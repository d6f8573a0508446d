/*
 * A click handler, usable anywhere a (View) -> Unit lambda is expected, that reports a fixed
 * analytics event unless stats are disabled and then opens the bound course's details.
 */
package cn.lannoro.lib_code.fragment

import android.view.View
import app.main.App
import cn.lannoro.lib_code.activity.CourseDetailsActivity
import cn.lannoro.lib_code.bean.CourseBean
import com.umeng.analytics.MobclickAgent
import lib.common.util.StatHelper

class LikeCourseClickListener(private val bean: CourseBean) : ((View) -> Unit) {
    override fun invoke(view: View) {
        // The array holds one name, so only the single-event branch runs. With two entries, the
        // second would be sent as the event's extra argument.
        val events = arrayOf("v120_faxian_coursedp_tuijian")
        val context = App.getInstance()
        // 统计开关关闭时不上报事件
        if (!StatHelper.disabled) {
            if (events.size == 1) {
                MobclickAgent.onEvent(context, events[0])
                StatHelper.log("统计", events[0])
            }
            if (events.size == 2) {
                StatHelper.log("统计", "${events[0]},${events[1]}")
                MobclickAgent.onEvent(context, events[0], events[1])
            }
        }
        // Navigation runs whether or not statistics are disabled.
        CourseDetailsActivity.launch(view.context, bean.id)
    }
}
