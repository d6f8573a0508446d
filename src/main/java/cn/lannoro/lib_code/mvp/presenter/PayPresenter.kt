/*
 * Runs payments through the MMCV3Pay singleton and makes three order requests, passing each
 * outcome to the view. The two order requests are POSTs and the pay-info request is a GET. Each
 * request builds HttpParams and sets a JsonConverter from a TypeToken. It then suspends inside
 * doIOResult until ContinuationCallback resumes it. The result comes back as a RequestResult
 * handled inside doUILaunch: Success goes to the view and Failure is logged and passed to
 * handleError. The view comes from BasePresenter and may be null, so every view call uses a safe
 * call.
 */
package cn.lannoro.lib_code.mvp.presenter

import android.app.Activity
import android.util.Log
import app.config.ApiUrls
import app.lib.code.mvp.view.PayView
import app.lib.common.config.AppConfig
import app.pay.callback.PayCallback
import cn.lannoro.lib_code.mvp.model.ContinuationCallback
import cn.lannoro.lib_public.http.convert.JsonConverter
import com.google.gson.reflect.TypeToken
import f.l.f.a.session.LoginSession
import app.lib.common.net.result.RequestResult
import cn.lannoro.lib_code.bean.CommitOrderResult
import cn.lannoro.lib_code.bean.PayInfoBean
import cn.lannoro.lib_code.bean.PayOrderV3
import cn.lannoro.lib_code.bean.StatusCodeBean
import cn.lannoro.lib_public.exception.DataCheckException
import cn.lannoro.lib_public.mvp.BasePresenter
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.singlepay.MMCV3Pay
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

class PayPresenter : BasePresenter<PayView>() {

    /** 支付 */
    fun pay(activity: Activity, payParams: PayParams, payWay: MMCV3Pay.PayWay) {
        // Each callback returns early when isActive() is false. Otherwise it forwards the message,
        // the cancellation or the order id to the view, and does nothing if the view is null.
        MMCV3Pay.InstanceHolder.instance.pay(activity, payParams, payWay, object : PayCallback {
            override fun onFail(msg: String) {
                if (!isActive()) return
                view?.onPayError(msg)
            }

            override fun onCancel() {
                if (!isActive()) return
                view?.onPayCancelled()
            }

            override fun onSuccess(orderId: String) {
                if (!isActive()) return
                view?.onPaySuccess(orderId)
            }
        })
    }

    /** 创建课程支付订单 */
    fun createCourseOrder(courseId: String) = doUILaunch({
        // The doIOResult block gives a RequestResult, and exactly one of the Success or Failure
        // branches handles it.
        when (val requestResult = doIOResult({
            val params = HttpParams()
            val userId = LoginSession.getInstance().getUserId()
            // user_id is sent only when the session has one. type is always 1 here.
            if (userId != null) params.put("user_id", userId)
            params.put("type", 1)
            params.put("extra_goods_id", courseId)
            params.put("mmc_appid", AppConfig.APP_ID)
            val request = PostRequest<PayOrderV3>(ApiUrls.courseOrderUrl)
            // Turns the callback request into a suspend call. The coroutine stays suspended until
            // ContinuationCallback resumes cont with the parsed PayOrderV3 or an error.
            suspendCancellableCoroutine<PayOrderV3> { cont ->
                val type = object : TypeToken<PayOrderV3>() {}.type
                request.params(params)
                request.converter(JsonConverter<PayOrderV3>(type))
                // The call is made only while the coroutine context is still active. Cancellation
                // is registered after execute, so cancelling the coroutine also cancels the
                // network call.
                if (cont.context.isActive) {
                    val call = request.adapt()
                    call.execute(ContinuationCallback(cont))
                    // 协程取消时同时取消网络请求
                    cont.invokeOnCancellation { call.cancel() }
                }
            }
        })) {
            is RequestResult.Success -> {
                // If the view throws while dismissing loading or showing the order, the exception
                // goes to handleError, the same as a network failure.
                try {
                    requestResult.data.let {
                        view?.run {
                            dismissLoading()
                            showPayOrder(it)
                        }
                    }
                } catch (e: Exception) {
                    handleError(e)
                }
            }
            is RequestResult.Failure -> {
                Log.e("测试测试", "异常信息：${requestResult.exception}")
                // Failures reach the view only through handleError.
                handleError(requestResult.exception)
            }
        }
    })


    /** 创建订单 */
    fun createProductOrder(productId: String) = doUILaunch({
        val requestResult = doIOResult({
            val params = HttpParams()
            params.put("channel", AppConfig.channel)
            params.put("product_id", productId)
            params.put("extend_info", "{}")
            // token is sent only for a logged-in session. extend_info is always an empty JSON
            // object.
            if (LoginSession.getInstance().isLoggedIn()) {
                params.put("token", LoginSession.getInstance().getAccessToken())
            }
            val request = PostRequest<CommitOrderResult>(ApiUrls.ordersUrl)
            suspendCancellableCoroutine<CommitOrderResult> { cont ->
                val type = object : TypeToken<CommitOrderResult>() {}.type
                request.params(params)
                request.converter(JsonConverter<CommitOrderResult>(type))
                if (cont.context.isActive) {
                    val call = request.adapt()
                    call.execute(ContinuationCallback(cont))
                    // Links coroutine cancellation to the network call, as in createCourseOrder.
                    cont.invokeOnCancellation { call.cancel() }
                }
            }
        })
        // The order result is handled the same way as the course order: dismiss loading and report
        // on success, log and handleError on failure.
        when (requestResult) {
            is RequestResult.Success -> {
                try {
                    requestResult.data.let {
                        view?.run {
                            dismissLoading()
                            onOrderCommitted(it)
                        }

                    }
                } catch (e: Exception) {
                    handleError(e)
                }
            }
            is RequestResult.Failure -> {
                Log.e("测试测试", "异常信息：${requestResult.exception}")
               handleError(requestResult.exception)
            }
        }
    })

    /** 获取订单支付信息 */
    fun getOrderPayInfo(orderId: String) = doUILaunch({
        val requestResult = doIOResult({
            val params = HttpParams()
            params.put("order_id", orderId)
            // The TypeToken keeps the nested generic StatusCodeBean<PayInfoBean>, so the converter
            // parses the inner PayInfoBean and not a raw map.
            val request = GetRequest<StatusCodeBean<PayInfoBean>>(ApiUrls.payInfoUrl)
            suspendCancellableCoroutine<StatusCodeBean<PayInfoBean>> { cont ->
                val type = object : TypeToken<StatusCodeBean<PayInfoBean>>() {}.type
                request.params(params)
                request.converter(JsonConverter<StatusCodeBean<PayInfoBean>>(type))
                if (cont.context.isActive) {
                    val call = request.adapt()
                    call.execute(ContinuationCallback(cont))
                    cont.invokeOnCancellation { call.cancel() }
                }
            }
        })
        when (requestResult) {
            is RequestResult.Success -> {
                try {
                    requestResult.data.let {
                        view?.run {
                            // A null data field becomes a DataCheckException with code 1005, which
                            // the catch below sends to handleError. This check runs only when the
                            // view is non-null.
                            if (it.data == null) throw DataCheckException("data数据为空", 1005)
                            onPayInfoLoaded(it.data!!)
                        }

                    }
                } catch (e: Exception) {
                    handleError(e)
                }
            }
            is RequestResult.Failure -> {
                Log.e("测试测试", "异常信息：${requestResult.exception}")
                // Same failure handling as the order methods.
                handleError(requestResult.exception)
            }
        }
    })
}
