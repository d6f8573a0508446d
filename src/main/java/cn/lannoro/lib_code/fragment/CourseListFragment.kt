/*
 * Shows a paged list of courses of one type in a pull-to-refresh view and opens a course's details
 * page when a row is tapped. The fragment reads the type argument and attaches the presenter, then
 * the pull listener asks the presenter for pages of 10. Results come back through showCourseList,
 * which either replaces the adapter's rows or appends to them.
 */
package cn.lannoro.lib_code.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lib.code.mvp.view.CourseListView
import app.lib.common.base.fragment.BaseFragment
import lib.core.common.ui.adapter.BaseRecyclerAdapter
import lib.core.common.ui.adapter.BaseViewHolder
import cn.lannoro.lib_code.activity.CourseDetailsActivity
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.mvp.presenter.CourseListPresenter
import com.bumptech.glide.Glide
import com.velviria.lib_code.R
import kotlinx.android.synthetic.main.fm_course_list.*
import kotlinx.android.synthetic.main.item_course_product.view.*
import util.ext.onClick
import util.ext.strikeThrough

/**
 * 课程列表页
 */
internal class CourseListFragment : BaseFragment(), CourseListView {

    private lateinit var type: String
    private lateinit var adapter: CourseAdapter
    private val mPresenter by lazy { CourseListPresenter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // arguments!! throws if the fragment was created without arguments. A missing "Type" key
        // gives an empty string, and that value is then sent with every course request.
        type = arguments!!.getString("Type", "")
        mPresenter.attachView(this)
        // The type and the presenter binding are set before super.onViewCreated, so they are
        // already in place when the superclass code runs.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutId() = R.layout.fm_course_list

    override fun initView() {
        // The adapter is lateinit, so it must be created here before bindAdapter or showCourseList
        // touch it.
        adapter = CourseAdapter()
        pullView.swipeRecyclerView.layoutManager = LinearLayoutManager(context)
        pullView.setEmptyHint(getString(R.string.course_list_empty))
        pullView.bindAdapter(adapter)
    }

    override fun refreshData() {
        pullView.autoRefresh()
    }

    /**
     * A refresh call (true) replaces every row with list, while a false call appends list as the
     * next page.
     */
    override fun showCourseList(refresh: Boolean, list: MutableList<CourseBean>?) {
        if (refresh) {
            adapter.setData(list)
        } else {
            adapter.addData(list)
        }
    }

    override fun initListener() {
        pullView.setPullEnable(true, true)
        // The page size is fixed at 10, and the same type is sent for every page.
        pullView.setPullListener { isPullDown, pageIndex ->
            mPresenter.loadCourseList(type, pageIndex, 10, isPullDown)
        }
    }

    override fun getPullView() = pullView

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal inner class CourseAdapter : BaseRecyclerAdapter<CourseBean>() {

        override fun onCreateViewHolder(
            group: ViewGroup,
            viewType: Int
        ): BaseViewHolder {
            val view = LayoutInflater.from(group.context).inflate(R.layout.item_course_product, group, false)
            return BaseViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder,
            bean: CourseBean
        ) {
            val root = holder.itemView
            Glide.with(root.ivIcon).load(bean.icon).into(root.ivIcon)
            root.tvProductTitle.text = bean.title
            root.tvSubTitle.text = bean.subtitle
            // Both prices go through the same currency format string. Only the original price is
            // struck through.
            root.tvPrice.text = root.context.getString(R.string.currency, bean.price)
            root.tvOriginalPrice.strikeThrough()
            root.tvOriginalPrice.text = root.context.getString(R.string.currency, bean.origin_price)
            // The course_num format receives classes first and learned second.
            root.tvJoinPeople.text = String.format(root.context.getString(R.string.course_num), bean.classes, bean.learned)
            // isBought is compared with the string "1". Any other value, including null, gets the
            // "learn now" style.
            if (bean.isBought == "1") {
                root.btnGoTest.setBackgroundResource(R.drawable.shape_fb94a8_radius25)
                root.btnGoTest.setText(R.string.product_learn_again)
            } else {
                root.btnGoTest.setBackgroundResource(R.drawable.hf_recommend_free_bt)
                root.btnGoTest.setText(R.string.product_learn_now)
            }
            // The row listener is reset on every bind, so a recycled row always opens the id of
            // the bean it currently shows.
            root.onClick { CourseDetailsActivity.launch(it.context, bean.id) }
        }
    }

}
