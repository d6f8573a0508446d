/*
 * Bridges the pay library's callback to a suspending call: the result is cast to a result model of
 * channels, and its list resumes the continuation.
 */
package app.module.code.mvp.callback

import com.talvavan.pay.model.PayChannelModel
import com.talvavan.pay.model.ResultModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import pay.fragment.ResultCallback

/** Resumes the channel request with the app's pay channels, or null when the request failed. */
class PayChannelCallback(private val continuation: CancellableContinuation<List<PayChannelModel>?>) : ResultCallback {
    /**
     * The isActive check skips a continuation that was already cancelled; a null result resumes it
     * with null.
     */
    override fun onResult(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        if (continuation.isActive) continuation.resume((result as ResultModel<PayChannelModel>?)?.list)
    }
}
