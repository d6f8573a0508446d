/*
 * Loads two category lists for a view from one operating-list endpoint, and the lists differ only
 * in the location parameter sent. Each public load method builds a suspend job that runs
 * fetchAdList through doIOResult, then hands the job to doUILaunch. On Success the attached view
 * hides its loading state and receives the list. A Failure, or any exception thrown while handling
 * the data, goes to handleError. fetchAdList wraps an OkGo callback request in a cancellable
 * coroutine, so cancelling the coroutine also cancels the HTTP call.
 */
package cn.lannoro.lib_code.mvp.presenter

import android.content.Context
import android.util.Log

import app.lib.code.mvp.view.CategoryView
import app.lib.common.config.AppConfig
import app.lib.common.net.result.RequestResult
import app.config.ApiUrls
import app.seltevo.util.DeviceUtils

import cn.lannoro.lib_code.bean.CategoryBean
import cn.lannoro.lib_public.bean.AdBean
import cn.lannoro.lib_public.http.convert.JsonConverter
import cn.lannoro.lib_public.mvp.BasePresenter

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

import app.pay.request.PayRequestFactory

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CategoryPresenter : BasePresenter<CategoryView>() {

    /**
     * Requests the list for location "courseCategory". If the view is detached when the result
     * arrives, view?.run skips everything, so nothing is hidden or shown.
     */
    fun loadCourseCategory(application: Context) {
        val job: suspend CoroutineScope.(CoroutineContext) -> Unit = {
            val result = doIOResult({ fetchAdList("courseCategory", application) })
            when (result) {
                is RequestResult.Success -> {
                    // Exceptions thrown by the view callbacks go to handleError instead of
                    // escaping the job.
                    try {
                        val list = result.data
                        view?.run {
                            hideLoading()
                            showCourseCategory(list)
                        }
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handleError(result.exception)
                }
            }
        }
        doUILaunch(job)
    }

    fun loadProductCategory(application: Context) {
        val job: suspend CoroutineScope.(CoroutineContext) -> Unit = {
            val result = doIOResult({ fetchAdList("homeProductClass", application) })
            when (result) {
                is RequestResult.Success -> {
                    try {
                        val list = result.data
                        // Each item goes through jsonParse with CategoryBean before the view sees
                        // the list. If any item throws, the loop stops and the whole load goes to
                        // handleError, so the view never gets a partial list.
                        for (item in list) {
                            item.jsonParse(CategoryBean::class.java)
                        }
                        view?.run {
                            hideLoading()
                            showProductCategory(list)
                        }
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${result.exception}")
                    handleError(result.exception)
                }
            }
        }
        doUILaunch(job)
    }

    /**
     * Resolves to the response's adData, or to a new empty list when adData is null, so callers
     * always get a non-null list.
     */
    private suspend fun fetchAdList(location: String, context: Context) =
        suspendCancellableCoroutine<AdBean> { scc ->
            val headers =
                PayRequestFactory.buildHeaders(ApiUrls.instance.getFxzBaseUrl(false), HttpMethod.GET.toString(), "/operating/v2/list")
            // These query parameters identify the app and its version, plus the location that
            // selects which list the endpoint returns.
            val paramsMap = HttpParams().apply {
                put("app_id", AppConfig.APP_ID)
                put("app_version", DeviceUtils.getAppVersion(context))
                put("app_code", AppConfig.APP_CODE)
                put("location", location)
            }
            GetRequest<AdBean>(ApiUrls.operatingListUrl).run {
                params(paramsMap)
                headers(headers)
                converter(JsonConverter<AdBean>(object : TypeToken<AdBean>() {}.type))
                // The request is sent only while the coroutine is still active at this point.
                if (scc.context.isActive) {
                    val call = adapt().apply {
                        execute(object : AbsCallback<AdBean>() {
                            // The request's converter parses the body, so this one is not used.
                            override fun convertResponse(response: okhttp3.Response?): AdBean? = null

                            // A successful call resumes the coroutine with the parsed body. An
                            // error rethrows the response's exception at the suspension point,
                            // where doIOResult receives it.
                            override fun onSuccess(response: Response<AdBean>) {
                                scc.resume(response.body())
                            }

                            override fun onError(response: Response<AdBean>) {
                                scc.resumeWithException(response.exception)
                            }
                        })
                    }
                    // This runs after execute, so cancelling the coroutine cancels the in-flight
                    // OkGo call and the callback does not resume it later.
                    scc.invokeOnCancellation {
                        call.cancel()
                    }
                }
            }
        }.adData ?: arrayListOf()

}
