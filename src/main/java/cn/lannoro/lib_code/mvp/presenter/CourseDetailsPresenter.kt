package cn.lannoro.lib_code.mvp.presenter

import cn.lannoro.lib_code.bean.ClassesRecord
import cn.lannoro.lib_code.bean.CourseDetailsBean
import cn.lannoro.lib_code.mvp.contract.CourseDetailsView
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import cn.lannoro.lib_public.constant.Constants
import cn.lannoro.lib_public.http.MMCHttp
import cn.lannoro.lib_public.http.convert.JsonConvert
import cn.lannoro.lib_public.mvp.BasePresenter
import cn.lannoro.lib_public.net.result.RequestResult
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import http.ext.requestString
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import sdk.login.core.msg.handler.LoginMsgHandler

class CourseDetailsPresenter : BasePresenter<CourseDetailsView>() {

    fun loadClassesList(id: String, isRefresh: Boolean) {
        launch {
            val result = runRequest {
                val params = HttpParams().apply {
                    put("course_id", id)
                    put("user_id", LoginMsgHandler.getMsgHandler().userId)
                }
                val request = MMCHttp.get<MutableList<ClassesRecord>>(Constants.Api.COURSE_DETAILS_CLASSES)
                suspendCancellableCoroutine<MutableList<ClassesRecord>> { continuation ->
                    val type = object : TypeToken<MutableList<ClassesRecord>>() {}.type
                    request.params(params)
                    request.converter(JsonConvert<MutableList<ClassesRecord>>(type))
                    // If the coroutine is already cancelled, no request is sent, and
                    // suspendCancellableCoroutine ends the suspension with a
                    // CancellationException.
                    if (continuation.context.isActive) {
                        val call = request.adapt()
                        call.execute(ContinuationCallback(continuation))
                        // Cancelling the coroutine also cancels the in-flight HTTP call, so a late
                        // response cannot resume it.
                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            }
            when (result) {
                is RequestResult.Success -> {
                    // Exceptions thrown while the view renders go through the same error path as
                    // request failures.
                    try {
                        view?.let { view ->
                            view.showClasses(isRefresh, result.value)
                            view.setLoading(isRefresh, false)
                        }
                    } catch (e: Exception) {
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    val errorMessage = "\u5f02\u5e38\u4fe1\u606f\uff1a${result.error}\u6d4b\u8bd5\u6d4b\u8bd5"
                    handlePullError(result.error)
                }
            }
        }
    }

    fun loadCourseDetails(id: String) {
        launch {
            val result = runRequest {
                val params = HttpParams().apply {
                    put("course_id", id)
                    put("user_id", LoginMsgHandler.getMsgHandler().userId)
                }
                val json = MMCHttp.get<String>(Constants.Api.COURSE_DETAILS).requestString(params)
                val bean = try {
                    Gson().fromJson(json, CourseDetailsBean::class.java)
                } catch (e: JsonSyntaxException) {
                    throw e
                }
                try {
                    // The nested "log" object under "detail" is parsed on its own into the record.
                    // Any failure here leaves the record unset but still returns the bean.
                    val log = JSONObject(json).optJSONObject("detail")?.optString("log")
                    val detail = bean.detail
                    if (detail != null) {
                        detail.record = Gson().fromJson(log.toString(), ClassesRecord::class.java)
                    }
                } catch (e: Exception) {
                    // the bean is returned without its record
                }
                bean
            }
            when (result) {
                is RequestResult.Success -> {
                    try {
                        // A response without a detail object shows nothing and reports no error.
                        if (result.value.detail != null) {
                            view?.showCourseDetails(result.value)
                        }
                    } catch (e: Exception) {
                        handlePullError(e)
                    }
                }
                is RequestResult.Failure -> {
                    val errorMessage = "\u5f02\u5e38\u4fe1\u606f\uff1a${result.error}\u6d4b\u8bd5\u6d4b\u8bd5"
                    handlePullError(result.error)
                }
            }
        }
    }
}
