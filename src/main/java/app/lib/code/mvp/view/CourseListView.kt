/*
 * View contract that receives pages of courses, flagged by refresh; the list may be null.
 */
package app.lib.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_code.bean.CourseBean

/** A page of one category's courses. */
interface CourseListView : BaseView {
    fun showCourseList(refresh: Boolean, list: MutableList<CourseBean>?)
}
