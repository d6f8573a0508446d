package cn.lannoro.lib_code.mvp.presenter

import app.module.code.mvp.view.CourseRecordView
import cn.lannoro.lib_public.mvp.BasePresenter

/**
 * Presenter for CourseRecordView; RecordCourseBlock sends its requests through request.
 */
class CourseRecordPresenter: BasePresenter<CourseRecordView>()
