/*
 * The contract for the screen that plays a course: it receives the course, its classes and the
 * index of the class to play.
 */
package app.module.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_code.bean.CourseBean
import kotlinx.coroutines.Job

/** The course player: the course with its classes and the one to play. */
interface CoursePlayerView : BaseView {
    fun showClasses(courses: CourseBean, _classes: List<ClassesBean>?, indexed: Int)

    /** The screen may keep the loading job to cancel it. */
    fun autoJob(job: Job) {}

    fun finishLoading() {}
}
