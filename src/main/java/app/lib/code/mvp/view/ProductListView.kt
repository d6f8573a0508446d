/*
 * View contract for one category's list. Products come with their category key and a refresh flag,
 * free tests with a refresh flag for paging, and courses as one nullable list.
 */
package app.lib.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.ProductListBean
import cn.lannoro.lib_code.bean.XinLangBean

/** One category's list: its products, the free tests page by page, and its courses. */
interface ProductListView : BaseView {
    fun showProducts(cate: String, refresh: Boolean, bean: ProductListBean)

    fun showCourseList(refresh: Boolean, list: MutableList<XinLangBean.DataBean>?)

    fun showCourses(courses: MutableList<CourseBean>?)
}
