package cn.lannoro.lib_code.mvp.presenter

import android.content.Context
import android.util.Log
import app.lib.code.mvp.view.DiscoverableView
import app.lib.code.mvp.http.BannerCallback
import app.lib.code.mvp.http.BannerType
import app.lib.code.mvp.http.CategoryCallback
import app.lib.code.mvp.http.CategoryType
import app.lib.code.mvp.http.CourseCallback
import app.lib.code.mvp.http.CourseType
import app.lib.code.mvp.http.HotCallback
import app.lib.code.mvp.http.HotType
import app.lib.code.mvp.http.WhiteNoiseCallback
import app.lib.code.mvp.http.WhiteNoiseType
import app.lib.common.config.Api
import app.lib.common.config.AppConfig
import app.lib.common.net.result.RequestResult
import app.lib.common.http.converter.JsonConverter
import app.lib.common.util.AppUtils
import cn.lannoro.lib_code.bean.CategoryBean
import cn.lannoro.lib_code.bean.MainDataBean
import cn.lannoro.lib_public.bean.AdBean
import cn.lannoro.lib_public.constants.Dictionary
import cn.lannoro.lib_public.mvp.BasePresenter
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.GetRequest
import app.pay.request.PayRequestFactory
import vendor.login.sdk.core.handler.LoginMsgHandler
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 发现界面
 */
class DiscoverablePresenter : BasePresenter<DiscoverableView>() {


    /**
     * Loads the home banner and is the first step of a chain: banner, categories, hot and
     * recommend, white noise, then courses. Each step starts only after the previous one succeeds,
     * so any failure stops the rest and goes to handlePullError.
     */
    fun loadBanner(application: Context){
        doUILaunch {
            val result = requestData {
                //headers
                val headers = PayRequestFactory.buildHeaders(
                    Api.getSignKey(false), HttpMethod.GET.toString(), "/operating/v2/list"
                )

                //params
                val params = HttpParams()
                params.put("app_id", AppConfig.appId)
                params.put("app_version", AppUtils.getAppVersion(application))
                params.put("app_code", AppConfig.appCode)
                params.put("location", "homeBanner")

                //request
                val request = GetRequest<AdBean>(Api.operatingListUrl)
                val bean = suspendCancellableCoroutine<AdBean> { cont ->
                    val type = BannerType().type
                    request.params(params)
                    request.headers(headers)
                    request.converter(JsonConverter<AdBean>(type))
                    // If the coroutine is already cancelled, no call is sent and the suspension
                    // ends with cancellation instead.
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(BannerCallback(cont))
                        // Cancelling the coroutine also cancels the HTTP call, so a callback
                        // cannot resume a dead continuation's work.
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
                // A null adData becomes an empty ArrayList, so Success always carries a list.
                // loadCategory later removes items from this list.
                bean.adData ?: ArrayList<AdBean.AdData>()
            }

           when(result){
                is RequestResult.Success -> {
                    try {
                        view?.showBanner(result.data)
                        // The next step is started only after the banner has been shown without
                        // throwing.
                        loadCategory(application)
                    }catch (e:Exception){
                        handlePullError(error = e)
                    }
                }

                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handlePullError(error = result.exception)
                }
            }
        }
    }


