/*
 * Wraps three server calls in suspend functions: the user's purchased courses, the question list
 * and an answer submission. Each one builds HttpParams from the login state and creates an OkGo
 * GET or POST request. It then sets a JsonConverter built from a type holder and suspends until
 * the callback that holds the continuation resumes it. Cancelling the calling coroutine cancels
 * the enqueued network call.
 */
package cn.lannoro.lib_code.utils

import cn.lannoro.lib_base.AppContext
import cn.lannoro.lib_base.api.Api
import cn.lannoro.lib_base.http.converter.JsonConverter
import cn.lannoro.lib_base.utils.DeviceUtils
import com.account.login.core.handler.LoginMsgHandler
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

class NetRequestUtils {

    suspend fun loadMyCourse(): Any {

        val httpParams = HttpParams()
        val msgHandler = LoginMsgHandler.getMsgHandler()
        val userId = msgHandler.userId
        // user_id is added only when the login handler returns a non-null id; otherwise the
        // request goes out without it.
        if (userId != null) {
            httpParams.put("user_id", userId)
        }
        val request = GetRequest<Any>(Api.MY_COURSE_PURCHASED)
        return suspendCancellableCoroutine { continuation: CancellableContinuation<Any> ->

            //需要加一堆get请求参数
            request.params(httpParams)
            // The converter gets the Type from MyCourseType, so the course response is decoded
            // against that type before the callback sees it.
            request.converter(JsonConverter(MyCourseType().type))
            // The call is created and enqueued only if the coroutine is still active when the
            // suspend block runs.
            if (continuation.context.isActive) {
                val call = request.adapt()
                call.enqueue(MyCourseCallback(continuation))
                // Registered after enqueue so that cancelling the coroutine also cancels this
                // in-flight call.
                continuation.invokeOnCancellation { call.cancel() }
            }
        }
    }

    //FIXME 题库问题  做异常处理
    suspend fun loadQuestion(): Any {

        val httpParams = HttpParams()
        val msgHandler = LoginMsgHandler.getMsgHandler()
        // The token is attached only for a logged-in user; anonymous requests carry no token
        // parameter.
        if (msgHandler.isLoggedIn) {
            val token = LoginMsgHandler.getMsgHandler().token
            httpParams.put("token", token)
        }

        // The StringBuilder holds only Api.QUESTION_LIST, so the URL equals that constant.
        val url = StringBuilder().append(Api.QUESTION_LIST).toString()
        val request = GetRequest<Any>(url)
        return suspendCancellableCoroutine { continuation: CancellableContinuation<Any> ->

            //需要加一堆get请求参数
            request.params(httpParams)
            request.converter(JsonConverter(QuestionType().type))
            if (continuation.context.isActive) {
                val call = request.adapt()
                call.enqueue(QuestionCallback(continuation))
                continuation.invokeOnCancellation { call.cancel() }
            }
        }
    }


    suspend fun submitAnswer(): Any {
        /**
         * 请求的传参需要带上这些参数 ???
         */
        val httpParams = HttpParams()
        // order_id and answers are put with null String values, while device, is_solar and
        // clear_hour get fixed values on every call.
        httpParams.put(
            "order_id",
            null as String?
        )
        httpParams.put("answers", null as String?)
        httpParams.put("device", DeviceUtils.getDevice(AppContext.getContext()))
        httpParams.put("is_solar", 0)
        httpParams.put("clear_hour", 0)
        val msgHandler = LoginMsgHandler.getMsgHandler()
        val isLogin = msgHandler.isLoggedIn
        if (isLogin) {
            val token = LoginMsgHandler.getMsgHandler().token
            httpParams.put("token", token)
        }
        // This is a POST request, unlike the two GET requests above, and it goes to the
        // answer-commit endpoint.
        val request = PostRequest<Any>(Api.COMMIT_ANSWER)
        return suspendCancellableCoroutine { continuation: CancellableContinuation<Any> ->

            //需要加一堆post请求参数
            request.params(httpParams)
            request.converter(JsonConverter(SubmitAnswerType().type))
            if (continuation.context.isActive) {
                val call = request.adapt()
                // SubmitAnswerCallback receives the continuation and is the only code that resumes
                // this suspension.
                call.enqueue(SubmitAnswerCallback(continuation))
                continuation.invokeOnCancellation { call.cancel() }
            }
        }
    }
}
