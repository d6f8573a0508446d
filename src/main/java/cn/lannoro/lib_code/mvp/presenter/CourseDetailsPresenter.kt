/*
 * Loads a course's class list and its details from two GET endpoints and hands them to a
 * CourseDetailsView. Each method starts a UI coroutine, runs the request in the doIOResult block
 * and branches on the RequestResult. Success data goes to the view, while failures and exceptions
 * thrown by the view go to handlePullError. Both requests send the course id and the logged-in
 * user's id.
 */
package cn.lannoro.lib_code.mvp.presenter

import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_code.bean.ClassesRecord
import cn.lannoro.lib_code.bean.CourseDetailsBean
import app.config.ApiUrls
import app.lib.code.mvp.view.CourseDetailsView
import cn.lannoro.lib_public.http.requestString
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import cn.lannoro.lib_public.http.MMCHttp
import cn.lannoro.lib_public.http.convert.JsonConverter
import cn.lannoro.lib_public.mvp.BasePresenter
import app.lib.common.net.result.RequestResult
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import f.l.f.a.session.LoginSession

class CourseDetailsPresenter : BasePresenter<CourseDetailsView>() {

    /**
     * isRefresh is passed unchanged to showClasses and finishLoad so the view can tell a refresh
     * from a further load; finishLoad's second argument is always false here.
     */
    fun loadClassesList(id: String, isRefresh: Boolean) {
        doUILaunch({
            val result = doIOResult({
                val params = HttpParams().apply {
                    put("course_id", id)
                    put("user_id", LoginSession.getInstance().getUserId())
                }
                val request = MMCHttp.get<MutableList<ClassesBean>>(ApiUrls.courseClassesUrl)
                // Suspends until ContinuationCallback resumes it with the converted list; the
                // TypeToken keeps the generic element type so JsonConverter can build a
                // MutableList<ClassesBean>.
                suspendCancellableCoroutine<MutableList<ClassesBean>> { continuation ->
                    val type = object : TypeToken<MutableList<ClassesBean>>() {}.type
                    request.params(params)
                    request.converter(JsonConverter<MutableList<ClassesBean>>(type))
                    // The call is only executed while the coroutine is still active, and a later
                    // cancellation cancels the HTTP call too.
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(continuation))
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            })
            when (result) {
                is RequestResult.Success -> {
                    try {
                        // With no attached view the data is dropped and the catch is never
                        // reached.
                        view?.let { view ->
                            view.showClasses(isRefresh, result.data)
                            view.finishLoad(isRefresh, false)
                        }
                    } catch (e: Exception) {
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

    fun loadCourseDetails(id: String) {
        doUILaunch({
            val result = doIOResult({
                val params = HttpParams().apply {
                    put("course_id", id)
                    put("user_id", LoginSession.getInstance().getUserId())
                }
                val json = MMCHttp.get<String>(ApiUrls.courseDetailsUrl).requestString(params)
                // The whole body is parsed into CourseDetailsBean; a syntax error leaves the IO
                // block instead of returning a bean.
                val bean = try {
                    Gson().fromJson(json, CourseDetailsBean::class.java)
                } catch (e: JsonSyntaxException) {
                    throw e
                }
                try {
                    // The "log" object under "detail" is parsed again on its own into
                    // ClassesRecord and stored on the bean; any error in this step is swallowed,
                    // so the result still succeeds without a record.
                    val log = JSONObject(json).optJSONObject("detail")?.optString("log")
                    val detail = bean.detail
                    if (detail != null) {
                        detail.record = Gson().fromJson(log.toString(), ClassesRecord::class.java)
                    }
                } catch (e: Exception) {
                    // the bean is returned without its record
                }
                bean
            })
            when (result) {
                is RequestResult.Success -> {
                    try {
                        // A response with no detail produces neither a view call nor an error.
                        if (result.data.detail != null) {
                            view?.showCourseDetails(result.data)
                        }
                    } catch (e: Exception) {
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    val errorMessage = "\u5f02\u5e38\u4fe1\u606f\uff1a${result.exception}\u6d4b\u8bd5\u6d4b\u8bd5"
                    // Failures from the request or parsing reach handlePullError, just as
                    // exceptions from showCourseDetails do.
                    handlePullError(result.exception)
                }
            }
        })
    }
}
