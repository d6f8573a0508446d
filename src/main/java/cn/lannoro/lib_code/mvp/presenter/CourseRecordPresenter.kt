package cn.lannoro.lib_code.mvp.presenter

import app.module.code.mvp.view.CourseRecordView
import cn.lannoro.lib_public.mvp.BasePresenter

/**
 * Presenter for CourseRecordView; RecordCourseBlock sends its requests through request.
 */
class CourseRecordPresenter: BasePresenter<CourseRecordView>() {

    /** Records that the class of the course is being listened to. */
    fun record(courseId: String?, classId: String?) {
        if (courseId != null && classId != null) doUILaunch(RecordCourseBlock(this, courseId, classId))
    }
}
