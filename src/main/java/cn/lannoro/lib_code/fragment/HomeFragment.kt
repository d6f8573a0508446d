/*
 * Builds a home screen of stacked sections (banner, menu pages, a test card, hot-sale and
 * recommended products, white-noise audio, courses) and fills each one from presenter callbacks.
 * onViewCreated attaches the presenter, hides every section, registers a player listener and
 * starts a pull-to-refresh. That refresh runs loadData, which asks the presenter for data. The
 * presenter then calls the show methods to reveal and fill sections, and calls setLoadState or
 * showPullError to close the refresh. The lateinit adapters must be set by initView before any
 * show method or player callback runs; otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
package cn.lannoro.lib_code.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.lib.code.mvp.view.DiscoverableView
import lib.core.code.player.manager.PlayerManager
import cn.lannoro.lib_code.adapter.banner.SelteVoBannerAdapter
import app.core.code.ui.list.AudioAdapter
import app.core.code.ui.list.CourseAdapter
import app.core.code.ui.list.HomeMenuAdapter
import app.core.code.ui.list.HotSaleAdapter
import app.core.code.ui.list.MenuSnapHelper
import app.core.code.ui.list.RecommendAdapter
import app.main.App
import app.lib.common.base.fragment.BaseFragment
import lib.core.common.ui.adapter.BaseViewHolder
import app.lib.common.recycler.decoration.SpaceItemDecoration

import cn.lannoro.lib_code.activity.CourseListActivity
import cn.lannoro.lib_code.activity.MainActivity
import cn.lannoro.lib_code.activity.ProductListActivity
import cn.lannoro.lib_code.activity.QuestionActivity
import cn.lannoro.lib_code.activity.WhiteNoisePlayerActivity
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.MainDataBean
import cn.lannoro.lib_code.bean.ProductPayBean
import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import cn.lannoro.lib_code.mvp.presenter.DiscoverablePresenter
import cn.lannoro.lib_public.bean.AdBean
import cn.lannoro.lib_public.constants.Dictionary.Cate

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent


import lib.common.util.StatHelper

import tv.danmaku.ijk.media.player.IMediaPlayer

import util.ext.onClick
import util.ext.setOnSvgaLoader

class HomeFragment : BaseFragment(), DiscoverableView {
    /**
     * Created in initView. showBanner hands it to the banner on every call.
     */
    private lateinit var bannerAdapter: SelteVoBannerAdapter
    private lateinit var homeMenuAdapter: HomeMenuAdapter
    private lateinit var audioAdapter: AudioAdapter
    private lateinit var courseAdapter: CourseAdapter
    private lateinit var hotAdapter: HotSaleAdapter
    private lateinit var recommendAdapter: RecommendAdapter
    /**
     * Assigned in onViewCreated. onStart and onResume read it, and the fragment lifecycle calls
     * them after the view is created.
     */
    private lateinit var banner: ConvenientBanner<AdBean.AdData>

    /**
     * One instance is kept so that removeListener in onDestroyView removes the same object
     * addListener registered.
     */
    private val audioListener = AudioPlayerListener()

    /**
     * 播放器事件
     */
    private inner class AudioPlayerListener : PlayerManager.PlayerCallback {
        // Reacts only to the "WHITE_NOISE" id and redraws the whole audio list so each row can
        // show its play state.
        override fun onPlay(videoId: String?, url: String?) {
            if (videoId != "WHITE_NOISE")
                return
            audioAdapter.notifyDataSetChanged()
        }

        // Unlike the other callbacks there is no id filter, so an error from any source redraws
        // the audio list.
        override fun onError(videoId: String?, url: String?, errorStr: Any?) {
            audioAdapter.notifyDataSetChanged()
        }

        override fun onPause(videoId: String?, url: String?) {
            if (videoId != "WHITE_NOISE")
                return
            audioAdapter.notifyDataSetChanged()
        }

        // Updates only the progress bar of the matching row instead of redrawing the list. The row
        // is the first item whose id equals the playing url.
        override fun onProgress(videoId: String?, url: String?, playTime: Long, totalTime: Long) {
            if (videoId != "WHITE_NOISE")
                return

            val index = audioAdapter.data?.indexOfFirst {
                it.id == url
            } ?: -1
            // An empty adapter or a url not in the list gives -1 and nothing is drawn.
            if (index == -1)
                return

            // findViewHolderForLayoutPosition returns null for rows not currently laid out, so
            // off-screen items are skipped until they are bound again.
            val holder = requireView().findViewById<RecyclerView>(com.velviria.lib_code.R.id.rvAudio)
                .findViewHolderForLayoutPosition(index) as BaseViewHolder? ?: return

            holder.itemView.also {
                it.findViewById<ProgressBar>(com.velviria.lib_code.R.id.progressBar).apply {
                    // max times playTime is computed as a Long before the float division. For
                    // example, max 100, playTime 30000 and totalTime 120000 give 3,000,000 /
                    // 120000 = 25.
                    progress = ((max * playTime).toFloat() / totalTime).toInt()
                }
            }
        }

        fun onCompletion(videoId: String?, url: String?, iMediaPlayer: IMediaPlayer) {
        }
    }

    /**
     * Resumes banner auto-scroll at the banner's own configured interval.
     */
    override fun onStart() {
        // 开始轮播
        banner.startTurning(banner.autoTurningTime)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is attached before the auto refresh below starts, so its callbacks have a
        // view to call.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(com.velviria.lib_code.R.id.pullView).apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
        }

        banner = view.findViewById(com.velviria.lib_code.R.id.convenientBanner)
        banner.run {
            // Two drawables for the page indicator: an unselected dot and a selected dot.
            val rings = intArrayOf(
                com.velviria.lib_public.R.drawable.indicator_banner_normal,
                com.velviria.lib_public.R.drawable.indicator_banner_selected
            )
            // Nested scrolling is turned off on the banner's inner list, and its overscroll glow
            // is removed.
            findViewById<RecyclerView>(com.velviria.lib_public.R.id.cbLoopViewPager).apply {
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
            }
            setPageIndicator(rings)
        }

        // Every section starts hidden. It becomes visible only when its show method runs, so a
        // section whose data never arrives stays GONE.
        requireView().findViewById<MaterialCardView>(com.velviria.lib_code.R.id.layoutBanner).visibility = View.GONE
        requireView().findViewById<RecyclerView>(com.velviria.lib_code.R.id.rvMenus).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(com.velviria.lib_code.R.id.layoutTest).visibility = View.GONE
        requireView().findViewById<LinearLayout>(com.velviria.lib_code.R.id.layoutHotSale).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(com.velviria.lib_code.R.id.layoutAudio).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(com.velviria.lib_code.R.id.layoutCourse).visibility = View.GONE
        requireView().findViewById<LinearLayout>(com.velviria.lib_code.R.id.layoutRecommend).visibility = View.GONE

        // Paired with removeListener in onDestroyView. Player events that arrive while the view
        // exists update the audio rows.
        PlayerManager.addListener(audioListener)

        // 自动触发下拉刷新
        val pullView = requireView().findViewById<SmartRefreshLayout>(com.velviria.lib_code.R.id.pullView)
        // autoRefresh fires the refresh listener registered in initListener, which calls loadData.
        pullView.autoRefresh()
    }

    override fun onResume() {
        // Also restarts the banner here, as onStart does.
        banner.startTurning(banner.autoTurningTime)
        super.onResume()
    }

    /**
     * Creates every adapter and attaches it to its list. The show methods and the player listener
     * depend on these fields.
     */
    override fun initView() {
        bannerAdapter = SelteVoBannerAdapter()

        val rvMenus = requireView().findViewById<RecyclerView>(com.velviria.lib_code.R.id.rvMenus)
        rvMenus.layoutManager = LinearLayoutManager(
            rvMenus.context, LinearLayoutManager.HORIZONTAL, false
        )
        // 禁用滚动
        rvMenus.isNestedScrollingEnabled = false
        // Snaps the horizontal menu list page by page. showCategories builds those pages.
        MenuSnapHelper(rvMenus).attachToRecyclerView(rvMenus)
        homeMenuAdapter = HomeMenuAdapter()
        rvMenus.adapter = homeMenuAdapter

        audioAdapter = AudioAdapter()
        requireView().findViewById<RecyclerView>(com.velviria.lib_code.R.id.rvAudio).apply {
            layoutManager = LinearLayoutManager(this@HomeFragment.context)
            // 禁用滚动
            isNestedScrollingEnabled = false
            adapter = audioAdapter
        }

        courseAdapter = CourseAdapter()
        requireView().findViewById<RecyclerView>(com.velviria.lib_code.R.id.rvCourse).apply {
            layoutManager = LinearLayoutManager(this@HomeFragment.context)
            // 禁用滚动
            isNestedScrollingEnabled = false
            adapter = courseAdapter
        }

        hotAdapter = HotSaleAdapter()
        requireView().findViewById<RecyclerView>(com.velviria.lib_code.R.id.rvHotSale).apply {
            layoutManager = LinearLayoutManager(this@HomeFragment.context, LinearLayoutManager.HORIZONTAL, false)
            // Applies edge spacing and a negative spacing between hot-sale items in this
            // horizontal list.
            val itemDecoration = SpaceItemDecoration().apply {
                setEdgeSpace(
                    5F,
                    0F,
                    5F,
                    0F,
                )
                setItemSpace(-5F)
            }
            addItemDecoration(itemDecoration)
            adapter = hotAdapter
        }

        recommendAdapter = RecommendAdapter()
        requireView().findViewById<RecyclerView>(com.velviria.lib_code.R.id.rvRecommend).apply {
            layoutManager = LinearLayoutManager(this@HomeFragment.context)
            // 禁用滚动
            isNestedScrollingEnabled = false
            adapter = recommendAdapter
        }
    }

    /**
     * 加载数据
     */
    fun loadData() {
        // The three menu icons reload their SVGA animations on every refresh.
        requireView().findViewById<SVGAImageView>(com.velviria.lib_code.R.id.ivWhiteNoise).setOnSvgaLoader("discoverable_menu_white_noise.svga")
        requireView().findViewById<SVGAImageView>(com.velviria.lib_code.R.id.ivPsychologyCourse).setOnSvgaLoader("discoverable_menu_course.svga")
        requireView().findViewById<SVGAImageView>(com.velviria.lib_code.R.id.ivPsychologyTest).setOnSvgaLoader("discoverable_menu_test.svga")

        // Only the banner request starts here. The other sections fill when the presenter calls
        // their show methods. context!! throws if the fragment is detached.
        mPresenter.loadBanner(context!!)
    }

    /**
     * Lazy, so the presenter is created on first use in onViewCreated and the same instance is
     * reused afterwards.
     */
    private val mPresenter by lazy { DiscoverablePresenter() }

    override fun getLayoutId(): Int {
        return com.velviria.lib_code.R.layout.discover_fragment
    }

    /**
     * 友盟事件统计
     */
    private fun trackEvent(vararg ids: String) {
        val context = App.getInstance()
        // Does nothing while StatHelper is disabled. One id sends a plain event. Two ids send an
        // event with a label. Any other count is ignored.
        if (!StatHelper.disabled) {
            if (ids.size == 1) {
                MobclickAgent.onEvent(context, ids[0])
                StatHelper.log("统计", ids[0])
            }
            if (ids.size == 2) {
                StatHelper.log("统计", ids[0] + "," + ids[1])
                MobclickAgent.onEvent(context, ids[0], ids[1])
            }
        }
    }

    override fun initListener() {
        // Every pull, including the automatic one, reloads through loadData.
        requireView().findViewById<SmartRefreshLayout>(com.velviria.lib_code.R.id.pullView).setOnRefreshListener {
            loadData()
        }
        // Every click handler below uses context!!, which throws if the fragment has been detached
        // when the click arrives.
        requireView().findViewById<SVGAImageView>(com.velviria.lib_code.R.id.ivWhiteNoise).onClick {
            trackEvent("v120_faxian_undericon_click", "v120_faxian_undericon_click_1")
            WhiteNoisePlayerActivity.start(context!!)
        }
        requireView().findViewById<SVGAImageView>(com.velviria.lib_code.R.id.ivPsychologyCourse).onClick {
            trackEvent("v120_faxian_undericon_click", "v120_faxian_undericon_click_2")
            CourseListActivity.start(context!!)
        }
        requireView().findViewById<SVGAImageView>(com.velviria.lib_code.R.id.ivPsychologyTest).onClick {
            ProductListActivity.start(context!!, Cate.All.type)
            trackEvent("v120_faxian_undericon_click", "v120_faxian_undericon_click_3")
        }
        requireView().findViewById<TextView>(com.velviria.lib_code.R.id.btnAudioMore).onClick {
            trackEvent("v120_faxian_tool_click", "v120_faxian_tool_clickmore")
            WhiteNoisePlayerActivity.start(context!!)
        }
        requireView().findViewById<TextView>(com.velviria.lib_code.R.id.btnCourseMore).onClick {
            trackEvent("v120_faxian_course_click", "v120_faxian_course_clickmore")
            CourseListActivity.start(context!!)
        }
        requireView().findViewById<ImageView>(com.velviria.lib_code.R.id.ivNewUser).onClick {
            (activity as MainActivity?)?.selectTab(1)
        }
    }

    /**
     * 显示菜单列表
     */
    override fun showCategories(menus: List<AdBean.AdData>) {
        requireView().findViewById<RecyclerView>(com.velviria.lib_code.R.id.rvMenus).visibility = View.VISIBLE
        homeMenuAdapter.run {
            // Pages are rebuilt from scratch in chunks of 8. An index divisible by 8 opens a new
            // page, and any other index joins the last page. For example, 10 menus give pages of 8
            // and 2. Index 0 always opens a page, so last() always has a target. An empty list
            // leaves no pages, but the list is still shown.
            pages.clear()
            // 每页 8 个菜单
            menus.forEachIndexed { index: Int, adData: AdBean.AdData ->
                if (index % 8 == 0) {
                    pages.add(arrayListOf(adData))
                } else {
                    pages.last().add(adData)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 显示热卖和推荐
     */
    override fun showHotAndRecommend(data: MainDataBean) {
        // All three sections are shown even when sina_test_home is null. In that case the test
        // card keeps whatever it showed before.
        requireView().findViewById<LinearLayout>(com.velviria.lib_code.R.id.layoutHotSale).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(com.velviria.lib_code.R.id.layoutRecommend).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(com.velviria.lib_code.R.id.layoutTest).visibility = View.VISIBLE

        data.sina_test_home?.let { test ->
            requireView().findViewById<TextView>(com.velviria.lib_code.R.id.tvProductName).text = test.title

            Glide.with(requireView().findViewById<ImageView>(com.velviria.lib_code.R.id.ivProduct))
                .load(test.pic).into(requireView().findViewById<ImageView>(com.velviria.lib_code.R.id.ivProduct))

            // Click handlers are set again on each call and capture the latest test item.
            requireView().findViewById<TextView>(com.velviria.lib_code.R.id.tvMore).onClick {
                ProductListActivity.start(context!!, Cate.FreeTest.type)
                trackEvent("v120_faxian_qvce_click", "v120_faxian_qvce_clickmore")
            }
            // The product data travels as a Bundle under the "intentValueKey" extra.
            // FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already on top.
            requireView().findViewById<ConstraintLayout>(com.velviria.lib_code.R.id.layoutTest).onClick { view ->
                trackEvent("v120_faxian_qvce_click", "v120_faxian_qvce_click1")
                val title = test.title
                val bundle = Bundle()
                bundle.putString("productId", test.id.toString())
                bundle.putBoolean("typeBol", true)
                bundle.putString("intentTitle", title)
                val viewContext = view.context
                val intent = Intent(viewContext, QuestionActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.putExtra("intentValueKey", bundle)
                viewContext?.startActivity(intent)
            }
        }

        // hot
        hotAdapter.run {
            // The hot-sale list takes data.hot as delivered.
            setData(data.hot)
        }

        // recommend
        recommendAdapter.run {
            // Copies recommend.pay into a new ArrayList before passing it on, so the adapter gets
            // its own list.
            val items = arrayListOf<ProductPayBean>()
            items.addAll(data.recommend.pay)
            setData(items)
        }
    }

    /**
     * 显示音频列表
     */
    override fun showWhiteNoise(audios: List<WhiteNoiseAudio>) {
        // The audio section appears only once audios arrive. The player listener then uses this
        // same list to find rows by id.
        requireView().findViewById<ConstraintLayout>(com.velviria.lib_code.R.id.layoutAudio).visibility = View.VISIBLE
        audioAdapter.run {
            setData(audios)
        }
    }

    /**
     * 显示课程列表
     */
    override fun showCourses(data: List<CourseBean>) {
        // The course section appears on the first call and keeps showing afterwards.
        requireView().findViewById<ConstraintLayout>(com.velviria.lib_code.R.id.layoutCourse).visibility = View.VISIBLE
        courseAdapter.run {
            setData(data)
        }
    }

    override fun showBanner(data: List<AdBean.AdData>) {
        // Shows the banner card and rebinds its pages with the current adapter on each refresh.
        requireView().findViewById<MaterialCardView>(com.velviria.lib_code.R.id.layoutBanner).visibility = View.VISIBLE
        // 重新绑定轮播数据
        banner.setPages(bannerAdapter, data)
    }

    override fun setLoadState(success: Boolean, recyclerViewNoMoreData: Boolean) {
        // Closes the refresh as successful whatever the two flags say. Both flags are ignored.
        requireView().findViewById<SmartRefreshLayout>(com.velviria.lib_code.R.id.pullView).finishRefresh(true)
    }

    override fun showPullError(
        isFirstPull: Boolean,
        errorCode: String,
        httpStatusCode: Int
    ) {
        // Closes the refresh as failed. The error details passed in are not used here.
        requireView().findViewById<SmartRefreshLayout>(com.velviria.lib_code.R.id.pullView).finishRefresh(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the listener after the view is torn down, so player callbacks no longer
        // reach requireView or the old list rows.
        PlayerManager.removeListener(audioListener)
    }
}
