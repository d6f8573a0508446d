package app.module.code.mvp.view

import app.lib.common.view.BaseView

/** Whoever records the classes listened to; it is shown nothing. */
interface CourseRecordView : BaseView
