/*
 * View contract for a course page: one call brings the details, another the classes, with
 * isRefresh marking a fresh load.
 */
package app.lib.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_code.bean.CourseDetailsBean

/** A course's page: its details and its classes. */
interface CourseDetailsView : BaseView {
    fun showCourseDetails(bean: CourseDetailsBean?)

    fun showClasses(isRefresh: Boolean, list: List<ClassesBean>?)
}
