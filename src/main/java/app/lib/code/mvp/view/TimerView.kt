/*
 * View contract told of each clock tick in milliseconds, of the finish and of a reset.
 */
package app.lib.code.mvp.view

import app.lib.common.view.BaseView

/** A screen with a running clock. */
interface TimerView : BaseView {
    fun onTimerTick(ms: Long)

    fun onTimerFinish()

    fun onTimerReset()
}
