package cn.lannoro.lib_code.mvp.presenter

import app.module.code.mvp.view.MyCourseView
import cn.lannoro.lib_public.mvp.BasePresenter

/**
 * Presenter for MyCourseView; MyCourseLoadBlock uses request, view and handlePullError.
 */
class MyCoursePresenter: BasePresenter<MyCourseView>() {

    /** Loads a page of the user's courses. */
    fun loadMyCourse(isRefresh: Boolean, page: Int, size: Int) = doUILaunch(MyCourseLoadBlock(this, isRefresh, page, size))
}
