/*
 * Fetches three kinds of lists over HTTP and hands the parsed results to the attached view. Each
 * method builds its query parameters and a GET request through MMCHttp, then suspends inside the
 * block passed to doIOResult until ContinuationCallback resumes it. The RequestResult it returns
 * is matched as Success or Failure, and failures and cast errors both go to handlePullError.
 * loadCourseList starts loadProduct only after its own course request succeeds, so the two
 * requests run one after the other rather than in parallel.
 */
package cn.lannoro.lib_code.mvp.presenter

import android.util.Log
import cn.lannoro.lib_code.bean.ProductListBean
import cn.lannoro.lib_code.bean.XinLangBean
import cn.lannoro.lib_public.bean.PageBean
import cn.lannoro.lib_public.mvp.BasePresenter
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import app.config.ApiUrls
import app.lib.code.mvp.view.ProductListView
import app.lib.common.net.result.RequestResult
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import cn.lannoro.lib_public.http.MMCHttp
import cn.lannoro.lib_public.http.convert.JsonConverter
import com.google.gson.reflect.TypeToken
import f.l.f.a.session.LoginSession

class ProductListPresenter : BasePresenter<ProductListView>() {

    /**
     * Requests the products for one category and shows them under that category key, passing
     * isRefresh through to the view.
     */
    fun loadProduct(type: String, isRefresh: Boolean) {
        doUILaunch({
            val it = doIOResult({
                val params = HttpParams()
                params.put("category", type)
                params.put("free_limit", 2)
                val request = MMCHttp.get<ProductListBean>(ApiUrls.tzxlCategoryUrl)
                // Runs the request on OkGo's callback and cancels the call with the coroutine
                suspendCancellableCoroutine<ProductListBean> { continuation ->
                    val responseType = object : TypeToken<ProductListBean>() {}.type
                    request.params(params)
                    request.converter(JsonConverter<ProductListBean>(responseType))
                    // If the coroutine is already cancelled, no network call is made and the
                    // suspension ends through cancellation instead.
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(continuation))
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            when (it) {
                is RequestResult.Success<*> -> {
                    try {
                        // If the converter yields something other than a ProductListBean, this
                        // cast throws, and the catch below routes that exception to
                        // handlePullError.
                        val bean = it.data as ProductListBean
                        // When no view is attached, the result is dropped without error.
                        view?.let { view ->
                            view.showProducts(type, isRefresh, bean)
                            // The second argument is fixed at false here, whereas
                            // loadInterestingProduct derives it from the size of the returned
                            // page.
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

    /**
     * Loads one course category for the logged-in user's id, then goes on to load the products.
     * The page argument is not sent with this request.
     */
    fun loadCourseList(courseType: String, type: String, isRefresh: Boolean, page: Int) {
        doUILaunch({
            val it = doIOResult({
                val params = HttpParams()
                params.put("cate", courseType)
                params.put("user_id", LoginSession.getInstance().getUserId())
                val request = MMCHttp.get<PageBean<Any>>(ApiUrls.courseListUrl)
                suspendCancellableCoroutine<PageBean<Any>> { continuation ->
                    val responseType = object : TypeToken<PageBean<CourseBean>>() {}.type
                    request.params(params)
                    request.converter(JsonConverter<PageBean<Any>>(responseType))
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(continuation))
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            when (it) {
                is RequestResult.Success<*> -> {
                    try {
                        val data = it.data as PageBean<*>
                        view?.let { view ->
                            @Suppress("UNCHECKED_CAST")
                            view.showCourses(data.list as MutableList<CourseBean>?)
                        }
                        // The product request starts only after a successful course response, so a
                        // course failure also skips the products.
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

    /**
     * Loads one page of at most 10 items and reports through finishLoad whether another page may
     * exist.
     */
    fun loadInterestingProduct(page: Int, isRefresh: Boolean) {
        doUILaunch({
            val it = doIOResult({
                val params = HttpParams()
                params.put("page", page)
                // This page size must match the constant 10 in the finishLoad check below. If it
                // changed alone, a full page would no longer be recognised and the view would not
                // be offered a further page.
                params.put("per_page", 10)
                val request = MMCHttp.get<XinLangBean>(ApiUrls.sinaTestUrl)
                suspendCancellableCoroutine<XinLangBean> { continuation ->
                    val responseType = object : TypeToken<XinLangBean>() {}.type
                    request.params(params)
                    request.converter(JsonConverter<XinLangBean>(responseType))
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(continuation))
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            when (it) {
                is RequestResult.Success<*> -> {
                    try {
                        val bean = it.data as XinLangBean
                        view?.let { view ->
                            view.showCourseList(isRefresh, bean.data as MutableList<XinLangBean.DataBean>?)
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
