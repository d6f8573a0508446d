/*
 * Opens the course details screen for the bound course's id, using the clicked view's context,
 * whenever the view invokes this listener.
 */
package cn.lannoro.lib_code.adapter.recyclerview

import android.view.View
import cn.lannoro.lib_code.activity.CourseDetailsActivity
import cn.lannoro.lib_code.bean.CourseBean

/**
 * 课程点击监听器
 *
 */
class CourseClickListener(
    private val course: CourseBean
) : (View) -> Unit {
    override fun invoke(view: View) {
        CourseDetailsActivity.launch(view.context, course.getId())
    }
}
