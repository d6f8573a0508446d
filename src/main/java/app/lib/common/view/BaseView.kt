/*
 * Every method has a default, so a presenter can call any of them on any screen. The pull methods
 * forward to the PullRecyclerView from getPullView and do nothing when that is null.
 */
package app.lib.common.view

import com.mellivora.refresh.PullRecyclerView
import kotlinx.coroutines.Job

/**
 * What a presenter may ask of any screen: loading, errors, toasts and the end of a pull.
 * A screen overrides only what it shows.
 */
interface BaseView {
    fun showLoadingDialog(outCancelEnable: Boolean, backCancelEnable: Boolean) {}

    fun showLoading(job: Job?, cancelable: Boolean, message: String?) {}

    fun dismissLoading() {}

    fun hideLoading() = dismissLoading()

    fun finishRefresh(success: Boolean, msg: String?, code: Int) {
        recyclerView?.finishRefresh(success, msg, code)
    }

    fun finishLoad(isRefresh: Boolean, hasMore: Boolean) {
        recyclerView?.finishLoad(isRefresh, hasMore)
    }

    fun showToast(msg: String?) {}

    fun showError(error: String, code: Int) {}

    /**
     * A pull error ends the refresh as failed and passes the error and code on.
     */
    fun showPullError(isPull: Boolean, error: String, code: Int) = finishRefresh(false, error, code)

    fun getPullView(): PullRecyclerView? = null

    val recyclerView: PullRecyclerView?
        get() = getPullView()
}
