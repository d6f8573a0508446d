/*
 * Fetches lists of Product from the course, home course, home white noise and hot recommend
 * endpoints, and turns each callback-based MMCHttp call into a suspending function. Every method
 * builds HttpParams, picks a URL and a Type for TypeConverter, then, inside
 * suspendCancellableCoroutine, executes the call with a callback class that is given the
 * continuation. Cancelling the calling coroutine cancels the running call. getInterestingProduct
 * picks the same URL, Type and callback as getHomeCourse, getHotAndRecommend or getCourseList,
 * based on viewType.
 */
package cn.lannoro.lib_code.utils

import cn.lannoro.lib_net.api.Api
import cn.lannoro.lib_net.http.converter.TypeConverter
import com.account.login.core.handler.LoginMsgHandler
import com.http.request.core.MMCHttp
import com.lzy.okgo.model.HttpParams
import java.lang.reflect.Type
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

class NetRequestUtils {
    /**
     * Every view type sends cate and user_id. HOME_FRAGMENT also sends limit=0 and goes to
     * HOME_COURSE. RECOMMEND_FRAGMENT also sends free_limit=0 and goes to HOT_RECOMMEND_API. Any
     * other value falls back to COURSE_LIST.
     */
    suspend fun getInterestingProduct(cate: String?, @ViewType viewType: Int): List<Product> {
        val params = HttpParams().apply {
            put("cate", cate)
            put("user_id", LoginMsgHandler.getMsgHandler().userId)
            if (viewType == ViewType.HOME_FRAGMENT) {
                put("limit", 0)
            }
        }
        val url: String
        val type: Type
        when (viewType) {
            ViewType.HOME_FRAGMENT -> {
                url = Api.HOME_COURSE
                type = HomeCourseType().type
            }
            ViewType.RECOMMEND_FRAGMENT -> {
                url = Api.HOT_RECOMMEND_API
                type = HotAndRecommendType().type
                // This runs after the apply block, so only the recommend request gets free_limit
                // on top of cate and user_id.
                params.put("free_limit", 0)
            }
            else -> {
                url = Api.COURSE_LIST
                type = CourseListType().type
            }
        }
        // The request is fully built before suspending, so params and converter are fixed by the
        // time the call executes.
        val request = MMCHttp
            .get<List<Product>>(url)
            .params(params)
            .converter(TypeConverter<List<Product>>(type))

        return suspendCancellableCoroutine { cont ->
            // Only start the request while the calling coroutine is still active
            if (cont.context.isActive) {
                val call = request.adapt()
                call.execute(
                    when (viewType) {
                        ViewType.HOME_FRAGMENT -> HomeCourseCallback(cont)
                        ViewType.RECOMMEND_FRAGMENT -> HotAndRecommendCallback(cont)
                        else -> CourseListCallback(cont)
                    }
                )
                // This is registered after execute. If the coroutine is cancelled while waiting,
                // the running call is cancelled too.
                cont.invokeOnCancellation { call.cancel() }
            }
        }
    }

    //获取课程列表
    suspend fun getCourseList(): List<Product> { // GET
        val params = HttpParams().apply {
            // The cast to String? makes Kotlin resolve the String overload of put for a null
            // value. The list is requested with no category.
            put("cate", null as String?)
            put("user_id", LoginMsgHandler.getMsgHandler().userId)
        }
        val url = Api.COURSE_LIST
        val type = CourseListType().type
        val request = MMCHttp
            .get<List<Product>>(url)
            .params(params)
            .converter(TypeConverter<List<Product>>(type))

        return suspendCancellableCoroutine { cont ->
            if (cont.context.isActive) {
                val call = request.adapt()
                call.execute(CourseListCallback(cont))
                // This works the same way as the branches in getInterestingProduct. The call's
                // cancel is tied to the coroutine's cancellation.
                cont.invokeOnCancellation { call.cancel() }
            }
        }
    }

    //获取首页课程
    suspend fun getHomeCourse(): List<Product> { // GET
        val params = HttpParams().apply {
            // limit is sent as 0 here, the same value getInterestingProduct sends for
            // HOME_FRAGMENT.
            put("limit", 0)
            put("user_id", LoginMsgHandler.getMsgHandler().userId)
        }
        val url = Api.HOME_COURSE
        val type = HomeCourseType().type
        val request = MMCHttp
            .get<List<Product>>(url)
            .params(params)
            .converter(TypeConverter<List<Product>>(type))

        return suspendCancellableCoroutine { cont ->
            if (cont.context.isActive) {
                val call = request.adapt()
                call.execute(HomeCourseCallback(cont))
                cont.invokeOnCancellation { call.cancel() }
            }
        }
    }

    //获取首页白噪音
    suspend fun getHomeWhiteNoise(): List<Product> { // GET
        val params = HttpParams().apply {
            // Only limit is sent. No user_id is added for white noise.
            put("limit", 0)
        }
        val url = Api.HOME_WHITE_NOISE
        val type = HomeWhiteNoiseType().type
        val request = MMCHttp
            .get<List<Product>>(url)
            .params(params)
            .converter(TypeConverter<List<Product>>(type))

        return suspendCancellableCoroutine { cont ->
            if (cont.context.isActive) {
                val call = request.adapt()
                call.execute(HomeWhiteNoiseCallback(cont))
                cont.invokeOnCancellation { call.cancel() }
            }
        }
    }

    //获取热门推荐
    suspend fun getHotAndRecommend(): List<Product> { // GET
        val params = HttpParams().apply {
            // Only free_limit is sent. getInterestingProduct's recommend branch also adds cate and
            // user_id.
            put("free_limit", 0)
        }
        val url = Api.HOT_RECOMMEND_API
        val type = HotAndRecommendType().type
        val request = MMCHttp
            .get<List<Product>>(url)
            .params(params)
            .converter(TypeConverter<List<Product>>(type))

        return suspendCancellableCoroutine { cont ->
            if (cont.context.isActive) {
                val call = request.adapt()
                call.execute(HotAndRecommendCallback(cont))
                cont.invokeOnCancellation { call.cancel() }
            }
        }
    }
}
