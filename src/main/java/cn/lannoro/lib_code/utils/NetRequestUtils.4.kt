/*
 * Turns four GET endpoints into suspend functions by wrapping callback-style requests in
 * suspendCancellableCoroutine. Each method fills HttpParams, gets a request from MMCHttp.get, and
 * sets a JsonConverter built from a TypeToken type so the response is parsed into the declared
 * bean. It then executes the adapted call with a ContinuationCallback that holds the continuation,
 * and ties coroutine cancellation to cancelling that call. If the coroutine is already inactive,
 * no request is sent.
 */
package cn.lannoro.lib_code.utils

import cn.lannoro.lib_net.api.Api
import cn.lannoro.lib_net.http.convert.JsonConverter
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import java.lang.reflect.Type
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no fields, so the methods share no state and can be called in any order.
 */
class NetRequestUtils {

    /**
     * 请求感兴趣的资源数据
     */
    suspend fun getInterestingProduct(): XinLangBean = suspendCancellableCoroutine {
        val params = HttpParams()
        //参数
        params.put("page", 0)
        params.put("per_page", 0)
        val request = MMCHttp.get<XinLangBean>(Api.XINLANG_LIST_API)
        // The anonymous TypeToken subclass keeps the full runtime Type, which JsonConverter needs
        // in order to know what to parse the body into.
        val type: Type = object : TypeToken<XinLangBean>() {}.type
        request.params(params)
        request.converter(JsonConverter(type))
        //如果协程已被取消，那么协程取消，返回异常 CancellationException
        if (it.context.isActive) {
            // The call is only adapted and executed inside the active check, so a coroutine that
            // is already cancelled never starts network work.
            val adapt = request.adapt()
            adapt.execute(ContinuationCallback(it))
            //协程取消，订阅 CancellationException 异常，并且走了取消逻辑
            it.invokeOnCancellation { adapt.cancel() }
        }
    }

    /**
     * 请求好物列表
     */
    suspend fun getProductList(): ProductListBean = suspendCancellableCoroutine {
        val params = HttpParams()
        //参数
        params.put("category", null as String?)
        params.put("free_limit", 0)
        val request = MMCHttp.get<ProductListBean>(Api.CLASSFY_LIST_API)
        val type: Type = object : TypeToken<ProductListBean>() {}.type
        request.params(params)
        request.converter(JsonConverter(type))
        //如果协程已被取消，那么协程取消，返回异常 CancellationException
        if (it.context.isActive) {
            val adapt = request.adapt()
            adapt.execute(ContinuationCallback(it))
            //协程取消，订阅 CancellationException 异常，并且走了取消逻辑
            it.invokeOnCancellation { adapt.cancel() }
        }
    }

    /**
     * 请求白噪音页面
     */
    suspend fun getWhiteNoiseList(): PageBean<WhiteNoiseBean> = suspendCancellableCoroutine {
        val params = HttpParams()
        //参数
        params.put("page", 0)
        params.put("per_page", 0)
        val request = MMCHttp.get<PageBean<WhiteNoiseBean>>(Api.WHITE_NOISE)
        // A TypeToken is needed here because a plain class literal would lose the WhiteNoiseBean
        // argument of PageBean to erasure.
        val type: Type = object : TypeToken<PageBean<WhiteNoiseBean>>() {}.type
        request.params(params)
        request.converter(JsonConverter(type))
        //如果协程已被取消，那么协程取消，返回异常 CancellationException
        if (it.context.isActive) {
            val adapt = request.adapt()
            adapt.execute(ContinuationCallback(it))
            //协程取消，订阅 CancellationException 异常，并且走了取消逻辑
            it.invokeOnCancellation { adapt.cancel() }
        }
    }


    /**
     * 请求支付详情
     */
    suspend fun getPayInfo(): StatusCodeBean = suspendCancellableCoroutine {
        val params = HttpParams()
        //参数
        params.put("order_id", null as String?)
        val request = MMCHttp.get<StatusCodeBean>(Api.PAY_INFO_API)
        val type: Type = object : TypeToken<StatusCodeBean>() {}.type
        request.params(params)
        request.converter(JsonConverter(type))
        //如果协程已被取消，那么协程取消，返回异常 CancellationException
        if (it.context.isActive) {
            // Same flow as the other methods: execute first, then register the cancel hook on the
            // same adapted call.
            val adapt = request.adapt()
            adapt.execute(ContinuationCallback(it))
            //协程取消，订阅 CancellationException 异常，并且走了取消逻辑
            it.invokeOnCancellation { adapt.cancel() }
        }
    }
}
