/*
 * Takes the outcome of a network request (a success flag plus an OkGo Response whose body is cast
 * to the expected bean) and puts it into the screen that made the request. The handler wraps
 * either an Activity or a Fragment, and for a Fragment it reads the activity once, at
 * construction. Each handle method casts that host to one concrete screen type. On success it
 * fills that screen's views, adapters and fields; on failure it shows a toast or a retry
 * ConfirmDialog. Callers must therefore call the method that matches the host they passed in,
 * since a mismatched host makes the cast throw ClassCastException.
 */
package app.paging

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.dialog.ConfirmDialog
import app.home.listener.DeviceRetryListener
import app.home.listener.LoginRetryListener
import app.home.listener.ProductRetryListener
import app.network.SvgaLoader
import app.seltevo.util.EventTracker
import app.seltevo.util.ToastUtils
import cn.lannoro.lib_code.activity.MainActivity
import cn.lannoro.lib_code.activity.OrderListActivity
import cn.lannoro.lib_code.activity.PsychologyClassifyActivity
import cn.lannoro.lib_code.activity.PsychologyDetailActivity
import cn.lannoro.lib_code.activity.QuestionActivity
import cn.lannoro.lib_code.bean.AdDetailBean
import cn.lannoro.lib_code.bean.ClassfyBean
import cn.lannoro.lib_code.bean.MainBannerBean
import cn.lannoro.lib_code.bean.MainDataBean
import cn.lannoro.lib_code.bean.ProductDetailBean
import cn.lannoro.lib_code.bean.QuestionListBean
import cn.lannoro.lib_code.bean.RecommentBean
import cn.lannoro.lib_code.bean.ShowQuestionBean
import cn.lannoro.lib_code.bean.UserOrderBean
import cn.lannoro.lib_code.bean.XinLangBean
import cn.lannoro.lib_code.bean.XinLangQuestionBean
import cn.lannoro.lib_code.bean.XinLangResultBean
import app.home.callback.PayDialog
import app.home.view.DefaultTypefaceBinder
import app.home.view.HomeFragment
import app.home.view.LoginRequestCallback
import app.home.view.PagerCardClickListener
import app.http.DownloadHelper
import app.pager.listener.AutoScrollTask
import app.pager.listener.PagerPageListener
import app.pager.model.CardData
import home.cards.adapter.PagerPageAdapter
import app.home.view.PersonalFragment
import app.home.view.PsychologyFragment
import cn.lannoro.lib_code.utils.BannerLoaderUtil
import cn.lannoro.lib_public.bean.AdBean
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.Gson
import com.talvavan.pay.singlepay.MMCV3Pay
import com.lzy.okgo.model.Response
import com.velviria.lib_code.R
import com.velviria.pagerCard.view.PagerCardView
import com.velviria.pagerCard.view.SelfViewPagerView
import com.velviria.textview.SuperTextView
import com.opensource.svgaplayer.SVGAImageView
import com.youth.banner.Banner
import com.youth.banner.Transformer
import f.l.f.a.session.LoginSession
import sdk.core.log.SdkDebugSettings
import org.json.JSONObject

class ResponseHandler {
    /**
     * Both constructors set activity. Only the Fragment constructor sets fragment, so a non-null
     * fragment means the handler was built from a Fragment.
     */
    val activity: Activity?
    val fragment: Fragment?

    constructor(activity: Activity) {
        this.activity = activity
        this.fragment = null
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
        // fragment.activity is read here and never read again. A handler built before the fragment
        // is attached keeps a null activity, even after the fragment attaches.
        this.activity = fragment.activity
    }

