/*
 * Loads one page of white-noise audio from the server and hands it to the attached view. A UI
 * coroutine runs an HTTP GET inside an IO block, which suspends until the request's callback
 * resumes the continuation, and then branches on the result. On success the page's list goes to
 * the view and the pager decides whether more pages remain, while failures go to the pull-error
 * handler.
 */
package cn.lannoro.lib_code.mvp.presenter

import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import cn.lannoro.lib_public.bean.PageBean
import cn.lannoro.lib_public.mvp.BasePresenter
import com.lzy.okgo.model.HttpParams
import app.config.ApiUrls
import app.lib.common.net.result.RequestResult
import app.module.code.mvp.view.WhiteNoiseView
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import cn.lannoro.lib_public.http.MMCHttp
import cn.lannoro.lib_public.http.convert.JsonConverter
import com.google.gson.reflect.TypeToken
import lib.common.util.StatHelper
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

class WhiteNoisePresenter: BasePresenter<WhiteNoiseView>() {

    var audio: WhiteNoiseAudio? = null

    /**
     * page and size become the page and per_page query parameters; isRefresh is only passed on to
     * addAudios and finishLoad.
     */
    fun loadAudios(page: Int, size: Int, isRefresh: Boolean) {
        doUILaunch({
            val result = doIOResult({
                val params = HttpParams()
                params.put("page", page)
                params.put("per_page", size)
                val request = MMCHttp.get<PageBean<WhiteNoiseAudio>>(ApiUrls.whiteNoiseUrl)
                suspendCancellableCoroutine<PageBean<WhiteNoiseAudio>> { continuation ->
                    val type = object : TypeToken<PageBean<WhiteNoiseAudio>>() {}.type
                    request.params(params)
                    // The TypeToken keeps the full generic PageBean<WhiteNoiseAudio> type, which
                    // erasure would otherwise lose, so the converter can build the nested list.
                    request.converter(JsonConverter<PageBean<WhiteNoiseAudio>>(type))
                    // The request is only issued while the coroutine is still active.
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
                        val pageBean = result.data as PageBean<WhiteNoiseAudio>
                        with(view) {
                            // When no view is attached, the result is dropped.
                            this?.run {
                                addAudios(isRefresh, pageBean.list)
                                // A missing pager counts as no further pages.
                                val hasMore = pageBean.pager?.hasMore(page, size) ?: false
                                finishLoad(isRefresh, hasMore)
                            }
                        }
                    }catch (e: Exception) {
                        // A failed cast or a throwing view callback takes the same error path as a
                        // network failure.
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    StatHelper.log("测试测试", "异常信息：${result.exception}")
                    handlePullError(result.exception)
                }
            }
        })
    }

}
