/*
 * Turns three POST endpoints into suspending calls that return whatever their callback resumes the
 * continuation with. Each function builds form parameters and attaches a converter built from a
 * type token. It then adapts the request to a Call and enqueues it with a callback that holds the
 * continuation. If the coroutine is cancelled, the call is cancelled too.
 */
package cn.lannoro.lib_code.utils

import base.app.code.request.BooleanTypeToken
import base.app.code.request.ClassRecordCallback
import base.app.code.request.CourseOrderCallback
import base.app.code.request.CourseOrderTypeToken
import base.app.code.request.ProductOrderCallback
import base.app.code.request.ProductOrderTypeToken
import base.app.core.config.ApiUrls
import base.app.core.config.AppConfig
import base.app.core.http.converter.ResponseConverter
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.PostRequest
import framework.account.login.user.handler.LoginMsgHandler
import framework.network.client.adapter.Call
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

object NetRequestUtils {

    suspend fun createProductOrder() = suspendCancellableCoroutine<Any?> {
        val params = HttpParams()
        params.put("channel", AppConfig.channel)
        // The typed null makes Kotlin pick the String overload of put, since a bare null would
        // match several overloads.
        params.put("product_id", null as String?)
        params.put("extend_info", "{}")
        // The token is added only for a logged-in user, so logged-out requests carry no token.
        if (LoginMsgHandler.getMsgHandler().isLogin)
            params.put("token",LoginMsgHandler.getMsgHandler().token())

        val typeToken = ProductOrderTypeToken()

        val request = PostRequest<Any>(ApiUrls.productOrderUrl)
        request.params(params)
        request.converter(ResponseConverter(typeToken.type))
        // Only start the request while the coroutine is still active
        if (it.context.isActive) {
            val call = request.adapt() as Call
            call.enqueue(ProductOrderCallback(it))
            // Cancelling the coroutine also cancels the in-flight HTTP call, so the callback
            // cannot resume a continuation that is already finished.
            it.invokeOnCancellation {
                call.cancel()
            }
        }
    }

    suspend fun createCourseOrder() = suspendCancellableCoroutine<Any?> {
        val params = HttpParams()
        // user_id is added only when userId() returns non-null, unlike classRecord, which checks
        // isLogin instead.
        LoginMsgHandler.getMsgHandler().userId()?.let { userId ->
            params.put("user_id", userId)
        }
        params.put("type", 1)
        params.put("extra_goods_id", null as String?)
        params.put("mmc_appid", AppConfig.mmcAppId)

        val typeToken = CourseOrderTypeToken()

        val request = PostRequest<Any>(ApiUrls.courseOrderUrl)
        request.params(params)
        request.converter(ResponseConverter(typeToken.type))
        // If the coroutine is already cancelled, nothing is sent and the caller gets the
        // cancellation from the continuation itself.
        if (it.context.isActive) {
            val call = request.adapt() as Call
            call.enqueue(CourseOrderCallback(it))
            it.invokeOnCancellation {
                call.cancel()
            }
        }
    }

    /**
     * Resumes with a Boolean? from ClassRecordCallback, and course_id and class_id are sent as
     * typed nulls.
     */
    suspend fun classRecord() = suspendCancellableCoroutine<Boolean?> {
        val params = HttpParams()
        params.put("course_id", null as String?)
        params.put("class_id", null as String?)
        if (LoginMsgHandler.getMsgHandler().isLogin)
            params.put("user_id",LoginMsgHandler.getMsgHandler().userId())

        val typeToken = BooleanTypeToken()

        val request = PostRequest<Boolean>(ApiUrls.classRecordUrl)
        request.params(params)
        request.converter(ResponseConverter(typeToken.type))
        if (it.context.isActive) {
            val call = request.adapt() as Call
            call.enqueue(ClassRecordCallback(it))
            it.invokeOnCancellation {
                call.cancel()
            }
        }
    }

}
