/*
 * Loads one course's details and then its list of classes, and passes both to the view along with
 * the index to start from. loadCourseData starts a UI coroutine that fetches the details on the IO
 * side. If the detail is present, it starts a second UI coroutine that fetches the classes using
 * the course's id and finds the class matching classedId. Each launched job is handed to the view
 * through autoJob. Failures at either stage go to handleError.
 */
package cn.lannoro.lib_code.mvp.presenter

import android.util.Log
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import app.config.ApiUrls
import app.module.code.mvp.view.CoursePlayerView
import cn.lannoro.lib_public.http.MMCHttp
import cn.lannoro.lib_public.http.convert.JsonConverter
import app.lib.common.net.result.RequestResult
import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_code.bean.ClassesRecord
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.CourseDetailsBean
import cn.lannoro.lib_public.exception.DataCheckException
import cn.lannoro.lib_public.mvp.BasePresenter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import cn.lannoro.lib_public.http.requestString
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import f.l.f.a.session.LoginSession

class CoursePlayerPresenter : BasePresenter<CoursePlayerView>() {
    fun loadCourseData(courseId: String, classedId: String) {
        // The job is launched even when no view is attached; only the autoJob registration is
        // skipped in that case.
        val job = doUILaunch({ loadCourseDataJob(courseId, classedId) })
        view?.autoJob(job)
    }

    private suspend fun loadCourseDataJob(courseId: String, classedId: String) {
        val result = doIOResult({
            courseBeanGet(courseId)
        })
        when (result) {
            is RequestResult.Success -> try {
                val details = result.data
                // A response that parses but has no detail is treated as an error with code 1004
                // and reaches handleError through the catch below.
                if (details.detail == null) {
                    throw DataCheckException("数据验证错误", 1004)
                }
                // The classes request runs only after the details succeed, because it needs the id
                // from the parsed detail.
                loadClasses(details.detail, classedId)
            } catch (e: Exception) {
                handleError(e)
            }
            is RequestResult.Failure -> {
                Log.e("测试测试", "异常信息：${result.exception}")
                handleError(result.exception)
            }
        }
    }

    private suspend fun courseBeanGet(courseId: String): CourseDetailsBean {
        val params = HttpParams()
        params.put("course_id", courseId)
        params.put("user_id", LoginSession.getInstance().getUserId())
        val request = MMCHttp.get<String>(ApiUrls.courseDetailsUrl)
        val codeMsg = request.requestString(params)
        try {
            // The whole response is parsed once into the bean and parsed again with JSONObject to
            // get the nested record.
            val bean = Gson().fromJson(codeMsg, CourseDetailsBean::class.java)
            try {
                // The class record is sent as a JSON string in detail.log
                val log = JSONObject(codeMsg).optJSONObject("detail")?.optString("log")
                bean.detail?.record = Gson().fromJson(log.toString(), ClassesRecord::class.java)
            } catch (e: Exception) {  }
            return bean
        } catch (e: JsonSyntaxException) {
            // Malformed JSON is passed up to the caller of courseBeanGet.
            throw e
        }
    }

    private fun loadClasses(bean: CourseBean, classedId: String) {
        val job = doUILaunch({ loadClassesJob(bean, classedId) })
        view?.autoJob(job)
    }

    private suspend fun loadClassesJob(bean: CourseBean, classedId: String) {
        val result = doIOResult({
            getClasses(bean.id)
        })
        when (result) {
            is RequestResult.Success -> updateClasses(bean, result.data, classedId)
            is RequestResult.Failure -> {
                Log.e("测试测试", "异常信息：${result.exception}")
                handleError(result.exception)
            }
        }
    }

    private suspend fun updateClasses(bean: CourseBean, classes: List<ClassesBean>?, classedId: String) {
        try {
            view?.let {
                var indexed = 0
                // Example: with class ids [a, b, c] and classedId b, indexed becomes 1. If nothing
                // matches, or classes is null, indexed stays 0.
                classes?.withIndex()?.find {it.value.id == classedId}?.let {
                    indexed = it.index
                }

                it.showClasses(courses = bean, _classes = classes, indexed = indexed)
                // finishLoading runs only after showClasses returns, and only when a view is
                // attached.
                it.finishLoading()
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private suspend fun getClasses(courseId: String?): MutableList<ClassesBean> {
        val params = HttpParams()
        params.put("course_id", courseId)
        params.put("user_id", LoginSession.getInstance().getUserId())
        val request = MMCHttp.get<MutableList<ClassesBean>>(ApiUrls.courseClassesUrl)
        // Suspends until ContinuationCallback resumes the continuation with the parsed list or
        // with an error.
        return suspendCancellableCoroutine { continuation ->
            val clzz = object : TypeToken<MutableList<ClassesBean>>() {}.type
            request.params(params)
            request.converter(JsonConverter<MutableList<ClassesBean>>(clzz))
            if (continuation.context.isActive) {
                val call = request.adapt()
                call.execute(ContinuationCallback(continuation))
                // Cancel the HTTP call when the coroutine is cancelled
                continuation.invokeOnCancellation { call.cancel() }
            }
        }
    }
}
