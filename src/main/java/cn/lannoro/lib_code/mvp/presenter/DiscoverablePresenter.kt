/*
 * Loads the discover screen's sections one after another: banner, categories, hot and recommended
 * content, white-noise audios, then courses. Each loader starts a doUILaunch coroutine and runs
 * its GET request inside doIOResult. The callback-based request is turned into a suspending call
 * through suspendCancellableCoroutine and ContinuationCallback. The Success or Failure result then
 * goes to the view. The next loader starts only from inside the Success branch, after the view
 * call returns. A request failure, or an exception while showing data, goes to handlePullError and
 * stops the chain, so later sections are not requested.
 */
package cn.lannoro.lib_code.mvp.presenter

import android.content.Context
import android.util.Log
import app.lib.code.mvp.view.DiscoverableView
import app.config.ApiUrls
import app.seltevo.util.DeviceUtils
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import com.google.gson.reflect.TypeToken
import app.lib.common.config.AppConfig
import app.lib.common.net.result.RequestResult
import cn.lannoro.lib_public.http.convert.JsonConverter
import cn.lannoro.lib_code.bean.CategoryBean
import cn.lannoro.lib_code.bean.MainDataBean
import cn.lannoro.lib_public.bean.AdBean
import cn.lannoro.lib_public.constants.Dictionary
import cn.lannoro.lib_public.mvp.BasePresenter
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.GetRequest
import app.pay.request.PayRequestFactory
import f.l.f.a.session.LoginSession
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 发现界面
 */
class DiscoverablePresenter : BasePresenter<DiscoverableView>() {