    /**
     * Checks the host in this order: a PersonalFragment host first, then MainActivity, then
     * QuestionActivity. Any other host does nothing. On failure, each of the three branches shows
     * a retry ConfirmDialog with its own listener and stores false under syncSuccess. Only the
     * PersonalFragment branch toasts on success.
     */
    fun handleSyncResult(syncSuccess: Boolean) {
        if (fragment != null) {
            // fragment 逻辑
            if (fragment is PersonalFragment) {
                if (syncSuccess) {
                    // 订单同步成功
                    ToastUtils.showToast("订单同步成功")
                } else {
                    // 同步失败
                    ToastUtils.showToast("订单同步失败")
                    // This return comes before requireActivity, because requireActivity throws
                    // IllegalStateException on a detached fragment.
                    if (fragment.activity == null) return
                    if (!fragment.requireActivity().isFinishing) {
                        val confirmDialog = ConfirmDialog().apply {
                            title = "订单绑定设备失败，是否重试？"
                            confirmListener = LoginRequestCallback(fragment)
                        }
                        confirmDialog.show(fragment.childFragmentManager, "")
                        val sharedPreferences = fragment.activity?.getSharedPreferences("spName", Context.MODE_PRIVATE)
                        val editor = sharedPreferences?.edit()
                        // apply() writes the flag in the background. A read made right after this
                        // call through the same SharedPreferences object already sees false.
                        editor?.putBoolean("syncSuccess", false)
                        editor?.apply()
                    }
                }
            }
        } else if (activity is MainActivity) {
            // A finishing activity gets no dialog and no stored flag, because the method returns
            // here before either step.
            if (activity.isFinishing) return

            // 设备端逻辑
            if (syncSuccess) {
                // 订单同步成功
            } else {
                // 同步失败
                val confirmDialog = ConfirmDialog().apply {
                    title = "订单绑定设备失败，是否重试？"
                    confirmListener = DeviceRetryListener(activity)
                }
                confirmDialog.show(activity.supportFragmentManager, "")
                val sharedPreferences = activity.getSharedPreferences("spName", Context.MODE_PRIVATE)
                val editor = sharedPreferences?.edit()
                editor?.putBoolean("syncSuccess", false)
                editor?.apply()
            }
        } else if (activity is QuestionActivity) {
            if (activity.isFinishing) return
            // 问答页逻辑
            if (syncSuccess) {
                // 订单同步成功
            } else {
                // 同步失败
                val confirmDialog = ConfirmDialog().apply {
                    title = "订单绑定账号失败，是否重试？"
                    confirmListener = LoginRetryListener(activity)
                }
                confirmDialog.show(activity.supportFragmentManager, "")
                // 使用 SharedPreferences 存储状态
                val sharedPreferences = activity.getSharedPreferences("spName", Context.MODE_PRIVATE)
                val editor = sharedPreferences?.edit()
                editor?.putBoolean("syncSuccess", false)
                editor?.apply()
            }
        }
    }

    /**
     * The host must be an OrderListActivity. Both paths stop the pull-to-refresh spinner before
     * doing anything else.
     */
    fun handleOrderList(syncSuccess: Boolean, orderList: Response<*>?) {
        val orderListActivity = activity as OrderListActivity
        if (syncSuccess) {
            // The body must be a non-null list of UserOrderBean. Its size is shown in the title
            // before a fixed suffix, so three orders put 3 in front of that suffix.
            val orderList = (orderList as Response<ArrayList<UserOrderBean>>).body()
            orderListActivity.findViewById<SwipeRefreshLayout>(R.id.orderRefresh)?.let { if(it.isRefreshing) it.isRefreshing = false }
            orderListActivity.findViewById<TextView>(R.id.orderTitleTv).text = "${orderList.size}份报告"
            orderListActivity.orderAdapter?.apply {
                this.orders = orderList
                notifyDataSetChanged()
            }
        } else {
            orderListActivity.findViewById<SwipeRefreshLayout>(R.id.orderRefresh).let { if(it.isRefreshing) it.isRefreshing = false }
            val activity = orderListActivity.getString(R.string.orderlist_activity_error)
            // An empty error string resource means no toast is shown.
            if (activity.isNullOrEmpty()) return
            ToastUtils.showToast(activity)
        }
    }

