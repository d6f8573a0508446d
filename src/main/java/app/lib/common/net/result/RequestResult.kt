/*
 * Either Success holding data or Failure holding an exception; through Nothing, a Failure fits a
 * result of any T.
 */
package app.lib.common.net.result

/**
 * The outcome of one request a presenter runs: its data, or the exception that ended it.
 */
sealed class RequestResult<out T> {
    data class Success<out T>(val data: T) : RequestResult<T>()
    data class Failure(val exception: Exception) : RequestResult<Nothing>()
}
