/*
 * The contract for a screen that receives a page of the user's courses, a refresh flag and a
 * total.
 */
package app.module.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_code.bean.MyCourseBean

/** The user's courses, page by page, with their number. */
interface MyCourseView : BaseView {
    fun showList(isRefresh: Boolean, list: List<MyCourseBean>?, total: Int)
}
