package cn.lannoro.lib_code.mvp.presenter

/**
 * Holds no state, so one shared instance serves every cancelled request.
 */
object PayModeHttpCancelHandler : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Nothing to release when the request is cancelled.
    }
}
