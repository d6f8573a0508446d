/*
 * Adapts a string request callback to Handler. Every result and failure carries the what number
 * given at construction, so one handler can tell several requests apart.
 */
package app.module.code.callback

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

/** Hands a text answer, or its failure, to the screen's handler under the request's number. */
class RequestCallback(private val handler: Handler, private val what: Int) : StringCallback() {

    interface Handler {
        fun onResult(what: Int, body: String)

        fun onFailure(what: Int, error: Throwable?)
    }

    override fun onSuccess(response: Response<String>) = handler.onResult(what, response.body())

    /**
     * A cached answer reaches the handler the same way as a network answer.
     */
    override fun onCacheSuccess(response: Response<String>) = onSuccess(response)

    override fun onError(response: Response<String>) = handler.onFailure(what, response.exception)
}
