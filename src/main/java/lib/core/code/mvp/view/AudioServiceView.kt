/*
 * Extends TimerView, so an implementer also takes its timer calls; onLoadComplete gets a coroutine
 * Job with a more-pages flag and load type, and getRefreshView may return null.
 */
package lib.core.code.mvp.view

import app.lib.code.mvp.view.TimerView
import com.mellivora.refresh.PullRecyclerView
import kotlinx.coroutines.Job

/** The audio service as its presenters see it: their timer and their request outcomes. */
interface AudioServiceView : TimerView {
    fun onError(error: String, code: Int)

    fun onTimerStart()

    fun onRecordResult(result: String?)

    fun onLoadComplete(result: Job?, hadMore: Boolean, loadType: String?)

    fun getRefreshView(): PullRecyclerView?
}
