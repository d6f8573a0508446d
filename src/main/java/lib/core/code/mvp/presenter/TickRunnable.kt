/*
 * Each run reports elapsed, adds interval and posts itself again on the presenter's handler;
 * interval 1000 gives 0, 1000, 2000… A null view stops the chain, as nothing reposts.
 */
package lib.core.code.mvp.presenter

import cn.lannoro.lib_code.mvp.presenter.TimerPresenter

/**
 * Counts up: tells the timer's view the time passed since it was first run, every [interval]
 * milliseconds, until the timer is reset or its view is gone.
 */
class TickRunnable(private val presenter: TimerPresenter, private val interval: Long) : Runnable {
    private var elapsed = 0L

    override fun run() {
        val view = presenter.view ?: return
        view.onTimerTick(elapsed)
        elapsed += interval
        presenter.handler.postDelayed(this, interval)
    }
}
