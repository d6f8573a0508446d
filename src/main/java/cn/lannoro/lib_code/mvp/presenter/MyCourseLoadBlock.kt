/*
 * Fetches one page of the current user's courses and hands it to the presenter's view.
 * MyCoursePresenter.loadMyCourse runs this block through doUILaunch. invoke wraps a callback-based
 * GET in suspendCancellableCoroutine inside presenter.doIOResult, then branches on the
 * RequestResult. On success each item is parsed before showList and finishLoad get the same
 * isRefresh flag. Any exception there, or a Failure, goes to presenter.handlePullError.
 */
package cn.lannoro.lib_code.mvp.presenter

import android.util.Log
import app.config.ApiUrls
import com.google.gson.reflect.TypeToken
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import cn.lannoro.lib_public.http.MMCHttp
import cn.lannoro.lib_public.http.convert.JsonConverter
import app.lib.common.net.result.RequestResult
import cn.lannoro.lib_code.bean.MyCourseBean
import cn.lannoro.lib_public.bean.PageBean
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.GetRequest
import f.l.f.a.session.LoginSession
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * isRefresh is passed on to showList and finishLoad; page and size pick the page and tell hasMore.
 */
class MyCourseLoadBlock(private val presenter: MyCoursePresenter, private val isRefresh: Boolean, private val page: Int, private val size: Int) : suspend (CoroutineScope, CoroutineContext) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, context: CoroutineContext) {
        val result = presenter.doIOResult({
            val params = HttpParams()
            val userId = LoginSession.getInstance().getUserId()
            // user_id is sent only when the session has a user id; otherwise the request carries
            // just page and per_page.
            userId?.let {
                params.put("user_id", it)
            }
            params.put("page", page)
            params.put("per_page", size)
            val request = GetRequest<PageBean<MyCourseBean>>(ApiUrls.myCourseUrl)
            // The coroutine stays suspended until ContinuationCallback resumes cont. The TypeToken
            // keeps the full generic type PageBean<MyCourseBean> for JsonConverter, which a plain
            // class literal would lose to erasure.
            suspendCancellableCoroutine<PageBean<MyCourseBean>> { cont ->
                val type = object : TypeToken<PageBean<MyCourseBean>>() {}.type
                request.params(params)
                request.converter(JsonConverter<PageBean<MyCourseBean>>(type))
                // If the coroutine was already cancelled, no call is started and the request is
                // never sent.
                if (cont.context.isActive) {
                    val call = request.adapt()
                    call.execute(ContinuationCallback(cont))
                    // Cancel the HTTP call when the coroutine is cancelled
                    cont.invokeOnCancellation { call.cancel() }
                }
            }
        })
        when (result) {
            is RequestResult.Success -> {
                try {
                    val bean = result.data
                    presenter.view?.apply {
                        // parse runs on every item before showList, so the view gets parsed items;
                        // a null list skips this loop and is passed on as null.
                        bean.list?.let { list ->
                            list.forEach {
                                it.parse()
                            }
                        }
                        // A missing pager reports a total of 0 here, and in finishLoad it reports
                        // that no more pages follow.
                        showList(isRefresh, bean.list, bean?.getPager()?.total_count ?: 0)
                        finishLoad(isRefresh, bean.getPager()?.hasMore(page, size) ?: false)
                    }
                } catch (e: Exception) {
                    // An exception thrown while parsing or updating the view is handled the same
                    // way as a failed request.
                    presenter.handlePullError(e)
                }
            }

            is RequestResult.Failure -> {
                val exception = result.exception
                Log.e("测试测试", "异常信息：$exception")
                presenter.handlePullError(exception)
            }
        }
    }
}
