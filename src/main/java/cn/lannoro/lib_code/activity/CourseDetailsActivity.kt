/*
 * Shows one course's detail page. It loads the details through CourseDetailsPresenter, fills the
 * header and the footer buttons, and builds an intro tab and a classes tab on the first load.
 * Buying goes through PayPresenter: it creates an order, shows OrderPayDialog, and pays with the
 * chosen way. Listening opens CoursePlayerActivity. The toolbar play icon follows PlayerManager
 * events. The course id and presenters set up in getLayoutId feed every later call, and the
 * `course` field filled by showCourseDetails is read by the pay and audition paths.
 */
package cn.lannoro.lib_code.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import app.home.tabs.FragmentTabAdapter
import app.lib.code.mvp.view.CourseDetailsView
import app.lib.code.mvp.view.PayView
import app.lib.common.config.AppConfig
import app.main.App
import cn.lannoro.lib_code.fragment.CourseIntroFragment
import f.l.f.a.session.LoginSession
import lib.core.code.player.manager.PlayerManager


import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_code.bean.CommitOrderResult
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.CourseDetailsBean
import cn.lannoro.lib_code.bean.PayInfoBean
import cn.lannoro.lib_code.bean.PayOrderV3
import cn.lannoro.lib_code.dialog.OrderPayDialog
import cn.lannoro.lib_code.fragment.CourseClassesFragment
import cn.lannoro.lib_code.mvp.presenter.CourseDetailsPresenter
import cn.lannoro.lib_code.mvp.presenter.PayPresenter
import cn.lannoro.lib_code.player.service.AudioService
import cn.lannoro.lib_public.base.activity.TingZhiActionBarActivity
import cn.lannoro.lib_public.base.fragment.BaseFm

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.PayPointModel
import com.talvavan.pay.singlepay.MMCV3Pay
import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_course_details.*

import lib.common.util.StatHelper

import tv.danmaku.ijk.media.player.IMediaPlayer
import util.ext.toast
import util.ext.strikeThrough
import util.ext.onClick
import support.chat.client.entry.ChatLauncher

class CourseDetailsActivity : TingZhiActionBarActivity(), CourseDetailsView, PayView {

    /**
     * Read from the "ID" extra in getLayoutId. It becomes empty when the extra is missing, and
     * every presenter call gets it as it is.
     */
    private var courseId: String = ""
    /**
     * Set by showCourseDetails and null until details arrive; the pay dialog's course!! relies on
     * details having loaded before an order is shown.
     */
    private var course: CourseBean? = null
    /**
     * Built once on the first details load. A non-empty list means the adapter and tabs already
     * exist, so later loads only pass the new detail to the classes fragment.
     */
    private var fragments: List<BaseFm>? = null
    /**
     * Filled by showClasses; startAudition requests the list only while this is null or empty.
     */
    private var classesList: List<ClassesBean>? = null

    private val mPresenter by lazy { CourseDetailsPresenter() }
    private val payPresenter by lazy { PayPresenter() }

    companion object {
        /**
         * Sends the id under the "ID" key that getLayoutId reads back; a null id ends up as ""
         * there.
         */
        fun launch(context: Context, courseId: String?) {
            val intent = Intent(context, CourseDetailsActivity::class.java)
            intent.putExtra("ID", courseId)
            context.startActivity(intent)
        }
    }

    /**
     * Besides returning the layout, this reads the course id and attaches both presenters, which
     * initData and every later callback use.
     */
    override fun getLayoutId(): Int {
        this.courseId = intent.getStringExtra("ID") ?: ""
        mPresenter.attachView(this)
        payPresenter.attachView(this)
        return R.layout.activity_course_details
    }

    override fun onTitleViewReady(titleView: TextView) {
        titleView.setText(R.string.course_details_title)
    }

    override fun isDividerVisible() = false

