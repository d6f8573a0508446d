/*
 * Shows a tabbed pager of course lists, with one CourseListFragment per course category that
 * CategoryPresenter delivers to showCourseCategory. onCreate reads the starting tab index from the
 * intent and attaches the presenter before the base onCreate runs, and initData asks the presenter
 * to load the categories. showCourseCategory builds the fragments, the pager adapter and the tabs
 * in the same order, so a tab's position is also its page and its index in fragments. Two
 * listeners keep tab selection and page selection in step, and styleTab restyles tabs and reports
 * each selection to analytics.
 */
package cn.lannoro.lib_code.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.lib.code.mvp.view.CategoryView
import app.main.App
import app.home.tabs.FragmentTabAdapter
import cn.lannoro.lib_code.fragment.CourseListFragment
import cn.lannoro.lib_code.mvp.presenter.CategoryPresenter
import cn.lannoro.lib_public.base.activity.TingZhiActionBarActivity
import androidx.fragment.app.Fragment
import cn.lannoro.lib_public.bean.AdBean
import com.google.android.material.tabs.TabLayout
import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent
import lib.common.util.StatHelper
import util.ext.dpToPx
import kotlinx.android.synthetic.main.activity_course_list.*

class CourseListActivity : TingZhiActionBarActivity(), CategoryView {
    companion object {
        /**
         * position is the index of the tab to select once categories arrive.
         * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the task instead of
         * stacking a new one.
         */
        fun start(context: Context, position: Int = 0) {
            context.startActivity(Intent(context, CourseListActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("Position", position)
            })
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_course_list
    private val presenter: CategoryPresenter by lazy { CategoryPresenter() }
    private var position: Int = 0
    // Filled in category order by showCourseCategory; both tab callbacks index it by tab position,
    // so it must stay aligned with the tabs.
    private val fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The start index is read and the presenter attached before super.onCreate, so both are
        // ready for anything the base class runs during creation.
        position = intent.getIntExtra("Position", 0)
        presenter.attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onTitleViewReady(titleView: TextView) {
        titleView.text = getString(R.string.course_list_title)
    }

    override fun showProductCategory(data: List<AdBean.AdData>?) {
    }

    override fun initData() {
        presenter.loadCourseCategory(applicationContext)
    }


    override fun initListeners() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, false)
                // the fragment of the unselected tab is only looked up
                fragments[tab.position]
            }

            // Moves the pager with animation. If the tab's fragment also implements
            // OnTabSelectedListener, it is told through onTabReselected, and then its view is laid
            // out again.
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab, true)
                vpCourse.setCurrentItem(tab.position, true)
                (fragments[tab.position]).let {
                    (it as? TabLayout.OnTabSelectedListener)?.onTabReselected(tab)
                    it.view?.requestLayout()
                }
            }
        })

        vpCourse.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Returns early while no tabs exist yet. It selects a tab only when the page differs
            // from the selected tab, so a page change started by a tab tap does not select that
            // tab a second time.
            override fun onPageSelected(i: Int) {
                if (tabLayout.tabCount == 0)
                    return
                if (i != tabLayout.selectedTabPosition) {
                    tabLayout.getTabAt(i)?.select()
                }
            }
        })
    }

    // Each category becomes a fragment whose "Type" argument is the category content, or an empty
    // string when that is null. With a null list, no fragments or tabs are created and the pager
    // gets an empty adapter.
    override fun showCourseCategory(ads: MutableList<AdBean.AdData>?) {
        ads?.forEach {
            fragments.add(CourseListFragment().apply {
                arguments = Bundle().apply {
                    putString("Type", it.content ?: "")
                }
            })
        }
        // The adapter is created after every fragment is added, so its page count matches the
        // number of categories.
        val adapter = FragmentTabAdapter(supportFragmentManager, 1, fragments, null, 8)
        vpCourse.adapter = adapter
        ads?.forEachIndexed { index, adData ->
            tabLayout.newTab().apply {
                this.setCustomView(R.layout.item_tab_scroll)
                // With four or more categories, each tab gets a fixed width of screen width
                // divided by the count, minus 20dp. For example, 1080px over 5 tabs gives 216px,
                // and with 20dp as 60px at density 3 the width is 156px.
                if (ads.size >= 4) {
                    customView?.layoutParams?.apply {
                        val dm = DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(dm)
                        width = (dm.widthPixels / ads.size) - 20.dpToPx()
                    }
                }
                customView?.findViewById<TextView>(R.id.tvTab)?.text = adData.title
                styleTab(this@apply, false)
                // Only the tab whose index equals the requested start position is added as
                // selected.
                tabLayout.addTab(this@apply, index == this@CourseListActivity.position)
            }
        }
    }

    // A selected tab gets dark 18dp text and sends an analytics event. An unselected tab gets grey
    // 14dp text.
    fun styleTab(tab: TabLayout.Tab, selected: Boolean) {
        val customView = tab.customView ?: return
        val size: Float
        if (selected) {
            // The second key appends the 1-based tab number, so the tab at position 2 reports the
            // base id followed by 3.
            val keys = arrayOf(
                "v120_faxian_course_leibie_top_click",
                "v120_faxian_course_leibie_top_click" + (tab.position + 1)
            )
            val context = App.getInstance()
            // statistics are only sent while the flag is off
            if (!StatHelper.disabled) {
                if (keys.size == 1) {
                    MobclickAgent.onEvent(context, keys[0])
                    StatHelper.log("统计", keys[0])
                }
                // Sends keys[0] as the event id with keys[1] as its label, and logs both joined by
                // a comma.
                if (keys.size == 2) {
                    StatHelper.log("统计", keys[0] + "," + keys[1])
                    MobclickAgent.onEvent(context, keys[0], keys[1])
                }
            }
            customView.findViewById<TextView>(R.id.tvTab)
                .setTextColor(ContextCompat.getColor(customView.context, R.color.color373E52))
            size = 18f
        } else {
            customView.findViewById<TextView>(R.id.tvTab)
                .setTextColor(ContextCompat.getColor(customView.context, R.color.color999EB1))
            size = 14f
        }
        // Size is set in dip units, so the system font-scale setting does not change it.
        customView.findViewById<TextView>(R.id.tvTab).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }
}
