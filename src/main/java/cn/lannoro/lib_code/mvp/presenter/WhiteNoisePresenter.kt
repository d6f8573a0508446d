package cn.lannoro.lib_code.mvp.presenter

import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import cn.lannoro.lib_public.bean.PageBean
import cn.lannoro.lib_public.mvp.BasePresenter
import com.lzy.okgo.model.HttpParams
import ext.support.common.core.util.LogUtil
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import lib.code.mvp.model.ResumeCallback
import lib.code.mvp.model.WhiteNoiseListTypeToken
import lib.code.mvp.view.WhiteNoiseView
import lib.common.config.Api
import lib.common.data.result.RequestResult
import lib.common.http.HttpClient
import lib.common.http.converter.ModelConverter

class WhiteNoisePresenter: BasePresenter<WhiteNoiseView>() {

    var audio: WhiteNoiseAudio? = null

    fun loadAudios(page: Int, size: Int, isRefresh: Boolean) {
        launch {
            val result = runRequest {
                val params = HttpParams()
                params.put("page", page)
                params.put("per_page", size)
                val request = HttpClient.get<PageBean<WhiteNoiseAudio>>(Api.WHITE_NOISE)
                suspendCancellableCoroutine<PageBean<WhiteNoiseAudio>> { continuation ->
                    val type = WhiteNoiseListTypeToken().type
                    request.params(params)
                    // The type token carries the full generic type, which erasure would otherwise
                    // lose, so the converter can build a PageBean of WhiteNoiseAudio.
                    request.converter(ModelConverter<PageBean<WhiteNoiseAudio>>(type))
                    // The request is only started while the coroutine is still active, so a load
                    // cancelled before this point sends nothing.
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(ResumeCallback(continuation))
                        // Cancel the HTTP call when the coroutine is cancelled
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            }
            when (result) {
                is RequestResult.Success -> {
                    // A failed cast or an exception from the view callbacks goes to the same error
                    // handling as a failed request.
                    try {
                        val pageBean = result.data as PageBean<WhiteNoiseAudio>
                        with(view) {
                            // If the view is gone, the result is dropped and finishLoad is not
                            // called.
                            this?.run {
                                addAudios(isRefresh, pageBean.list)
                                // A response without a pager counts as having no more pages, which
                                // ends paging.
                                val hasMore = pageBean.pager?.hasMore(page, size) ?: false
                                finishLoad(isRefresh, hasMore)
                            }
                        }
                    }catch (e: Exception) {
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    LogUtil.log("异常信息：${result.error}", "测试测试")
                    handlePullError(result.error)
                }
            }
        }
    }

}
