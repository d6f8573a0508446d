/*
 * View contract that the discover presenter fills section by section. Each show method gets a
 * non-null list or bean. setLoadState closes a load, telling the page whether it succeeded and
 * whether more data remains.
 */
package app.lib.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.MainDataBean
import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import cn.lannoro.lib_public.bean.AdBean

/** The v1.2 discover page: banner, menus, tests, white noise and courses, then the end of the pull. */
interface DiscoverableView : BaseView {
    fun showBanner(data: List<AdBean.AdData>)

    fun showCategories(menus: List<AdBean.AdData>)

    fun showHotAndRecommend(data: MainDataBean)

    fun showWhiteNoise(audios: List<WhiteNoiseAudio>)

    fun showCourses(data: List<CourseBean>)

    fun setLoadState(success: Boolean, noMoreData: Boolean)
}