    /**
     * 加载金刚区
     */
    fun loadCategory(application: Context) {
        doUILaunch {
            val result = requestData {
                //headers
                val headers = PayRequestFactory.buildHeaders(
                    Api.getSignKey(false), HttpMethod.GET.toString(), "/operating/v2/list"
                )

                //params
                val params = HttpParams()
                params.put("app_id", AppConfig.appId)
                params.put("app_version", AppUtils.getAppVersion(application))
                params.put("app_code", AppConfig.appCode)
                params.put("location", "homeProductClass")

                //request
                val request = GetRequest<AdBean>(Api.operatingListUrl)
                val bean = suspendCancellableCoroutine<AdBean> { cont ->
                    val type = CategoryType().type
                    request.params(params)
                    request.headers(headers)
                    request.converter(JsonConverter<AdBean>(type))
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(CategoryCallback(cont))
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
                bean.adData ?: ArrayList<AdBean.AdData>()
            }

            when(result){
                is RequestResult.Success -> {
                    try {
                        //筛选出全部分类
                        result.data.toList().asReversed().forEachIndexed { _, data ->
                            data.jsonParse(CategoryBean::class.java)
                            // The cast throws ClassCastException if extendInfo holds a non-null
                            // value of another type. The catch below turns that into
                            // handlePullError.
                            val extend = data.extendInfo as CategoryBean?
                            if (extend?.type == Dictionary.Cate.All.type) {
                                result.data.remove(data)
                            }
                        }
                        view?.showCategories(result.data)
                        // The 3 is sent as free_limit.
                        loadHotAndRecommend(3)
                    }catch (e:Exception){
                        handlePullError(error = e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handlePullError(error = result.exception)
                }
            }
        }
    }

    /**
     * 加载分类的内容
     */
    private fun loadHotAndRecommend(freeNumber: Int){
        doUILaunch {
            val result = requestData {
                //params
                val params = HttpParams()
                params.put("free_limit", freeNumber)

                //request
                val request = GetRequest<MainDataBean>(Api.hotAndRecommendUrl)
                // Unlike banner and category, this request and the two after it carry no signed
                // headers.
                suspendCancellableCoroutine<MainDataBean> { cont ->
                    val type = HotType().type
                    request.params(params)
                    request.converter(JsonConverter<MainDataBean>(type))
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(HotCallback(cont))
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
            }

         when(result){
                is RequestResult.Success -> {
                    try {
                        val bean = result.data
                        view?.showHotAndRecommend(bean)
                        loadAudios()
                    }catch (e:Exception){
                        handlePullError(error = e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handlePullError(error = result.exception)
                }
         }
        }
    }

    private fun loadAudios(){
        doUILaunch {
            val result = requestData {
                //params
                val params = HttpParams()
                params.put("limit", 3)

                //request
                val request = GetRequest<MutableList<AdBean.AdData>>(Api.whiteNoiseUrl)
                suspendCancellableCoroutine<MutableList<AdBean.AdData>> { cont ->
                    val type = WhiteNoiseType().type
                    request.params(params)
                    request.converter(JsonConverter<MutableList<AdBean.AdData>>(type))
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(WhiteNoiseCallback(cont))
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
            }

            when(result){
                is RequestResult.Success -> {
                    try {
                        val data = result.data
                        // An empty or null list only skips showing white noise; the chain still
                        // goes on to courses.
                        if (!data.isNullOrEmpty()) {
                            view?.showWhiteNoise(data)
                        }
                        loadCourse()
                    }catch (e:Exception){
                        handlePullError(error = e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handlePullError(error = result.exception)
                }
            }
        }
    }

    /**
     * 加载得到课程数据
     */
    private fun loadCourse() {
        doUILaunch {
            val result = requestData {
                //params
                val params = HttpParams()
                params.put("limit", 3)
                // The course list is requested for the user id held by LoginMsgHandler.
                params.put("user_id", LoginMsgHandler.getMsgHandler().getUserId())

                //request
                val request = GetRequest<MutableList<AdBean.AdData>>(Api.courseUrl)
                suspendCancellableCoroutine<MutableList<AdBean.AdData>> { cont ->
                    val type = CourseType().type
                    request.params(params)
                    request.converter(JsonConverter<MutableList<AdBean.AdData>>(type))
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(CourseCallback(cont))
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
            }

            when(result){
                is RequestResult.Success -> {
                    try {
                        val data = result.data
                        if (!data.isNullOrEmpty()) {
                            view?.showCourses(data)
                        }
                        // This is reached only after all five requests succeed. Empty courses
                        // still count as success here.
                        view?.setLoadState(true, false)
                    }catch (e:Exception){
                        handlePullError(error = e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handlePullError(error = result.exception)
                }
            }
        }
    }


}
