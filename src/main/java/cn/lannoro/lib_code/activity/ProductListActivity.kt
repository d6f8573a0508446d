/*
 * Shows product categories as tabs over a ViewPager, with one ProductListFragment per category.
 * The list is built by the presenter, which calls back into showProductCategory; an optional
 * "Type" extra picks the tab shown first. Tab clicks and page swipes both lead to onTabSelect,
 * which keeps the title styling in step with currentPosition. Page changes also report an
 * analytics event through trackEvent. onPostInit must create the fragment list before categories
 * arrive.
 */
package cn.lannoro.lib_code.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.lib.code.mvp.view.CategoryView
import app.main.App

import cn.lannoro.lib_code.bean.CategoryBean
import cn.lannoro.lib_code.fragment.ProductListFragment
import cn.lannoro.lib_code.mvp.presenter.CategoryPresenter
import cn.lannoro.lib_public.base.activity.TingZhiActionBarActivity
import cn.lannoro.lib_public.bean.AdBean

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent

import lib.common.util.StatHelper

import util.ext.setSelectedStyle

/**
 * 商品列表
 */
class ProductListActivity : TingZhiActionBarActivity(), CategoryView,
    OnTabSelectListener {

    companion object {

        /**
         * The "Type" value may be null; it is stored as given and then read back in onCreate.
         */
        @JvmStatic
        fun start(context: Context, type: String?) {
            val intent = Intent(context, ProductListActivity::class.java)
                .apply {
                    // SINGLE_TOP means a launch while this screen is already on top does not stack
                    // a second copy.
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }

            try {
                intent.putExtra("Type", type)

            } catch (e: Exception) {

            }

            context.startActivity(intent)
        }
    }

    /**
     * Holds one fragment per category, in the same order as the tab titles, so a tab position is
     * also an index into this list.
     */
    private var fragments: ArrayList<Fragment>? = null
    /**
     * Index of the tab whose title is styled as selected; it starts at 0, the first tab, and only
     * onTabSelect changes it.
     */
    private var currentPosition = 0

    private val presenter by lazy { CategoryPresenter() }
    private var type: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_product_list
    }

    override fun onPostInit() {
        fragments = ArrayList()
    }


    override fun initData() {
        presenter.loadProductCategory(this)
    }

    override fun initListeners() {

        findViewById<SlidingTabLayout>(R.id.psyClaTab).setOnTabSelectListener(this)

        findViewById<ViewPager>(R.id.psyClaViewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Positions 0 to 8 each report the shared event id with their own label; later
            // positions report nothing but still restyle their tab.
            override fun onPageSelected(position: Int) {
                when (position) {

                    0 -> {
                        trackEvent(
                            "v120_faxian_leibie_top_click",
                            "v120_faxian_leibie_top_click1"
                        )
                    }

                    1 -> {
                        trackEvent(
                            "v120_faxian_leibie_top_click",
                            "v120_faxian_leibie_top_click2"
                        )
                    }

                    2 -> {
                        trackEvent(
                            "v120_faxian_leibie_top_click",
                            "v120_faxian_leibie_top_click3"
                        )
                    }

                    3 -> {
                        trackEvent(
                            "v120_faxian_leibie_top_click",
                            "v120_faxian_leibie_top_click4"
                        )
                    }

                    4 -> {
                        trackEvent(
                            "v120_faxian_leibie_top_click",
                            "v120_faxian_leibie_top_click5"
                        )
                    }

                    5 -> {
                        trackEvent(
                            "v120_faxian_leibie_top_click",
                            "v120_faxian_leibie_top_click6"
                        )
                    }

                    6 -> {
                        trackEvent(
                            "v120_faxian_leibie_top_click",
                            "v120_faxian_leibie_top_click7"
                        )
                    }

                    7 -> {
                        trackEvent(
                            "v120_faxian_leibie_top_click",
                            "v120_faxian_leibie_top_click8"
                        )
                    }

                    8 -> {
                        trackEvent(
                            "v120_faxian_leibie_top_click",
                            "v120_faxian_leibie_top_click9"
                        )
                    }
                }

                onTabSelect(position)
            }

        })
    }

    // 上报友盟统计事件并打印日志
    private fun trackEvent(vararg events: String) {
        // Only zero, one or two arguments are handled: one sends a bare event id, two send an id
        // plus a label, and any other count sends and logs nothing.
        val context: Context = App.getInstance()

        if (StatHelper.disabled) {
            return
        }

        if (events.size == 1) {
            MobclickAgent.onEvent(context, events[0])
            StatHelper.log("统计", events[0])
        }

        if (events.size == 2) {
            StatHelper.log("统计", events[0] + "," + events[1])
            MobclickAgent.onEvent(context, events[0], events[1])
        }
    }

    /**
     * The requested type is read and the presenter is attached before super.onCreate, so both are
     * ready for anything the base class starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        type = intent.getStringExtra("Type")

        presenter.attachView(this)

        super.onCreate(savedInstanceState)
    }

    /**
     * Each category adds exactly one title and one fragment, which keeps tab i and fragment i
     * paired. A null title becomes an empty tab label.
     */
    override fun showProductCategory(data: List<AdBean.AdData>?) {

        val titles = ArrayList<String>()
        var index = 0

        data?.forEachIndexed { i, adData ->

            titles.add(adData.title ?: "")
            val bean = (adData.extendInfo as CategoryBean?)

            val type = bean?.type ?: ""
            val category = bean?.courseCategory

            val fragment = ProductListFragment()
            fragment.apply {
                arguments = Bundle().apply {
                    putString("typeStr", type)
                    putString("Type", category)
                }
            }

            // Throws if onPostInit has not created the list yet.
            fragments!!.add(fragment)

            // index stays 0 when no type was requested or nothing matches; if several categories
            // match, the last one wins. Example: request "b" with types a, b, b gives index 2.
            if (this.type != null) {
                if (bean?.type == this.type) {
                    index = i
                }
            }
        }

        // With no categories, no tabs or pages are set up.
        if (titles.size == 0) {
            return
        }

        findViewById<SlidingTabLayout>(R.id.psyClaTab).setViewPager(
            findViewById<ViewPager>(R.id.psyClaViewpager),
            titles.toTypedArray(),
            this, fragments
        )

        // This styles whatever tab is current right after setup, normally 0, which agrees with the
        // starting currentPosition.
        findViewById<SlidingTabLayout>(R.id.psyClaTab)
            .getTitleView(findViewById<ViewPager>(R.id.psyClaViewpager).currentItem).apply {
                setSelectedStyle(true)
            }

        findViewById<SlidingTabLayout>(R.id.psyClaTab)
            .getTitleView(findViewById<ViewPager>(R.id.psyClaViewpager).currentItem).apply {
                textSize = 18f
            }

        // When index is not 0, changing the page fires onPageSelected, which restyles the
        // requested tab and resets tab 0 through onTabSelect.
        findViewById<ViewPager>(R.id.psyClaViewpager).currentItem = index
    }


    /**
     * This can run twice for one change, once from the tab listener and once from onPageSelected.
     * On the second call currentPosition already equals position, so only the new tab is styled
     * again.
     */
    override fun onTabSelect(position: Int) {
        // 更新新Tab的TextView
        findViewById<SlidingTabLayout>(R.id.psyClaTab).getTitleView(position).apply {
            setSelectedStyle(true)
        }

        findViewById<SlidingTabLayout>(R.id.psyClaTab).getTitleView(position).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }

        if (currentPosition != position) {
            // 恢复旧Tab的TextView
            findViewById<SlidingTabLayout>(R.id.psyClaTab).getTitleView(currentPosition).apply {
                setSelectedStyle(false)
            }

            findViewById<SlidingTabLayout>(R.id.psyClaTab).getTitleView(currentPosition).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
        }

        currentPosition = position


        // 更新fragment视图
        fragments?.let {

            // This throws if position is past the end of the list. view is null for a fragment
            // that has not created its view, and then nothing is laid out.
            val fragment = it[position]
            fragment.view?.requestLayout()
        }
    }


    override fun showCourseCategory(ads: MutableList<AdBean.AdData>?) {
    }

    override fun onTitleViewReady(titleView: TextView?) {
        super.onTitleViewReady(titleView)
        // This sets the toolbar title from a string resource instead of from the chosen category.
        titleView?.let {
            it.text = getString(R.string.psyclassfy_activity_toolbar_title)
        }
    }

    override fun onTabReselect(position: Int) {

    }
}
