/*
 * A CoroutineExceptionHandler that only logs an uncaught exception under the tag BasePresenter. It
 * is built on the key passed in, which must be CoroutineExceptionHandler's own key for a coroutine
 * context to find it.
 */
package cn.lannoro.lib_public.mvp

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Logs what a presenter's launched block throws, so that one failed block does not end the app.
 */
class ErrorHandler(key: CoroutineContext.Key<CoroutineExceptionHandler>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("BasePresenter", "launch failed", exception)
    }
}
