/*
 * Fetches app content from the server with OkGo and exposes each fetch as a suspending function.
 * The three list fetchers share one pattern: they sign headers for the operating-list path, send
 * the app id, version, code and a location, then wrap the OkGo callback in
 * suspendCancellableCoroutine so that cancelling the coroutine cancels the HTTP call. Course
 * classes use the same bridge but send no signed headers. Course details instead get a JSON string
 * through s.P0 and parse it twice with Gson: once into the bean, then once more for a record
 * nested inside it.
 */
package cn.lannoro.lib_code.utils

import android.content.Context
import cn.lannoro.lib_code.bean.ClassesRecord
import cn.lannoro.lib_code.bean.CourseDetailsBean
import cn.lannoro.lib_public.bean.AdBean
import cn.lannoro.lib_public.constant.Api
import cn.lannoro.lib_public.constant.AppConfig
import cn.lannoro.lib_public.http.converter.JsonConverter
import cn.lannoro.lib_public.util.AppVersion
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.GetRequest
import d.v.s
import f.k.b.z.d_2
import f.o.e.a.b.LoginMsgHandler
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

object NetRequestUtils {
    @Throws(Exception::class)
    suspend fun getBanner(context: Context?, location: String?): List<AdBean.AdData> {
        // The signed headers are built for the GET method and the list path, so the signature only
        // matches this endpoint.
        val headers = d_2.b(Api.signHeaders(false), HttpMethod.GET.toString(), "/operating/v2/list")
        val params = HttpParams().apply {
            put("app_id", AppConfig.appId)
            put("app_version", AppVersion.version(context))
            put("app_code", AppConfig.appCode)
            // The caller chooses the location here. The other list fetchers hard-code their own
            // location value.
            put("location", location)
        }
        val request = GetRequest<AdBean>(Api.url).apply {
            params(params)
            headers(headers)
            // BannerType supplies the generic type that the JsonConverter uses to build an AdBean
            // from the response body.
            converter(JsonConverter<AdBean>(BannerType().type))
        }
        val bean = suspendCancellableCoroutine<AdBean> { cont ->
            if (cont.context.isActive) {
                // adapt produces the OkGo Call. The same Call is passed to the cancel handler, so
                // a cancellation aborts this exact request.
                val call = request.adapt()
                call.execute(BannerCallback(cont))
                cont.invokeOnCancellation(BannerCancelHandler(call))
            }
        }
        // A missing adData field becomes an empty list, so callers never receive null.
        return bean.adData ?: arrayListOf()
    }

    @Throws(Exception::class)
    suspend fun getCategory(context: Context?): List<AdBean.AdData> {
        val headers = d_2.b(Api.signHeaders(false), HttpMethod.GET.toString(), "/operating/v2/list")
        val params = HttpParams().apply {
            put("app_id", AppConfig.appId)
            put("app_version", AppVersion.version(context))
            put("app_code", AppConfig.appCode)
            // This location is fixed, so the endpoint returns the home product class entries
            // rather than banners.
            put("location", "homeProductClass")
        }
        val request = GetRequest<AdBean>(Api.url).apply {
            params(params)
            headers(headers)
            converter(JsonConverter<AdBean>(CategoryType().type))
        }
        val bean = suspendCancellableCoroutine<AdBean> { cont ->
            if (cont.context.isActive) {
                val call = request.adapt()
                call.execute(CategoryCallback(cont))
                cont.invokeOnCancellation(CategoryCancelHandler(call))
            }
        }
        return bean.adData ?: arrayListOf()
    }

    @Throws(Exception::class)
    suspend fun getCourseCategory(context: Context?): List<AdBean.AdData> {
        val headers = d_2.b(Api.signHeaders(false), HttpMethod.GET.toString(), "/operating/v2/list")
        val params = HttpParams().apply {
            put("app_id", AppConfig.appId)
            put("app_version", AppVersion.version(context))
            put("app_code", AppConfig.appCode)
            // This location is fixed, so the same list endpoint returns course categories.
            put("location", "courseCategory")
        }
        val request = GetRequest<AdBean>(Api.url).apply {
            params(params)
            headers(headers)
            converter(JsonConverter<AdBean>(CourseCategoryType().type))
        }
        val bean = suspendCancellableCoroutine<AdBean> { cont ->
            if (cont.context.isActive) {
                val call = request.adapt()
                call.execute(CourseCategoryCallback(cont))
                cont.invokeOnCancellation(CourseCategoryCancelHandler(call))
            }
        }
        return bean.adData ?: arrayListOf()
    }

    @Throws(Exception::class)
    suspend fun getCourseClasses(courseId: String?): MutableList<ClassesRecord> {
        val params = HttpParams().apply {
            put("course_id", courseId)
            // user_id comes from the login message handler and is sent with the course id.
            put("user_id", LoginMsgHandler.getMsgHandler().d())
        }
        val request = GetRequest<MutableList<ClassesRecord>>(Api.courseClassesUrl).apply {
            params(params)
            converter<MutableList<ClassesRecord>>(JsonConverter<MutableList<ClassesRecord>>(CourseClassesType().type))
        }
        // The parsed list is returned as it arrives. Unlike the list fetchers, there is no
        // empty-list fallback.
        return suspendCancellableCoroutine { cont ->
            if (cont.context.isActive) {
                val call = request.adapt()
                call.execute(CourseClassesCallback(cont))
                cont.invokeOnCancellation(CourseClassesCancelHandler(call))
            }
        }
    }

    @Throws(Exception::class)
    suspend fun getCourseDetails(courseId: String?): CourseDetailsBean {
        val params = HttpParams().apply {
            put("course_id", courseId)
            put("user_id", LoginMsgHandler.getMsgHandler().d())
        }
        val request = GetRequest<String>(Api.courseDetailsUrl)
        // The request carries only its URL. The params are passed separately to s.P0, and the raw
        // JSON text comes back.
        val json = s.P0(request, params)
        val data = try {
            Gson().fromJson(
                json,
                CourseDetailsBean::class.java
            )
        } catch (e: JsonSyntaxException) {
            // The syntax error is rethrown unchanged, so malformed JSON reaches the caller instead
            // of producing a partial bean.
            throw e
        }
        // The detail log is optional; any parse failure leaves the record unset
        try {
            var detailLog: String? = null
            // The same JSON is read again as a JSONObject because the log field is a JSON string
            // that Gson does not map onto the bean.
            val jsonObject = JSONObject(json).optJSONObject("detail")
            if (jsonObject != null) {
                detailLog = jsonObject.optString("log")
            }
            // The nested record is attached only when the bean already has a detail object.
            data.detail?.run {
                record = Gson().fromJson<ClassesRecord>(
                    detailLog.toString(),
                    ClassesRecord::class.java
                )
            }
        } catch (e: Exception) {
        }
        return data
    }
}
