/*
 * Turns any throwable into a code and a message to display.
 */
package cn.lannoro.lib_public.exception

import kotlinx.coroutines.CancellationException

/**
 * What a failed request shows: a code and a message. A cancelled request gets code 999, which the
 * presenters ignore.
 */
class ApiError(val errorCode: Int, val errorMessage: String) {
    companion object {
        /**
         * A DataCheckException("bad", 3) gives ApiError(3, "bad"); any other non-cancellation
         * throwable with no message gives -1 and its toString() text.
         */
        fun from(e: Throwable): ApiError = when (e) {
            is CancellationException -> ApiError(999, e.message ?: "")
            is DataCheckException -> ApiError(e.code, e.message ?: "")
            else -> ApiError(-1, e.message ?: e.toString())
        }
    }
}
