/*
 * Lists products in a pull-to-refresh view; what gets loaded depends on a "typeStr" argument and
 * an optional "Type" category. The presenter answers through showProducts, showCourseList and
 * showCourses. Each of these fills the shared adapter's items, freeItems, allItems or courses list
 * and then notifies it.
 */
package cn.lannoro.lib_code.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.lib.code.mvp.view.ProductListView
import app.lib.code.ui.adapter.ProductListAdapter
import app.lib.common.base.fragment.BaseFragment
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.ProductListBean
import cn.lannoro.lib_code.bean.XinLangBean
import cn.lannoro.lib_code.mvp.presenter.ProductListPresenter
import cn.lannoro.lib_public.constants.Dictionary.Cate
import com.velviria.lib_code.R
import kotlinx.android.synthetic.main.fm_product_list.*

/**
 * 产品列表页
 */
internal class ProductListFragment : BaseFragment(), ProductListView {

    private lateinit var type: String

    private var categoryType: String? = null
    private lateinit var adapter: ProductListAdapter
    private val mPresenter by lazy { ProductListPresenter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // type defaults to "all". categoryType stays null when "Type" is absent.
        type = arguments!!.getString("typeStr", "all")
        categoryType = arguments!!.getString("Type", null)
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutId() = R.layout.fm_product_list

    override fun initView() {
        adapter = ProductListAdapter()
        pullView.swipeRecyclerView.layoutManager = LinearLayoutManager(context)
        pullView.setEmptyHint("暂无数据")
        pullView.bindAdapter(adapter)
    }

    override fun refreshData() {
        pullView.autoRefresh()
    }

    override fun showProducts(cate: String, refresh: Boolean, bean: ProductListBean) {
        // Both lists are cleared on every call, whatever refresh says, so the view is rebuilt only
        // from bean.
        adapter.freeItems.clear()
        adapter.items.clear()
        if (cate != Cate.All.type) {
            bean.free?.let { adapter.freeItems.addAll(it) }
        }
        // 非全部分类时，付费项先填入 freeItems，直至其满 4 项
        bean.pay?.forEach {
            // Example: with 2 free items and 5 paid items in a category other than all, the first
            // 2 paid items fill freeItems up to 4 and the last 3 go to items. For the all
            // category, every paid item goes to items and free items are skipped.
            val items = if (cate == Cate.All.type) adapter.items
            else if (adapter.freeItems.size < 4) adapter.freeItems
            else adapter.items
            items.add(it)
        }
        // For the all category, items are copied into allItems and this branch does not call
        // notifyChanged.
        if (cate == Cate.All.type) {
            adapter.allItems.clear()
            adapter.allItems.addAll(adapter.items)
        } else adapter.notifyChanged()
    }

    override fun showCourseList(refresh: Boolean, list: MutableList<XinLangBean.DataBean>?) {
        // A refresh replaces items only, leaving allItems as it was. Load-more appends to both
        // lists, and a null page changes nothing.
        if (refresh) {
            adapter.items.clear()
            if (list != null) {
                adapter.items.addAll(list)
            }
            adapter.notifyChanged()
        } else {
            if (list != null) {
                adapter.items.addAll(list)
                adapter.allItems.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun showCourses(courses: MutableList<CourseBean>?) {
        adapter.courses = courses
        adapter.notifyChanged()
    }

    override fun initListener() {
        pullView.setPullEnable(true, true)
        pullView.setPullListener { isPullDown, pageIndex ->
            val category = categoryType
            when (type) {
                Cate.FreeTest.type -> mPresenter.loadInterestingProduct(pageIndex, isPullDown)
                // The all type ignores pageIndex.
                Cate.All.type -> mPresenter.loadProduct(type, isPullDown)
                else -> if (isPullDown && !category.isNullOrEmpty()) {
                    mPresenter.loadCourseList(category, type, isPullDown, pageIndex)
                } else mPresenter.loadProduct(type, isPullDown)
            }
        }
    }

    override fun getPullView() = pullView

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
