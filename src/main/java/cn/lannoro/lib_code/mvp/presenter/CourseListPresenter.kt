package cn.lannoro.lib_code.mvp.presenter

import cn.lannoro.lib_code.bean.CourseVO
import cn.lannoro.lib_public.bean.PageBean
import cn.lannoro.lib_public.mvp.BasePresenter
import com.lzy.okgo.model.HttpParams
import common.lib.base.api.Api
import common.lib.base.http.converter.JsonConverter
import common.lib.base.net.result.RequestResult
import common.lib.course.mvp.model.ResponseCallback
import common.lib.course.mvp.model.ResponseTypeToken
import common.lib.course.mvp.view.CourseListView
import f.l.a.b.DefaultCall
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import sdk.account.core.http.MMCHttp
import sdk.account.core.login.handler.LoginMsgHandler

class CourseListPresenter : BasePresenter<CourseListView>() {

    /**
     * 加载数据
     */
    fun loadCourseList(type: String, page: Int, size: Int, isRefresh: Boolean) {
        launch {
            val result = request {
                val params = HttpParams()
                params.put("cate", type)
                params.put("user_id", LoginMsgHandler.getMsgHandler().getUserId())
                params.put("page", page)
                params.put("per_page", size)
                val request = MMCHttp.get<PageBean<CourseVO>>(Api.COURSE_LIST)
                suspendCancellableCoroutine<PageBean<CourseVO>> { continuation ->
                    val listType = object : ResponseTypeToken<PageBean<CourseVO>>() {}.type
                    request.params(params)
                    request.converter(JsonConverter<PageBean<CourseVO>>(listType))
                    // The request is only issued while the coroutine is still active, so a load
                    // cancelled before this point never reaches the network.
                    if (continuation.context.isActive) {
                        val call = request.adapt() as DefaultCall
                        // The continuation is handed to the callback, so this suspension ends only
                        // when that callback resumes it.
                        call.execute(ResponseCallback(continuation))
                        // Cancel the HTTP call when the coroutine is cancelled
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            }
            when (result) {
                is RequestResult.Success -> {
                    // Exceptions thrown by the view callbacks go to the same handler as a failed
                    // request.
                    try {
                        val bean = result.data
                        view?.run {
                            this.showCourseList(isRefresh, bean.list)
                            // A response without pager data counts as having no further pages, so
                            // paging stops rather than failing.
                            this.finishLoad(isRefresh, bean.pager?.hasMore(page, size) ?: false)
                        }
                    } catch (e: Exception) {
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    val message = "异常信息：${result.exception}测试测试"
                    handlePullError(result.exception)
                }
            }
        }
    }
}