    /**
     * Entry point of the chain. The Context is used only to read the app version sent as a request
     * parameter.
     */
    fun loadBanner(application: Context){
        doUILaunch({
            // The block's last expression becomes the payload. The when below branches on the
            // Success or Failure result that doIOResult returns.
            val result = doIOResult({
                //headers
                val headers = PayRequestFactory.buildHeaders(
                    ApiUrls.instance.getFxzBaseUrl(false), HttpMethod.GET.toString(), "/operating/v2/list"
                )

                //params
                val params = HttpParams()
                params.put("app_id", AppConfig.APP_ID)
                params.put("app_version", DeviceUtils.getAppVersion(application))
                params.put("app_code", AppConfig.APP_CODE)
                // Banner and category requests share the same endpoint and signed path. Only this
                // location value differs, here "homeBanner" and in loadCategory
                // "homeProductClass".
                params.put("location", "homeBanner")

                //request
                val request = GetRequest<AdBean>(ApiUrls.operatingListUrl)
                // Suspends until ContinuationCallback resumes cont. The call is made only while
                // the coroutine is still active. invokeOnCancellation cancels the in-flight call
                // if the coroutine is cancelled.
                val bean = suspendCancellableCoroutine<AdBean> { cont ->
                    val type = object : TypeToken<AdBean>() {}.type
                    request.params(params)
                    request.headers(headers)
                    request.converter(JsonConverter<AdBean>(type))
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(cont))
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
                // A null adData becomes an empty list, so the view always receives a non-null
                // list.
                bean.adData ?: ArrayList<AdBean.AdData>()
            })

           when(result){
                is RequestResult.Success -> {
                    try {
                        view?.showBanner(result.data)
                        // Categories are requested only after the banner has been shown. If
                        // showBanner throws, the catch below ends the chain here.
                        loadCategory(application)
                    }catch (e:Exception){
                        handlePullError(e)
                    }
                }

                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    // The failure is logged and then handled. No later section is loaded.
                    handlePullError(result.exception)
                }
            }
        })
    }


    /**
     * 加载金刚区
     */
    fun loadCategory(application: Context) {
        // Same request pattern as loadBanner. The difference is what happens to the returned list
        // on success.
        doUILaunch({
            val result = doIOResult({
                //headers
                val headers = PayRequestFactory.buildHeaders(
                    ApiUrls.instance.getFxzBaseUrl(false), HttpMethod.GET.toString(), "/operating/v2/list"
                )

                //params
                val params = HttpParams()
                params.put("app_id", AppConfig.APP_ID)
                params.put("app_version", DeviceUtils.getAppVersion(application))
                params.put("app_code", AppConfig.APP_CODE)
                params.put("location", "homeProductClass")

                //request
                val request = GetRequest<AdBean>(ApiUrls.operatingListUrl)
                val bean = suspendCancellableCoroutine<AdBean> { cont ->
                    val type = object : TypeToken<AdBean>() {}.type
                    request.params(params)
                    request.headers(headers)
                    request.converter(JsonConverter<AdBean>(type))
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(cont))
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
                bean.adData ?: ArrayList<AdBean.AdData>()
            })

            when(result){
                is RequestResult.Success -> {
                    // The loop walks a reversed copy, so removing from result.data does not
                    // disturb the iteration. For example, entries [A, All, B] are visited as B,
                    // All, A, and result.data ends as [A, B].
                    try {
                        //筛选出全部分类
                        result.data.toList().asReversed().forEachIndexed { _, data ->
                            data.jsonParse(CategoryBean::class.java)
                            // jsonParse on the line above fills extendInfo, which is then cast. A
                            // null extendInfo gives a null extend, so the entry is kept. A value
                            // of another type throws ClassCastException, which the catch below
                            // handles.
                            val extend = data.extendInfo as CategoryBean?
                            if (extend?.type == Dictionary.Cate.All.type) {
                                // Every entry whose type equals Dictionary.Cate.All.type is
                                // removed, not only the first one.
                                result.data.remove(data)
                            }
                        }
                        view?.showCategories(result.data)
                        // The only caller of loadHotAndRecommend, passing 3 as the free_limit
                        // parameter.
                        loadHotAndRecommend(3)
                    }catch (e:Exception){
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handlePullError(result.exception)
                }
            }
        })
    }

    /**
     * 加载分类的内容
     */
    private fun loadHotAndRecommend(freeNumber: Int){
        doUILaunch({
            val result = doIOResult({
                //params
                val params = HttpParams()
                // The value comes straight from the caller. This request sends no signed headers,
                // unlike the banner and category requests.
                params.put("free_limit", freeNumber)

                //request
                val request = GetRequest<MainDataBean>(ApiUrls.tzxlUrl)
                // The suspended call's value is the block's result. The MainDataBean itself
                // therefore becomes the Success data, with no null fallback as in the
                // operating-list requests.
                suspendCancellableCoroutine<MainDataBean> { cont ->
                    val type = object : TypeToken<MainDataBean>() {}.type
                    request.params(params)
                    request.converter(JsonConverter<MainDataBean>(type))
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(cont))
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
            })

         when(result){
                is RequestResult.Success -> {
                    try {
                        val bean = result.data
                        view?.showHotAndRecommend(bean)
                        // Audios load only after showHotAndRecommend returns without throwing.
                        loadAudios()
                    }catch (e:Exception){
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handlePullError(result.exception)
                }
         }
        })
    }

    private fun loadAudios(){
        doUILaunch({
            val result = doIOResult({
                //params
                val params = HttpParams()
                // Asks the white-noise endpoint for 3 items.
                params.put("limit", 3)

                //request
                val request = GetRequest<MutableList<WhiteNoiseAudio>>(ApiUrls.whiteNoiseUrl)
                suspendCancellableCoroutine<MutableList<WhiteNoiseAudio>> { cont ->
                    val type = object : TypeToken<MutableList<WhiteNoiseAudio>>() {}.type
                    request.params(params)
                    // The converter's type argument is inferred from the request. The TypeToken
                    // keeps the full MutableList<WhiteNoiseAudio> type for parsing.
                    request.converter(JsonConverter(type))
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(cont))
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
            })

            when(result){
                is RequestResult.Success -> {
                    try {
                        val data = result.data
                        // A null or empty list skips showWhiteNoise, but the chain still goes on
                        // to loadCourse.
                        if (!data.isNullOrEmpty()) {
                            view?.showWhiteNoise(data)
                        }
                        // Courses follow audios whether or not any audio was shown.
                        loadCourse()
                    }catch (e:Exception){
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handlePullError(result.exception)
                }
            }
        })
    }

    /**
     * 加载得到课程数据
     */
    private fun loadCourse() {
        doUILaunch({
            val result = doIOResult({
                //params
                val params = HttpParams()
                // Asks the course endpoint for 3 items.
                params.put("limit", 3)
                // The course list is requested for the user id held by LoginSession.
                params.put("user_id", LoginSession.getInstance().getUserId())

                //request
                val request = GetRequest<MutableList<CourseBean>>(ApiUrls.homeCourseUrl)
                suspendCancellableCoroutine<MutableList<CourseBean>> { cont ->
                    val type = object : TypeToken<MutableList<CourseBean>>() {}.type
                    request.params(params)
                    request.converter(JsonConverter(type))
                    if (cont.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(cont))
                        cont.invokeOnCancellation { call.cancel() }
                    }
                }
            })

            when(result){
                is RequestResult.Success -> {
                    try {
                        val data = result.data
                        // As with audios, a null or empty list leaves the course section
                        // unchanged.
                        if (!data.isNullOrEmpty()) {
                            view?.showCourses(data)
                        }
                        // The last step of the chain, and the only place setLoadState is called.
                        // It runs after every earlier step succeeded, whether or not any courses
                        // were shown. A failure at any step goes to handlePullError instead.
                        view?.setLoadState(true, false)
                    }catch (e:Exception){
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    // A failure here still leaves every earlier section shown.
                    handlePullError(result.exception)
                }
            }
        })
    }


}
