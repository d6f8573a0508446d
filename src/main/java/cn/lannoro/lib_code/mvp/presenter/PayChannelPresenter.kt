/*
 * Loads the pay channel list into the attached view. getPayChannelList runs payModeHttp inside
 * doIOResult within doUILaunch, then branches on the RequestResult. payModeHttp turns the
 * callback-based PayRequest into a suspending call by passing its continuation to
 * PayChannelCallback.
 */
package cn.lannoro.lib_code.mvp.presenter

import android.content.Context
import android.util.Log

import app.module.code.mvp.callback.PayChannelCallback
import app.lib.code.mvp.view.PayChannelView
import app.lib.common.net.result.RequestResult
import com.talvavan.pay.model.PayChannelModel
import lib.pay.core.util.PayRequest

import cn.lannoro.lib_public.mvp.BasePresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine


import kotlin.coroutines.CoroutineContext

class PayChannelPresenter : BasePresenter<PayChannelView>() {

    /**
     * 获取支付渠道列表
     */
    fun getPayChannelList(
        context: Context, tag: String, v3AppId: String) = doUILaunch({
        when (val result = doIOResult({
            // A null channel list becomes an empty ArrayList, so Success carries a non-null list.
            payModeHttp(context, tag, v3AppId) ?: arrayListOf()
        })) {
            is RequestResult.Success -> {
                try {
                    // With no attached view nothing is shown, and an exception thrown while
                    // showing goes to the same handler as a failed request.
                    view?.showPayChannelList(result.data)
                } catch (e: Exception) {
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
 * Suspends until the pay channel request delivers its result through the callback.
 */
suspend inline fun payModeHttp(context: Context, tag: String, v3AppId: String): List<PayChannelModel>? =
    suspendCancellableCoroutine { continuation ->
        PayRequest.requestChannelList(context, tag, v3AppId, PayChannelCallback(continuation))
        // The cancel handler ignores its cause, so cancellation takes no action on the request
        // itself.
        continuation.invokeOnCancellation(PayModeHttpCancelHandler)
    }
