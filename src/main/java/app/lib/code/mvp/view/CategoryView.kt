/*
 * View contract a category presenter calls with ads for product tabs or for course tabs; either
 * list may be null.
 */
package app.lib.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_public.bean.AdBean

/** A screen of category tabs: product categories or course categories. */
interface CategoryView : BaseView {
    fun showProductCategory(data: List<AdBean.AdData>?)

    fun showCourseCategory(ads: MutableList<AdBean.AdData>?)
}
