/*
 * Fetches the question list for an order and posts the answers for it, then passes the results to
 * the attached QuestionView. Each method builds OkGo HttpParams and adds the login token only
 * while a session is logged in. It wraps an OkGo callback call in suspendCancellableCoroutine so
 * the request can be awaited inside doIOResult, and matches the RequestResult inside doUILaunch.
 * Load errors go to handlePullError and submit errors go to handleError. The view is reached
 * through ?., so nothing is shown when it is null.
 */
package cn.lannoro.lib_code.mvp.presenter

import cn.lannoro.lib_code.bean.QuestionListBean
import cn.lannoro.lib_code.bean.StatusBean
import cn.lannoro.lib_public.mvp.BasePresenter
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import app.config.ApiUrls
import app.lib.code.mvp.view.QuestionView
import app.lib.common.net.result.RequestResult
import app.main.App
import app.seltevo.util.DeviceUtils
import cn.lannoro.lib_public.http.convert.JsonConverter
import f.l.f.a.session.LoginSession
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class QuestionPresenter: BasePresenter<QuestionView>() {
    /**
     * The order id goes into the URL path, not the params, and the token is the only query
     * parameter.
     */
    fun loadQuestionList(orderId: String) {
        doUILaunch({
            val result = doIOResult({
                val params = HttpParams()
                if (LoginSession.getInstance().isLoggedIn()) {
                    params.put("token", LoginSession.getInstance().getAccessToken())
                }
                // The id is appended with no separator, so base URL plus "42" becomes one string
                // ending in "42".
                val url = "${ApiUrls.questionGetUrl}$orderId"
                val request = GetRequest<QuestionListBean>(url)
                // Bridges the callback API to a suspension. The coroutine resumes once, either
                // with the response body from onSuccess or with the exception from onError.
                suspendCancellableCoroutine<QuestionListBean> { continuation ->
                    request.params(params)
                    // The anonymous TypeToken subclass keeps the generic QuestionListBean type at
                    // runtime, which the converter needs for parsing.
                    request.converter(JsonConverter<QuestionListBean>(object : TypeToken<QuestionListBean>() {}.type))
                    // Only start the call while the coroutine is still active
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(object : AbsCallback<QuestionListBean>() {
                            override fun convertResponse(response: okhttp3.Response): QuestionListBean? = null

                            override fun onSuccess(response: Response<QuestionListBean>) {
                                continuation.resume(response.body())
                            }

                            override fun onError(response: Response<QuestionListBean>) {
                                continuation.resumeWithException(response.exception)
                            }
                        })
                        // Cancelling the waiting coroutine also cancels the HTTP call. This is
                        // registered only when the call was actually started.
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            // Both branches report through the view or the error handler and return nothing to the
            // caller.
            when (result) {
                is RequestResult.Success -> {
                    try {
                        val data = result.data
                        view?.showQuestionList(data)
                    } catch (e: Exception) {
                        // An exception thrown by the view while rendering is handled the same way
                        // as a failed request.
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    val errorMessage = "\u5f02\u5e38\u4fe1\u606f\uff1a${result.exception}\u6d4b\u8bd5\u6d4b\u8bd5"
                    handlePullError(result.exception)
                }
            }
        })
    }

    /**
     * is_solar and clear_hour use -1 to mean "not given", and null gender or birthday is also left
     * out. For example, is_solar = -1 sends no is_solar field, while is_solar = 0 sends "0".
     */
    fun submitAnswer(orderId: String, answerList: String, gender: String?, birthday: String?, is_solar: Int, clear_hour: Int) {
        val job = doUILaunch({
            val result = doIOResult({
                val params = HttpParams()
                params.put("order_id", orderId)
                params.put("answers", answerList)
                // The device id is always sent, whether or not the user is logged in.
                params.put("device", DeviceUtils.getDeviceId(App.getInstance()))
                if (gender != null) {
                    params.put("gender", gender)
                }
                if (birthday != null) {
                    params.put("birthday", birthday)
                }
                if (is_solar != -1) {
                    params.put("is_solar", is_solar)
                }
                if (clear_hour != -1) {
                    params.put("clear_hour", clear_hour)
                }
                // Anonymous submissions are still posted and simply carry no token.
                if (LoginSession.getInstance().isLoggedIn()) {
                    params.put("token", LoginSession.getInstance().getAccessToken())
                }
                val url = ApiUrls.questionUrl
                val request = PostRequest<StatusBean>(url)
                // Uses the same suspension bridge as loadQuestionList, but typed to StatusBean for
                // the POST response.
                suspendCancellableCoroutine<StatusBean> { continuation ->
                    request.params(params)
                    request.converter(JsonConverter<StatusBean>(object : TypeToken<StatusBean>() {}.type))
                    // Only start the call while the coroutine is still active
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(object : AbsCallback<StatusBean>() {
                            override fun convertResponse(response: okhttp3.Response): StatusBean? = null

                            override fun onSuccess(response: Response<StatusBean>) {
                                continuation.resume(response.body())
                            }

                            override fun onError(response: Response<StatusBean>) {
                                continuation.resumeWithException(response.exception)
                            }
                        })
                        // This ties the call's lifetime to the launched job, so cancelling that
                        // job stops the POST.
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            when (result) {
                is RequestResult.Success -> {
                    try {
                        val data = result.data
                        // Only the exact string "success" counts as success. Any other status,
                        // including a different case, sends msg to showError.
                        if (data.status == "success") {
                            view?.showSuccess(data.msg)
                        } else {
                            view?.showError(data.msg)
                        }
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
                is RequestResult.Failure -> {
                    val errorMessage = "\u5f02\u5e38\u4fe1\u606f\uff1a${result.exception}\u6d4b\u8bd5\u6d4b\u8bd5"
                    // Submit failures go to handleError, while list loading uses handlePullError.
                    handleError(result.exception)
                }
            }
        })
    }
}
