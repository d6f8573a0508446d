/*
 * Shows a course's intro pictures in a vertical list: initViews attaches a new PayProductAdapter
 * and hands it the intro list of courseDetailsBean.
 */
package cn.lannoro.lib_code.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import app.lib.code.ui.adapter.PayProductAdapter
import cn.lannoro.lib_code.bean.CourseDetailsBean
import cn.lannoro.lib_public.base.fragment.BaseFm
import com.velviria.lib_code.R
import kotlinx.android.synthetic.main.fm_course_intro.*

/** A course's introduction: its pictures, one under another. */
class CourseIntroFragment : BaseFm() {
    // Read only in initViews, so setting it afterwards does not refresh the list; a null bean or a
    // null detail passes null to setData.
    var courseDetailsBean: CourseDetailsBean? = null

    override val layoutId: Int
        get() = R.layout.fm_course_intro

    override fun initViews() {
        val adapter = PayProductAdapter()
        rvIntro.layoutManager = LinearLayoutManager(context)
        rvIntro.adapter = adapter
        adapter.setData(courseDetailsBean?.detail?.intro)
    }
}
