/*
 * Handles a tap on a course item. It reports a general course-click event, labelled with the
 * item's one-based position, and then opens the course's details screen by id.
 */
package cn.lannoro.lib_code.adapter.recyclerview

import lib.common.util.StatHelper
import app.main.App
import cn.lannoro.lib_public.adapter.holder.ItemHolder
import cn.lannoro.lib_code.activity.CourseDetailsActivity
import cn.lannoro.lib_code.bean.CourseBean
import com.umeng.analytics.MobclickAgent
import android.view.View

/**
 * 课程点击事件
 */
class CourseClickListener(private val holder: ItemHolder, private val bean: CourseBean) : (View) -> Unit {

    override fun invoke(view: View) {
        val eventVale01 = "v120_faxian_course_click"
        // The label appends the position plus one, so the first item gives
        // "v120_faxian_course_click1".
        val eventVale02 = eventVale01.plus((holder.adapterPosition + 1).toString())
        val eventIds = arrayOf(eventVale01, eventVale02)

        record(eventIds)

        view.context.apply {
            // Reporting happens before the launch and uses the application context rather than
            // this one.
            CourseDetailsActivity.launch(this, bean.id)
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