    /**
     * The host must be a PsychologyDetailActivity. On success the body is stored as the activity's
     * product and drawn into the detail views. On failure a retry dialog with ProductRetryListener
     * is shown.
     */
    fun handleProductDetail(syncSuccess: Boolean, productDetail: Response<*>?) {

        val productDetailActivity = activity as PsychologyDetailActivity
        if (syncSuccess) {
            val productDetail = (productDetail as Response<ProductDetailBean>).body()

            productDetailActivity.apply {
                loadingDialog?.dismiss()
                // This return sits inside the inline apply block, so it leaves handleProductDetail
                // itself. On success the loading dialog is dismissed first, so it closes even on a
                // finishing activity.
                if (isFinishing) return
                product = productDetail
                findViewById<TextView>(R.id.psyDescTitle).text = productDetail.name
                findViewById<TextView>(R.id.psyDescSubtitle).text = productDetail.desc
                findViewById<SuperTextView>(R.id.psyOriginValue).setSuperText("￥${productDetail.origin_amount}")
                findViewById<SuperTextView>(R.id.psyValue).setSuperText("￥${productDetail.amount}")
                // The people line joins question_nums and people, split by a vertical bar.
                findViewById<TextView>(R.id.psyDescPeopleTv).text = "精选${productDetail.question_nums}|已测${productDetail.people}"
                // product!! reads the bean stored two lines above, so it is non-null whenever
                // body() was non-null.
                SvgaLoader.INSTANCE.loadImage(product!!.banner_img, findViewById<SVGAImageView>(R.id.psyDescBannerImg), this)
                // Any exception from showing the intro image list is only logged. The recommend
                // list below is still made visible.
                try {
                    findViewById<RecyclerView>(R.id.psyDescImgList).visibility = View.VISIBLE
                    imageAdapter?.apply {
                        imageUrls = productDetail.detail_img.prod_intro_list
                        notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    SdkDebugSettings.log("日志", e.localizedMessage)
                }

                findViewById<RecyclerView>(R.id.psyDescRecommendList).visibility = View.VISIBLE
            }

        } else {

            productDetailActivity.apply {
                // On failure the finishing check comes before the dismiss, which is the reverse of
                // the success path.
                if (isFinishing) return
                loadingDialog?.dismiss()
                val confirmDialog = ConfirmDialog().apply {
                    title = "数据加载失败，是否重试？"
                    confirmListener = ProductRetryListener(productDetailActivity)
                }
                confirmDialog.show(supportFragmentManager, "")
            }
        }
    }

    /**
     * The host must be a QuestionActivity. The method rebuilds showQuestions as guide questions
     * followed by regular questions, each turned into a ShowQuestionBean with one option per
     * answer. The adapter is cleared and then given only the first built entry.
     */
    fun handleQuestionList(syncSuccess: Boolean, questionList: Response<*>?) {
        val questionActivity = activity as QuestionActivity
        if (syncSuccess) {
            val questionListBean = (questionList as Response<QuestionListBean>).body()
            // 清空已有题目
            questionActivity.adapter?.apply {
                this.questionAndAnswerList?.clear()
                notifyDataSetChanged()
            }
            questionActivity.questionListBean = questionListBean
            questionActivity.showQuestions = arrayListOf()
            // 已登录时去掉第一道引导题
            if (LoginSession.getInstance().isLoggedIn() && (questionListBean.beforeGuide != null && questionListBean.beforeGuide.size != 0)) {
                questionListBean.beforeGuide.removeAt(0)
            }
            // From here on beforeGuide is used directly, so it must be non-null when this method
            // runs.
            questionListBean.beforeGuide.forEach {
                ShowQuestionBean().apply {
                    isUserAnswer = false
                    question = it.questions
                    // typeStr is taken from the first answer. Every question therefore needs at
                    // least one answer, or get(0) throws.
                    typeStr = it.answers.get(0).type
                    it.answers.forEach { innerIt ->
                        val option = ShowQuestionBean().Options().apply {
                            this.item = innerIt.item
                            this.key = innerIt.key
                            this.showKey = innerIt.show_key
                        }
                        addOption(option)
                    }
                    questionActivity.showQuestions!!.add(this)
                }
            }
            SdkDebugSettings.log("日志", "before的长度为：${questionListBean.beforeGuide.size}")
            // 问答题目数，要使用偏移量
            questionActivity.adapter?.indexOffset = questionListBean.beforeGuide.size
            questionActivity.questionCount = questionListBean.beforeGuide.size

            questionListBean.questions.forEach {
                ShowQuestionBean().apply {
                    isUserAnswer = false
                    question = it.questions
                    typeStr = it.answers.get(0).type
                    images = it.images
                    it.answers.forEach { innerIt ->
                        val option = ShowQuestionBean().Options().apply {
                            this.item = innerIt.item
                            this.key = innerIt.key
                            this.showKey = innerIt.show_key
                        }
                        addOption(option)
                    }
                    questionActivity.showQuestions!!.add(this)
                }
            }
            // 没有分性别题目时转换引导题
            if (questionListBean.questionFemale == null
                || questionListBean.questionMale == null
                || questionListBean.questionMale.size == 0
                || questionListBean.questionFemale.size == 0
            ) {
                questionActivity.convertGuideQuestions()

                questionActivity.adapter!!.apply {
                    totalCount = questionActivity.showQuestions!!.size
                }
            }
            // 通知Adapter数据更新
            questionActivity.adapter?.apply {
                // This needs at least one built question, or index 0 throws
                // IndexOutOfBoundsException.
                addItem(questionActivity.showQuestions!![0], 0)
            }
            // 添加第一记录
            questionActivity.apply {
                if (questionActivity.questionListBean!!.beforeGuide != null && !LoginSession.getInstance().isLoggedIn())
                    // Only when logged out, a placeholder answer is recorded for the first shown
                    // question at index 0.
                    recordAnswer(questionActivity.showQuestions!![0], "notUse-点击登录", "notUse-点击登录", 0)
            }

            questionActivity.adapter!!.apply {
                // totalCount is set again here on every success. It ends up as the list size after
                // any conversion, for example 2 guides plus 10 questions give 12.
                totalCount = questionActivity.showQuestions!!.size
            }
        } else {
            // Any failure hands control to the activity's own confirm dialog.
            questionActivity.showConfirmDialog()
        }
    }

    /**
     * The host fragment must be a PayDialog. The order id is read from the response body as a
     * String.
     */
    fun handlePayResult(orderSuccess: Boolean, orderId: Response<*>?, payType: MMCV3Pay.PayWay) {
        val payDialog = fragment as PayDialog
        if(orderSuccess) {
            // The cast to String throws if the response or its body is null, so a success must
            // carry a String body.
            payDialog.onPayFinished(orderId?.body() as String, payType)
        } else {
            if(orderId?.body() != null) {
                payDialog.onPayFailed(orderId.body() as String, payType)
            } else {
                // With no body at all, the failure callback gets an empty order id.
                payDialog.onPayFailed("", payType)
            }
        }
    }

    fun handleRecommendList(syncSuccess: Boolean, recommendList: Response<*>?) {
        // A failure or a null response does nothing, and the host is not checked in that case.
        if (syncSuccess && recommendList != null) {
            val productDetailActivity = activity as PsychologyDetailActivity

            val recommendList = recommendList.body() as List<RecommentBean>

            // The cast needs the body to really be an ArrayList instance, not just any List.
            productDetailActivity.recommendAdapter?.setData(recommendList as ArrayList<Any>)
        }
    }

    /**
     * The body is a raw JSON string. A type of "question" becomes a single question entry.
     * Anything else is treated as the final result text, and both cases replace all of the
     * adapter's items.
     */
    fun handleXinLangQuestion(syncSuccess: Boolean, responseStr: Response<*>?) {
        val questionActivity = activity as QuestionActivity
        if (syncSuccess) {
            val responseStr = responseStr?.body() as String
            questionActivity.progressDialog?.dismiss()
            val showQuestionBean = ShowQuestionBean()
            // optString defaults to an empty string, so a missing type field goes to the result
            // branch.
            if (JSONObject(responseStr).optString("type", "") == "question") {
                // 转换成 XinLangQuestionBean
                val newXinLang = Gson().fromJson(responseStr, XinLangQuestionBean::class.java)
                showQuestionBean.question = newXinLang.question_title
                showQuestionBean.isUserAnswer = false
                newXinLang.answers.forEachIndexed { index, answersBean ->
                    ShowQuestionBean().Options().apply {
                        item = answersBean.value
                        this.xinLangQuestionIndex = "${newXinLang.current_num}"
                        this.xinLangScroll = newXinLang.current_score
                        // key 为从 1 开始的序号
                        key = (index + 1).toString()
                        showKey = "${answersBean.answer_no}"
                    }.also { showQuestionBean.addOption(it) }
                }
                // current_num and question_num come from the server, so the adapter's count
                // follows the server, not the local list size.
                showQuestionBean.currentIndex = newXinLang.current_num
                questionActivity.adapter?.totalCount = newXinLang.question_num
                // 将新数据更新到 Adapter
                questionActivity.adapter?.replaceAll(showQuestionBean)
            } else {
                try {
                    val xinLangResultBean = Gson().fromJson(responseStr, XinLangResultBean::class.java)
                    // Each title line is followed by a blank line. Content parts are joined by
                    // blank lines, with nothing after the last one. For example, titles [A] and
                    // content [x, y] give "A\n\nx\n\ny".
                    var sb = StringBuffer()
                    xinLangResultBean.result.title.forEach {
                        sb.append("$it\n\n")
                    }
                    xinLangResultBean.result.content.forEachIndexed { index, content ->
                        sb.append(if (index == xinLangResultBean.result.content.size - 1) {
                            content
                        } else {
                            "$content\n\n"
                        })
                    }
                    showQuestionBean.question = sb.toString()
                    questionActivity.adapter?.replaceAll(showQuestionBean)
                } catch (e: Exception) {
                    // A parse failure only shows a toast. The result event below is tracked either
                    // way.
                    Toast.makeText(questionActivity, "加载失败", Toast.LENGTH_SHORT).show()
                }
                
                // 问答做完
                EventTracker.trackEvent("v100_faxian_quce_result")
            }
        } else {
            // A failed request shows the same confirm dialog that handleQuestionList uses.
            questionActivity.showConfirmDialog()
        }
    }

    fun handleDetailResult(success: Boolean) {
        // 结果暂不处理
        val productDetailActivity = activity as PsychologyDetailActivity
    }

    fun toggleQuestionLoading(syncSuccess: Boolean) {
        val questionActivity = activity as QuestionActivity
        // The success flag is passed straight on. What happens with it is decided inside
        // openResultPage.
        questionActivity.openResultPage(syncSuccess)
    }

    /**
     * 获取心理学新数据
     */
    fun handleXinLangBean(syncSuccess: Boolean, xinLangBean: Response<*>?) {
        if (syncSuccess) {
            val gson = Gson()
            if (this.fragment is HomeFragment) {
                val fragment = this.fragment as HomeFragment
                val bean = xinLangBean?.body() as XinLangBean
            } else if (this.fragment is PsychologyFragment) {
                val psychologyFragment = this.fragment as PsychologyFragment
                val bean = xinLangBean?.body() as XinLangBean
                // isRefreshingFree marks a pull-to-refresh. In that case the adapter is emptied
                // first, so the new page replaces the list instead of being appended to it.
                if (psychologyFragment.isRefreshingFree) {
                    psychologyFragment.adapter?.apply {
                        dataList?.clear()  // 清空现有数据
                        notifyDataSetChanged()
                    }
                    // The flag is reset here, so the next page from the same source appends.
                    psychologyFragment.isRefreshingFree = false
                }
                val currentPage = bean.current_page
                psychologyFragment.stopRefreshing()
                psychologyFragment.adapter?.addData(bean.data as ArrayList<Any>)
            }
        }

    }

    /**
     * Chooses the work by adType; any other adType does nothing. A failed request is only logged.
     */
    fun handleAd(syncSuccess: Boolean, adBean: Response<*>?, adType: String) {
        if (syncSuccess) {
            when(adType) {
                "homeProductClass" -> { // 产品分类
                    // This branch also casts fragment to HomeFragment. It therefore needs a
                    // handler built from a HomeFragment whose activity is a MainActivity.
                    if (activity is MainActivity) {
                        val adBean = (adBean as Response<AdBean>).body()
                        val productList = arrayListOf<CardData>()
                        if (adBean.list != null && adBean.list.size != 0) {
                            // Only the first ad group's material is used, and any further groups
                            // are ignored.
                            val typeArray = adBean.list[0]

                            val typeArray2 = typeArray.material
                            if (adBean.list == null || adBean.list.size != 0) {
                                val gson = Gson()
                                typeArray2.forEach {
                                    val pagerCardData = CardData(it.img_url)
                                    pagerCardData.name = it.title
                                    pagerCardData.action = it.content
                                    it.content_type.equals("model")
                                    // 处理是否有“红点”
                                    try {
                                        // A non-empty extend_info is parsed as JSON. Its redPoint
                                        // value becomes the badge and the card is disabled.
                                        if (it.extend_info.isNotEmpty()) {
                                            // 设置红点
                                            pagerCardData.badgeText = JSONObject(it.extend_info).optString("redPoint")
                                            pagerCardData.enabled = false
                                        }
                                    } catch (e: Exception) {
                                        // If the JSON is malformed, the badge assignment throws
                                        // before enabled is changed. The card is then still added,
                                        // with no badge and its default enabled state.
                                        Log.e("日志", "出现错误：${e.localizedMessage}")
                                        Log.e("日志", e.localizedMessage)
                                    }
                                    productList.add(pagerCardData)
                                }
                            }
                        }

                        val homeFragment = fragment as HomeFragment
                        if (homeFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.hfReload).isRefreshing)
                            homeFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.hfReload).isRefreshing = false
                        homeFragment.requireView().findViewById<PagerCardView>(R.id.hfClass).setPagerChangeListener(DefaultTypefaceBinder())

                        // 填充分类卡片，每页 2 行 4 列
                        val cardView = homeFragment.requireView().findViewById<PagerCardView>(R.id.hfClass)
                        val fragmentManager: FragmentManager? = homeFragment.childFragmentManager
                        val cardClickListener = PagerCardClickListener(homeFragment)
                        if (productList.size == 0) {
                            // With no cards, the height is set to 0 and the view to GONE, so the
                            // area takes no space.
                            cardView.layoutParams.height = 0
                            cardView.visibility = View.GONE
                        } else {
                            cardView.columns = 4
                            cardView.pageChangeListener = cardClickListener
                            // Fresh lists and an emptied cardView.indicatorBox mean a repeated call rebuilds
                            // the pages rather than adding to the earlier ones.
                            if (fragmentManager != null && productList.size != 0) {
                                cardView.pageList = ArrayList()
                                cardView.indicatorBox.removeAllViews()
                                cardView.indicators = ArrayList()
                                if (productList.size > 8) {
                                    // Each page holds 8 cards (2 rows of 4). For example, 19 cards
                                    // give 19/8 = 2 pages, the remainder of 3 adds one more, and
                                    // the 3 pages hold 8, 8 and 3 cards.
                                    var pageCount = productList.size / 8
                                    if (productList.size % (8 * 1.0f) > 0.0f) {
                                        pageCount++
                                    }
                                    for (page in 0 until pageCount) {
                                        if (cardView.showIndicator) {
                                            cardView.indicators.add(cardView.createIndicator())
                                        }
                                        val pageItems = arrayListOf<CardData>()
                                        // The cards for page p are indices p*8 up to, but not
                                        // including, the smaller of (p+1)*8 and the card count.
                                        var itemIndex = page * 2 * 4
                                        while (itemIndex < (page + 1) * 2 * 4 && itemIndex < productList.size) {
                                            pageItems.add(productList[itemIndex])
                                            itemIndex++
                                        }
                                        cardView.pageList.add(cardView.createPage(pageItems))
                                        // 循环滚动时首尾页多放一份
                                        if (cardView.isLoop && (page == 0 || page == pageCount - 1)) {
                                            cardView.pageList.add(cardView.createPage(pageItems))
                                        }
                                    }
                                } else {
                                    // Eight or fewer cards make one page with at most one
                                    // indicator. With only one page, the loop swap and
                                    // setCurrentItem(1) below are skipped.
                                    val pages = ArrayList<RecyclerView>()
                                    cardView.pageList = pages
                                    pages.add(cardView.createPage(productList))
                                    if (cardView.showIndicator) {
                                        cardView.indicators.add(cardView.createIndicator())
                                    }
                                }
                                if (cardView.indicators.size != 0) {
                                    // The first indicator starts selected and takes the selected
                                    // colour.
                                    cardView.currentIndicator = 0
                                    cardView.indicators[0].setBackgroundResource(com.velviria.guide.R.drawable.indicator_bg)
                                    (cardView.indicators[0].background as GradientDrawable).setColor(cardView.indicatorSelectedColor)
                                }
                                // Example with three pages and cardView.isLoop set: the list built
                                // above is [P0, P0, P1, P2, P2]. Swapping the ends gives [P2, P0,
                                // P1, P2, P0], and setCurrentItem(1, false) further down opens on
                                // P0. The swap needs at least two entries, hence the size check.
                                if (cardView.isLoop && cardView.pageList.size > 1 && cardView.isLoop) {
                                    val firstPage = cardView.pageList[0]
                                    cardView.pageList[0] = cardView.pageList[cardView.pageList.size - 1]
                                    cardView.pageList[cardView.pageList.size - 1] = firstPage
                                }
                                val pageAdapter = PagerPageAdapter(cardView.pageList)
                                // a refresh replaces the earlier listener and auto-scroll task
                                cardView.viewPager.clearOnPageChangeListeners()
                                cardView.viewPager.addOnPageChangeListener(PagerPageListener(cardView))
                                val pagerView: SelfViewPagerView = cardView.viewPager
                                // rows and columns match the 2 by 4 split used to build the pages.
                                pagerView.rows = 2
                                pagerView.columns = 4
                                pagerView.canScroll = false
                                pagerView.itemHeight = cardView.itemHeight
                                cardView.viewPager.setAdapter(pageAdapter)
                                if (cardView.isLoop && cardView.pageList.size > 1) {
                                    cardView.viewPager.setCurrentItem(1, false)
                                }
                                // The margin between pages is 0 dp.
                                cardView.viewPager.setPageMargin(DownloadHelper.dpToPx(cardView.context, 0))
                                // When this check passes, the task first runs after 1000 ms and
                                // then every cardView.interval ms. A cardView.interval of 500 or less schedules
                                // nothing.
                                if (cardView.isLoop && cardView.pageList.size > 1 && cardView.interval > 500) {
                                    cardView.autoScrollTask?.cancel()
                                    cardView.autoScrollTask = AutoScrollTask(cardView)
                                    cardView.timer.schedule(cardView.autoScrollTask, 1000L, cardView.interval.toLong())
                                }
                            }
                        }
                    } else if (activity is PsychologyClassifyActivity) {
                        // Each material entry of the first ad group is copied field by field into
                        // an AdDetailBean.
                        val adBean = (adBean as Response<AdBean>).body()
                        val adList = arrayListOf<AdDetailBean>()
                        if (adBean.list != null && adBean.list.size != 0) {
                            val material = adBean.list[0].material
                            if (adBean.list == null || adBean.list.size != 0) {
                                material.forEach {
                                    val adDetailBean = AdDetailBean()
                                    adDetailBean.child = it.child
                                    adDetailBean.content = it.content
                                    adDetailBean.end_time = it.end_time
                                    adDetailBean.start_time = it.start_time
                                    adDetailBean.extend_info = it.extend_info
                                    adDetailBean.content_type = it.content_type
                                    adDetailBean.img_url = it.img_url
                                    adDetailBean.title = it.title
                                    adList.add(adDetailBean)
                                }
                            }
                        }

                        // 每个分类一个标签页
                        val titleList = arrayListOf<String>()
                        adList.forEach {
                            // extend_info must be valid JSON here. Unlike the home branches, a
                            // parse error is not caught and stops the whole method.
                            val type = JSONObject(it.extend_info).optString("type")
                            titleList.add(it.title)
                            val classifyFragment: Fragment = PsychologyFragment()
                            val bundle = Bundle()
                            bundle.putString("typeStr", type)
                            classifyFragment.arguments = bundle
                            // One PsychologyFragment is made per entry, with the entry's type
                            // under typeStr, and it is appended to the activity's existing
                            // fragmentList.
                            activity.fragmentList!!.add(classifyFragment)
                        }
                        if (titleList.size != 0) {
                            val tabLayout = activity.findViewById<SlidingTabLayout>(R.id.psyClaTab)
                            val viewPager = activity.findViewById<ViewPager>(R.id.psyClaViewpager)
                            tabLayout.setViewPager(viewPager, titleList.toTypedArray(), activity, activity.fragmentList)
                            // Only the tab that is current when setup finishes is made bold at
                            // text size 18 (sp, the unit of TextView.textSize).
                            tabLayout.getTitleView(viewPager.currentItem).typeface = Typeface.DEFAULT_BOLD
                            tabLayout.getTitleView(viewPager.currentItem).textSize = 18.0f
                            // currentPosition is counted from 1. A value of 2 opens the second
                            // tab, at index 1.
                            viewPager.currentItem = activity.currentPosition - 1
                        }
                    }

                }
                "homeBanner" -> { // 轮播图
                    val adBean = (adBean as Response<AdBean>).body()
                    val bannerList = arrayListOf<MainBannerBean>()
                    if (adBean.list != null && adBean.list.size != 0) {
                        val typeArray = adBean.list[0]
                        val typeArray2 = typeArray.material

                        typeArray2.forEach {
                            // An entry whose extend_info is not valid JSON is logged and left out
                            // of the banner.
                            try {
                                val bannerBean = MainBannerBean().apply {
                                    this.title = it.title
                                    this.imgUrl = it.img_url
                                    this.action = it.content
                                    this.data = JSONObject(it.extend_info).optString("data")
                                }
                                bannerList.add(bannerBean)
                            } catch (e: Exception) {
                                Log.e("日志", e.localizedMessage)
                            }
                        }
                    }

                    // The host fragment must be a HomeFragment.
                    val homeFragment = fragment as HomeFragment
                    if (homeFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.hfReload).isRefreshing)
                        // Only this line depends on the refresh check. The banner setup below runs
                        // either way, despite its indentation.
                        homeFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.hfReload).isRefreshing = false
                        homeFragment.apply {
                            val nameList = arrayListOf<String>()
                            val titleList = arrayListOf<String>()
                            bannerList.forEach {
                                nameList.add(it.imgUrl)
                                titleList.add(it.title)
                            }
                            // The fragment keeps the bean list, and the Banner is given only the
                            // image URLs, in the same order.
                            this.bannerList = bannerList
                            homeFragment.requireView().findViewById<Banner>(R.id.hfBanner).run {
                                // 设置图片加载器
                                setImageLoader(BannerLoaderUtil())
                                // The offscreen limit is twice the banner count, so 3 banners keep
                                // up to 6 pages alive.
                                setOffscreenPageLimit(bannerList.size * 2)
                                setBannerAnimation(Transformer.DepthPage)
                                setImages(nameList)
                                start()
                            }
                        }


                }
            }

        } else {
            Log.e("日志", "requestResultList失败了")
        }
    }

    /**
     * The host fragment must be a PsychologyFragment. Both paths stop the refresh spinner.
     */
    fun handleClassify(syncSuccess: Boolean, classifyData: Response<*>?) {
        val psyFragment = fragment as PsychologyFragment
        if (syncSuccess) {
            val classifyData = classifyData!!.body() as ClassfyBean

            psyFragment.stopRefreshing()
            // Free items replace the adapter data, then paid items are appended, so free items
            // always come first.
            psyFragment.adapter?.setData(classifyData.free as ArrayList<Any>)
            psyFragment.adapter?.addData(classifyData.pay as ArrayList<Any>)
        } else {

            psyFragment.stopRefreshing()
            ToastUtils.showToast("数据加载失败")
        }
    }

    fun handleMainData(syncSuccess: Boolean, mainData: Response<*>?) {
        if (syncSuccess) {
            // A null body leaves the method before the refresh spinner is stopped.
            val mainDataBean = (mainData as Response<MainDataBean?>).body() ?: return

            val homeFragment = fragment as HomeFragment
            if (homeFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.hfReload).isRefreshing)
                homeFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.hfReload).isRefreshing = false

            // hotAdapter must already exist when this runs, or the !! throws.
            homeFragment.hotAdapter!!.apply {
                this.hotItems = mainDataBean.hot
                notifyDataSetChanged()
            }
            homeFragment.recommendAdapter?.apply {
                // As in handleClassify, free recommendations replace the data and paid ones are
                // appended after them.
                this.setData(mainDataBean.recommend.free as ArrayList<Any>)
            }
            homeFragment.recommendAdapter?.apply {
                this.addData(mainDataBean.recommend.pay as ArrayList<Any>)
            }
        }
    }
}
