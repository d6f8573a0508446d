/*
 * Fetches one page of courses for a category and the logged-in user, then passes the list and a
 * has-more flag to the attached view. The callback-style HTTP request is wrapped in a suspending
 * call so its outcome arrives as a RequestResult. Request failures, and exceptions thrown while
 * updating the view, go to handlePullError.
 */
package cn.lannoro.lib_code.mvp.presenter

import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_public.bean.PageBean
import cn.lannoro.lib_public.mvp.BasePresenter
import com.lzy.okgo.model.HttpParams
import app.config.ApiUrls
import cn.lannoro.lib_public.http.convert.JsonConverter
import app.lib.common.net.result.RequestResult
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import com.google.gson.reflect.TypeToken
import app.lib.code.mvp.view.CourseListView
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import cn.lannoro.lib_public.http.MMCHttp
import f.l.f.a.session.LoginSession

class CourseListPresenter : BasePresenter<CourseListView>() {

    /**
     * 加载数据
     */
    fun loadCourseList(type: String, page: Int, size: Int, isRefresh: Boolean) {
        doUILaunch({
            val result = doIOResult({
                // Query parameters are the category, the current user's id, and the paging values
                // passed through unchanged.
                val params = HttpParams()
                params.put("cate", type)
                params.put("user_id", LoginSession.getInstance().getUserId())
                params.put("page", page)
                params.put("per_page", size)
                val request = MMCHttp.get<PageBean<CourseBean>>(ApiUrls.courseListUrl)
                // Suspends until the continuation handed to ContinuationCallback is resumed or the
                // coroutine is cancelled.
                suspendCancellableCoroutine<PageBean<CourseBean>> { continuation ->
                    val listType = object : TypeToken<PageBean<CourseBean>>() {}.type
                    request.params(params)
                    request.converter(JsonConverter<PageBean<CourseBean>>(listType))
                    // The request is started only if the coroutine has not already been cancelled.
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(continuation))
                        // Cancel the HTTP call when the coroutine is cancelled
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            when (result) {
                is RequestResult.Success -> {
                    try {
                        val bean = result.data
                        view?.run {
                            this.showCourseList(isRefresh, bean.list)
                            // A missing pager counts as no more pages, so loading stops.
                            this.finishLoad(isRefresh, bean.pager?.hasMore(page, size) ?: false)
                        }
                    } catch (e: Exception) {
                        // Exceptions thrown while the view renders the data are reported the same
                        // way as a failed request.
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    val message = "异常信息：${result.exception}测试测试"
                    handlePullError(result.exception)
                }
            }
        })
    }
}
