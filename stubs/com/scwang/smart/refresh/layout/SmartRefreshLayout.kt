package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stand-in for SmartRefreshLayout: the served kernel is built on the support library
 * (android.support.v4), which this androidx app does not have. A SwipeRefreshLayout around the
 * content, with the called members only; there is no load-more.
 */
class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {
    private var listener: ((SmartRefreshLayout) -> Unit)? = null

    fun setEnableRefresh(enabled: Boolean) {
        isEnabled = enabled
    }

    /**
     * Ignored here; SmartRefreshLayout turns its footer's load-more on or off with it.
     */
    fun setEnableLoadMore(enabled: Boolean) {}

    fun setOnRefreshListener(listener: (SmartRefreshLayout) -> Unit) {
        this.listener = listener
        setOnRefreshListener(OnRefreshListener { listener(this) })
    }

    /** Shows the refresh and runs it, as a pull would. */
    fun autoRefresh() {
        isRefreshing = true
        listener?.invoke(this)
    }

    fun finishRefresh(success: Boolean) {
        // success is unused here, unlike SmartRefreshLayout's header.
        isRefreshing = false
    }
}
