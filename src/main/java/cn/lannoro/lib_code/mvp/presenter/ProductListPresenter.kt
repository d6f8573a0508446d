package cn.lannoro.lib_code.mvp.presenter

import android.util.Log
import cn.lannoro.lib_code.bean.ProductListBean
import cn.lannoro.lib_code.bean.XinLangBean
import cn.lannoro.lib_public.bean.PageBean
import cn.lannoro.lib_public.mvp.BasePresenter
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import module.lib.code.mvp.request.CourseCallback
import module.lib.code.mvp.request.CourseListType
import module.lib.code.mvp.request.InterestingCallback
import module.lib.code.mvp.request.InterestingListType
import module.lib.code.mvp.request.ProductCallback
import module.lib.code.mvp.request.ProductListType
import module.lib.code.mvp.view.ProductListView
import module.lib.common.config.Api
import module.lib.common.net.result.RequestResult
import module.lib.common.okgo.converter.JsonConverter
import vendor.http.MMCHttp
import vendor.sdk.login.core.handler.LoginMsgHandler

/**
 * Loads products, courses and the paged list, sending results or errors to the view.
 */
class ProductListPresenter : BasePresenter<ProductListView>() {

    fun loadProduct(type: String, isRefresh: Boolean) {
        doUILaunch({
            val it = doRequest({
                val params = HttpParams()
                params.put("category", type)
                params.put("free_limit", 2)
                val request = MMCHttp.get<ProductListBean>(Api.CLASSFY_LIST_API)
                // Runs the request on OkGo's callback and cancels the call with the coroutine
                suspendCancellableCoroutine<ProductListBean> { continuation ->
                    val responseType = ProductListType().type
                    request.params(params)
                    request.converter(JsonConverter<ProductListBean>(responseType))
                    // Starts the network call only if the coroutine is still active when the block
                    // runs.
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(ProductCallback(continuation))
                        // Registered after the call is started, so cancelling the coroutine also
                        // cancels the OkGo call.
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            when (it) {
                is RequestResult.Success<*> -> {
                    // A failed cast of the response data is caught here and reported like a
                    // request failure.
                    try {
                        val bean = it.data as ProductListBean
                        // With no attached view, the result is dropped and no loading state is
                        // finished.
                        view?.let { view ->
                            view.showProducts(type, isRefresh, bean)
                            // The product list is loaded in one request, so it always reports that
                            // no further page follows.
                            view.finishLoad(isRefresh, false)
                        }
                    } catch (e: Exception) {
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${it.exception}")
                    handlePullError(it.exception)
                }
            }
        })
    }

    fun loadCourseList(courseType: String, type: String, isRefresh: Boolean, page: Int) {
        doUILaunch({
            val it = doRequest({
                val params = HttpParams()
                params.put("cate", courseType)
                params.put("user_id", LoginMsgHandler.getMsgHandler().userId)
                val request = MMCHttp.get<PageBean<Any>>(Api.COURSE_LIST)
                suspendCancellableCoroutine<PageBean<Any>> { continuation ->
                    val responseType = CourseListType().type
                    request.params(params)
                    request.converter(JsonConverter<PageBean<Any>>(responseType))
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(CourseCallback(continuation))
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            when (it) {
                is RequestResult.Success<*> -> {
                    try {
                        // Only the list is passed on; its element type is not checked here.
                        val data = it.data as PageBean<*>
                        view?.let { view ->
                            view.showCourseList(data.list)
                        }
                        // Products are requested only after the course list succeeds, so a course
                        // failure also skips the product list and its finishLoad call.
                        loadProduct(type, isRefresh)
                    } catch (e: Exception) {
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${it.exception}")
                    handlePullError(it.exception)
                }
            }
        })
    }

    fun loadInterestingProduct(page: Int, isRefresh: Boolean) {
        doUILaunch({
            val it = doRequest({
                val params = HttpParams()
                params.put("page", page)
                // Page size; must stay equal to the 10 checked when reporting whether more items
                // may follow.
                params.put("per_page", 10)
                val request = MMCHttp.get<XinLangBean>(Api.XINLANG_LIST_API)
                suspendCancellableCoroutine<XinLangBean> { continuation ->
                    val responseType = InterestingListType().type
                    request.params(params)
                    request.converter(JsonConverter<XinLangBean>(responseType))
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(InterestingCallback(continuation))
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            when (it) {
                is RequestResult.Success<*> -> {
                    try {
                        val bean = it.data as XinLangBean
                        view?.let { view ->
                            view.showInterestingProducts(isRefresh, bean.data as MutableList<XinLangBean.DataBean>?)
                            // A full page of 10 means more items may follow
                            view.finishLoad(isRefresh, (bean.data?.size ?: 0) == 10)
                        }
                    } catch (e: Exception) {
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    Log.e("测试测试", "异常信息：${it.exception}")
                    handlePullError(it.exception)
                }
            }
        })
    }

}
