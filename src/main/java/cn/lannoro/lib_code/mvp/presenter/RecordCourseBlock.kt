/*
 * Posts a record of which class of a course is being listened to. CourseRecordPresenter.record
 * runs this block only when both ids are non-null. invoke builds the POST inside
 * presenter.doIOResult and turns the callback call into a suspend result through
 * suspendCancellableCoroutine. It then branches on the RequestResult, and a Failure is logged.
 */
package cn.lannoro.lib_code.mvp.presenter

import android.util.Log
import app.config.ApiUrls
import app.lib.common.net.result.RequestResult
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import cn.lannoro.lib_public.http.convert.JsonConverter
import com.google.gson.reflect.TypeToken
import f.l.f.a.session.LoginSession
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.PostRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * classedId is the class id and is sent as class_id; both ids are non-null because record checks
 * them before building the block.
 */
class RecordCourseBlock(private val presenter: CourseRecordPresenter, private val courseId: String, private val classedId: String):
    suspend (CoroutineScope, CoroutineContext) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, context: CoroutineContext) {
        val result = presenter.doIOResult({
            val params = HttpParams()
            params.put("course_id", courseId)
            params.put("class_id", classedId)
            // user_id is added only for a logged-in session, so a listen without a login is posted
            // with just the two ids.
            if (LoginSession.getInstance().isLoggedIn()) {
                params.put("user_id", LoginSession.getInstance().getUserId())
            }
            val request = PostRequest<Boolean>(ApiUrls.courseRecordUrl)
            // The Boolean TypeToken tells JsonConverter what type to parse the response body into.
            // Cancelling the coroutine cancels the underlying HTTP call.
            suspendCancellableCoroutine<Boolean> { cont ->
                val type = object : TypeToken<Boolean>() {}.type
                request.params(params)
                request.converter(JsonConverter<Boolean>(type))
                // A coroutine that is already cancelled starts no call.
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
                   val recordBean = result.data
                    presenter.view?.apply {

                    }
                } catch (e: Exception) {

                }
            }

            is RequestResult.Failure -> {
                // The failure's exception is logged and not passed on to the presenter or its
                // view.
                val exception = result.exception
                Log.e("测试测试", "异常信息：$exception")
            }
        }
    }
}
