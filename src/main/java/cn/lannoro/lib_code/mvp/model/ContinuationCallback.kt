/*
 * Bridges an OkGo callback to a suspended coroutine: onSuccess resumes it with the body, and
 * onError resumes it by throwing the request's exception at the suspension point.
 */
package cn.lannoro.lib_code.mvp.model

import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes a presenter's suspended request with the converted body, or with the request's error.
 * The request's own converter parses the body.
 */
class ContinuationCallback<T>(private val continuation: CancellableContinuation<T>) : AbsCallback<T>() {
    /**
     * Returns null without reading the response, so the body reaches onSuccess only through the
     * request's converter.
     */
    override fun convertResponse(response: okhttp3.Response?): T? = null

    override fun onSuccess(response: Response<T>) {
        // The isActive check skips the resume once the coroutine is cancelled or already resumed;
        // a second resume would throw.
        if (continuation.isActive) continuation.resume(response.body())
    }

    override fun onError(response: Response<T>) {
        if (continuation.isActive) continuation.resumeWithException(response.exception)
    }
}
