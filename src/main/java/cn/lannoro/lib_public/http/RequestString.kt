/*
 * Suspending wrapper around an OkGo string request. It adds the params, adapts the request to a
 * call, runs it, and resumes the caller with the body or throws the request's error there.
 */
package cn.lannoro.lib_public.http

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Sends the request with those parameters and suspends until its body comes, as text. */
suspend fun GetRequest<String>.requestString(params: HttpParams): String = suspendCancellableCoroutine { continuation ->
    params(params)
    // The adapted call is kept so that cancellation can reach it later.
    val call = adapt()
    call.execute(object : StringCallback() {
        override fun onSuccess(response: Response<String>) {
            if (continuation.isActive) continuation.resume(response.body())
        }

        override fun onError(response: Response<String>) {
            if (continuation.isActive) continuation.resumeWithException(response.exception)
        }
    })
    // Cancelling the coroutine cancels the network call; the isActive checks above then skip any
    // late resume.
    continuation.invokeOnCancellation { call.cancel() }
}
