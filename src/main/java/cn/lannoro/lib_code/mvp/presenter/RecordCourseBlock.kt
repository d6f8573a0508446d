package cn.lannoro.lib_code.mvp.presenter

import android.util.Log
import app.module.code.mvp.http.RecordCallback
import app.module.code.mvp.http.RecordTypeToken
import app.module.common.api.MMCHttp
import app.module.common.net.converter.JsonConverter
import app.module.common.result.model.RequestResult
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.PostRequest
import lib.user.login.core.handler.LoginMsgHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend block that posts a record for courseId and classedId through presenter.request.
 */
class RecordCourseBlock(private val presenter: CourseRecordPresenter, private val courseId: String, private val classedId: String):
    suspend (CoroutineScope, CoroutineContext) -> Unit {

    override suspend fun invoke(p1: CoroutineScope, p2: CoroutineContext) {
        val result = presenter.request {
            val params = HttpParams()
            params.put("course_id", courseId)
            params.put("class_id", classedId)
            // user_id is added only for a logged-in user; otherwise the post carries just course
            // and class ids.
            if (LoginMsgHandler.getMsgHandler().isLogin) {
                params.put("user_id", LoginMsgHandler.getMsgHandler().userId)
            }
            val request = PostRequest<Boolean>(MMCHttp.recordUrl)
            suspendCancellableCoroutine<Boolean> { cont ->
                val type = RecordTypeToken().type
                request.params(params)
                request.converter(JsonConverter<Boolean>(type))
                // If the coroutine is already cancelled, no HTTP call starts and cancellation ends
                // the wait.
                if (cont.context.isActive) {
                    val call = request.adapt()
                    // cont goes to RecordCallback; the block stays suspended until cont is resumed
                    // or cancelled.
                    call.execute(RecordCallback(cont))
                    // Cancel the HTTP call when the coroutine is cancelled
                    cont.invokeOnCancellation { call.cancel() }
                }
            }
        }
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
                // On failure the exception is only logged; the view is not told.
                val exception = result.exception
                Log.e("测试测试", "异常信息：$exception")
            }
        }
    }
}
