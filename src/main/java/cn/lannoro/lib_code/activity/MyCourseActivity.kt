/*
 * Shows the user's purchased courses as a paged pull-to-refresh list with a total-count label. The
 * activity attaches itself to the presenter, sets up the pull view and adapter, and then starts an
 * automatic refresh. Each pull asks the presenter for a page of 10 items. Results come back
 * through showList, which replaces the adapter's rows on refresh and appends them on load-more.
 * Each row shows the icon, titles, class count, purchase date and a learn button styled by whether
 * a learning record exists.
 */
package cn.lannoro.lib_code.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lannoro.lib_code.bean.MyCourseBean
import cn.lannoro.lib_code.mvp.presenter.MyCoursePresenter
import cn.lannoro.lib_public.base.activity.TingZhiActionBarActivity

import com.bumptech.glide.Glide
import com.mellivora.refresh.PullRecyclerView

import com.velviria.lib_code.R


import kotlinx.android.synthetic.main.activity_my_course.*

import app.module.code.mvp.view.MyCourseView
import lib.core.common.ui.adapter.BaseRecyclerAdapter
import lib.core.common.ui.adapter.BaseViewHolder
import app.lib.common.recycler.decoration.SpaceItemDecoration
import util.ext.loadRoundImage
import util.ext.onClick

class MyCourseActivity : TingZhiActionBarActivity(), MyCourseView {

    private lateinit var adapter: MyCourseAdapter

    /**
     * Built lazily, so the first access (attachView in onCreate) creates it.
     */
    private val mPresenter: MyCoursePresenter by lazy { MyCoursePresenter() }

    override fun initListeners() {
        pullView.setEmptyHint(getString(R.string.course_purchased_empty))
        pullView.swipeRecyclerView.layoutManager = LinearLayoutManager(this)
        pullView.swipeRecyclerView.addItemDecoration(SpaceItemDecoration().apply {
            setEdgeSpace(15F, 15F, 15F, 15F)
            setItemSpace(15F)
        })
        adapter = MyCourseAdapter()
        pullView.bindAdapter(adapter)
        pullView.setPullEnable(true, true)
        // The flag from the pull view is passed unchanged to the presenter, and the presenter
        // hands it back to showList to choose between replacing and appending.
        pullView.setPullListener { isRefreshOrLoadMore, page ->
            // page size 10
            mPresenter.loadMyCourse(isRefreshOrLoadMore, page, 10)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        super.onCreate(savedInstanceState)
        // The count stays hidden until the first showList call makes it visible, so no count
        // appears before any result arrives.
        tvCount.visibility = View.GONE
    }

    override fun initData() {
        pullView.autoRefresh()
    }

    override fun onTitleViewReady(titleTv: TextView) {
        titleTv.setText(R.string.personal_fragment_course)
    }

    override fun getPullView(): PullRecyclerView = pullView

    override fun getLayoutId(): Int = R.layout.activity_my_course

    /**
     * The count shows the total passed in, not the number of loaded rows. For example, with total
     * 23 and 10 rows loaded, the label shows 23. The bean list goes to the adapter as is, even
     * when it is null.
     */
    override fun showList(isRefreshOrLoadMore: Boolean, bean: List<MyCourseBean>?, total: Int) {
        tvCount.visibility = View.VISIBLE
        tvCount.text = getString(R.string.code_has_count_course, total.toString())
        if (isRefreshOrLoadMore) adapter.setData(bean)
        else adapter.addData(bean)
    }


    inner class MyCourseAdapter : BaseRecyclerAdapter<MyCourseBean>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_purchased, parent, false))

        override fun onBindViewHolder(holder: BaseViewHolder, bean: MyCourseBean) {
            holder.run {
                itemView.run {
                    Glide.with(findViewById<ImageView>(R.id.ivIcon)).loadRoundImage(
                        bean.icon,
                        findViewById(R.id.ivIcon),
                        6F
                    )
                    findViewById<TextView>(R.id.tvTitle).text = bean.title
                    // A course without a record gets an empty subtitle.
                    findViewById<TextView>(R.id.tvSubTitle).text = bean.record?.title ?: ""
                    findViewById<TextView>(R.id.tvClassNum).text =
                        context.getString(R.string.course_num_placeholder, bean.classes)
                    // The date label text is set first, then created_at is appended after it
                    // without extra formatting.
                    findViewById<TextView>(R.id.tvDate).run {
                        text = context.getString(R.string.course_purchased_date)
                        append(bean.created_at)
                    }

                    // A null record selects "learn now" with the free-button background, and any
                    // record selects "learn again" with the rounded background. The background is
                    // set as a side effect while the string id is chosen.
                    findViewById<TextView>(R.id.btnLearn).run {
                        setText(
                            if (bean.record == null) {
                                setBackgroundResource(R.drawable.hf_recommend_free_bt)
                                R.string.product_learn_now
                            } else {
                                setBackgroundResource(R.drawable.shape_fb94a8_radius25)
                                R.string.product_learn_again
                            }
                        )
                    }

                    // The listener is set again on every bind, so a recycled row opens the course
                    // it currently shows. The class id is null when there is no record.
                    holder.itemView.onClick {
                        // request code 10001
                        CoursePlayerActivity.startActivity(
                            it.context,
                            bean.id,
                            bean.record?.class_id,
                            10001
                        )
                    }
                }
            }
        }

    }
}