    override fun initListeners() {

        // Only status 0 keeps the footer visible; any other status hides the buy and listen
        // buttons.
        statusView.setOnViewStatusChangeListener { _, newStatus ->
            layoutFooter.visibility = if (newStatus != 0) View.GONE else View.VISIBLE
        }
        // Retry repeats initData's steps: show loading, then request the details again.
        statusView.setOnRetryClickListener {
            statusView.showLoading(statusView.context.getString(com.velviria.lib_public.R.string.public_loading))
            mPresenter.loadCourseDetails(courseId)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            // Resets the label of the tab being left to the unselected color; the label is the
            // tvTab view from item_tab_default.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                fragments?.get(tab.position)
                tab.customView?.apply {
                    val textView = findViewById<TextView>(R.id.tvTab)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color999EB1))
                }
            }

            // Tabs are added intro first, then classes, so position 0 logs the intro event. The
            // pager then moves to the same index, the label takes the selected color, and the
            // matching fragment reacts and re-lays out its view.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) onEvent("v120_faxian_coursedp_intro") else onEvent("v120_faxian_coursedp_liebiao")
                viewPager.setCurrentItem(tab.position, true)
                tab.customView?.apply {
                    val textView = findViewById<TextView>(R.id.tvTab)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color373E52))
                }
                fragments?.get(tab.position)?.apply {
                    onTabReselected(tab)
                    view?.requestLayout()
                }
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Mirrors swipes back into the tab bar; the position check skips selecting a tab that
            // is already selected.
            override fun onPageSelected(position: Int) {
                if (position != tabLayout.selectedTabPosition) tabLayout.getTabAt(position)?.select()
            }

        })

        // SINGLE_TOP reuses the target activity when it is already on top of the task instead of
        // stacking a new one.
        btnOrder.onClick {
            onEvent("v120_faxian_coursedp_dingdan")
            val intent = Intent(this, MyCourseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
        btnHome.onClick {
            onEvent("v120_faxian_coursedp_bottom_shouye")
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
        btnServer.onClick {
            onEvent("v120_faxian_coursedp_bottom_kefu")
            ChatLauncher.open(this)
        }
        // Same path as the bought-course learn button: it plays from cached classes or loads them
        // first.
        btnFree.onClick {
            onEvent("v120_faxian_coursedp_bottom_shiting")
            startAudition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlayerManager.addListener(playerListener)
        onEvent("v120_faxian_coursedp_enter")
    }

    override fun onResume() {
        super.onResume()
        // Asks the pay SDK to check pay status on every resume, including when returning from
        // another app.
        MMCV3Pay.InstanceHolder.instance.checkPayStatus()
    }

    /**
     * Unregisters before super so that PlayerManager no longer calls back into this activity.
     */
    override fun onDestroy() {
        PlayerManager.removeListener(playerListener)
        super.onDestroy()
    }

    /**
     * Type 1003 picks the no-network view, and any other type picks the error view; the message is
     * also toasted. isLoading is not read.
     */
    fun showStatus(isLoading: Boolean, message: String?, type: Int) {
        if (type == 1003) statusView.showNoNetwork(message) else statusView.showError(message)
        toast(message)
    }

    /**
     * The message is ignored; retrying is a full reload through initData.
     */
    fun onRetry(message: String?) {
        initData()
    }

    override fun initData() {
        statusView.showLoading(statusView.context.getString(com.velviria.lib_public.R.string.public_loading))
        mPresenter.loadCourseDetails(courseId)
    }

    /**
     * A null bean returns at once, leaving the status view as it was. The toolbar icon is set up
     * before the detail null check, so it shows even when detail is null. Its click fires btnPay's
     * listener for a bought course and btnFree's otherwise.
     */
    override fun showCourseDetails(courseDetails: CourseDetailsBean?) {
        courseDetails ?: return
        this.course = courseDetails.detail

        getToolbarRightImage()?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(R.drawable.title_player)
            it.isSelected = isCurrentCoursePlaying() && AudioService.playing
            it.setOnClickListener {
                onEvent("v120_faxian_coursedp_play")
                val btnId = if (course?.isBought == "1") R.id.btnPay else R.id.btnFree
                findViewById<TextView>(btnId).callOnClick()
            }
        }

        // The local copy of the field allows smart casts below.
        val course = course
        course ?: return

        statusView.showContent()

        // Only the string "1" counts as bought; null or any other value shows the buy button and
        // the free-listen button. For a bought course, an existing record switches the label to
        // learn again.
        if (course.isBought == "1") {
            btnFree.visibility = View.GONE
            btnPay.setText(if (course.record != null) R.string.product_learn_again else R.string.product_learn_now)
            btnPay.onClick {
                startAudition()
            }
        } else {
            btnFree.visibility = View.VISIBLE
            btnPay.setText(R.string.product_buy_now)
            btnPay.onClick {
                onEvent("v120_faxian_coursedp_bottom_goumai")
                payPresenter.createCourseOrder(courseId)
            }
        }

        Glide.with(this).load(course.banner).into(ivBanner)

        tvTitle.text = course.title
        tvSubTitle.text = course.subtitle
        // Both prices go through the same currency format; the original price is then struck
        // through.
        tvPrice.text = getString(R.string.currency, course.price)
        tvOriginalPrice.text = getString(R.string.currency, course.origin_price)
        tvOriginalPrice.strikeThrough()
        tvNum.text = getString(R.string.discoverable_course_num, course.classes)

        // First load: fragments is null, so an intro fragment and a classes fragment, an adapter
        // and two tabs are made. Any later load, such as the one after paying, only hands the new
        // detail to the classes fragment; the intro fragment keeps the first bean.
        if (fragments.isNullOrEmpty()) {
            fragments = mutableListOf<BaseFm>().also {
                it.add(CourseIntroFragment().apply {
                    courseDetailsBean = courseDetails
                })
                it.add(CourseClassesFragment().apply {
                    // detail is non-null here because course, taken from it, passed the null check
                    // above.
                    setCourse(courseDetails.detail!!)
                })
            }
            val adapter = FragmentTabAdapter(supportFragmentManager, 1, fragments!!, null, 8)
            viewPager.adapter = adapter
            listOf(R.string.course_tab_intro, R.string.course_tab_classes).forEach {
                val tab = tabLayout.newTab().also { tab ->
                    tab.setCustomView(R.layout.item_tab_default)
                    tab.customView?.findViewById<TextView>(R.id.tvTab)?.setText(it)
                }
                tabLayout.addTab(tab)
            }
        } else {
            fragments!!.forEach {
                when (it) {
                    is CourseClassesFragment -> it.setCourse(courseDetails.detail!!)
                }
            }
        }
    }

    /**
     * The list is stored even when empty, so the next startAudition requests it again. A non-empty
     * list opens the player with the course id, the record's class id (null without a record) and
     * type 10001.
     */
    override fun showClasses(fromCache: Boolean, list: List<ClassesBean>?) {
        this.classesList = list
        if (list.isNullOrEmpty()) {
            toast(R.string.code_audition_classes_empty)
        } else {
            val course = course
            val courseId = course?.id
            val classesId = course?.record?.class_id
            val intent = Intent(this, CoursePlayerActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("ID", courseId)
            intent.putExtra("ProductId", classesId)
            intent.putExtra("Type", 10001)
            startActivity(intent)
        }
    }

    /**
     * On the chosen pay way, ordinals 0 and 1 log their own events. The params then wrap a single
     * product whose parameters object holds the order id, and PayPresenter starts paying.
     */
    override fun showPayOrder(order: PayOrderV3) {
        val dialog = OrderPayDialog(course!!, object : OrderPayDialog.PayWayCallback {
            override fun onPayWaySelected(type: MMCV3Pay.PayWay) {
                when (type.ordinal) {
                    0 -> {
                        onEvent("v120_faxian_coursedp_bottom_goumai_zhifubao")
                    }
                    1 -> {
                        onEvent("v120_faxian_coursedp_bottom_goumai_weixin")
                    }
                    else -> {
                    }
                }
                val params = payParams(order.id ?: "")
                val orderId = order.id
                val products = ArrayList<PayParams.Products>()
                val product = PayParams.Products()
                product.setId("")
                val parameters = JsonObject()
                parameters.addProperty("", orderId)
                product.setParameters(parameters)
                products.add(product)
                params.setProducts(products)
                payPresenter.pay(this@CourseDetailsActivity, params, type)
            }
        })
        dialog.show(supportFragmentManager, javaClass.simpleName)
    }

    /**
     * Builds the same single-product params as the dialog path from the order id and pays with the
     * given way; model and pointParams are not read.
     */
    override fun onPayPointSelected(model: PayPointModel?, order: PayOrderV3, pointParams: PayParams, type: MMCV3Pay.PayWay) {
        val params = payParams(order.id ?: "")
        val orderId = order.id
        val products = ArrayList<PayParams.Products>()
        val product = PayParams.Products()
        product.setId("")
        val parameters = JsonObject()
        parameters.addProperty("", orderId)
        product.setParameters(parameters)
        products.add(product)
        params.setProducts(products)
        payPresenter.pay(this, params, type)
    }

    // Opens the player when the classes are known, otherwise loads them first.
    /** What paying the course's order needs: the pay app, the order and the user. */
    private fun payParams(orderId: String): PayParams = PayParams.genPayParams(course?.id, orderId).apply {
        // The user id is set only for a logged-in session; otherwise it stays unset.
        setAppId(AppConfig.payAppId)
        if (LoginSession.getInstance().isLoggedIn()) setUserId(LoginSession.getInstance().getUserId())
    }

    /**
     * With no cached classes, this only requests them. The result arrives in showClasses, which
     * opens the player itself, so one tap still starts playback.
     */
    private fun startAudition() {
        if (classesList.isNullOrEmpty()) {
            mPresenter.loadClassesList(courseId, true)
        } else {
            val course = course
            val courseId = course?.id
            val classesId = course?.record?.class_id
            val intent = Intent(this, CoursePlayerActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("ID", courseId)
            intent.putExtra("ProductId", classesId)
            intent.putExtra("Type", 10001)
            startActivity(intent)
        }
    }

    // Reports a Umeng event unless statistics are switched off.
    private fun onEvent(vararg events: String, context: Context = App.getInstance()) {
        // Only one or two events are reported; any other count logs nothing. The context defaults
        // to the application instance.
        if (!StatHelper.disabled) {
            if (events.size == 1) {
                MobclickAgent.onEvent(context, events[0])
                StatHelper.log("", events[0])
            }
            if (events.size == 2) {
                StatHelper.log("", events[0] + "," + events[1])
                MobclickAgent.onEvent(context, events[0], events[1])
            }
        }
    }

    /**
     * False when nothing plays, or when the current audio's data is not a ClassesBean or belongs
     * to another course.
     */
    private fun isCurrentCoursePlaying() = (AudioService.currentAudio?.data as? ClassesBean)?.course_id == courseId

    /**
     * Added in onCreate and removed in onDestroy. Only "COURSE" events for this course change the
     * icon, so another course's playback leaves it untouched.
     */
    private val playerListener = object : PlayerManager.PlayerCallback {

        override fun onPlay(businessFragment: String?, flag: String?) {
            if ("COURSE" != businessFragment) return
            if (isCurrentCoursePlaying()) {
                getToolbarRightImage()?.isSelected = true
            }
        }

        override fun onPause(businessFragment: String?, flag: String?) {
            if ("COURSE" != businessFragment) return
            if (isCurrentCoursePlaying()) {
                getToolbarRightImage()?.isSelected = false
            }
        }

        override fun onAudioChanged(businessFragment: String?, flag: String?, data: Any?) {
        }

        override fun onPrepared(businessFragment: String?, flag: String?, mp: IMediaPlayer?) {
        }

    }

    /**
     * This reload does not show the loading view; showCourseDetails updates the footer in place.
     */
    override fun onPaySuccess(orderId: String?) {
        // bought now: the page reloads to show it
        mPresenter.loadCourseDetails(courseId)
    }

    /**
     * The SDK message is ignored, and a fixed failure string is shown instead.
     */
    override fun onPayError(message: String?) {
        toast(R.string.pay_finish_fail_fail)
    }

    override fun onOrderCommitted(order: CommitOrderResult) {
    }

    override fun onPayInfoLoaded(bean: PayInfoBean) {
    }

}
