package com.mellivora.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Stand-in for the status view of the refresh library (not served): a frame whose content shows
 * once loaded; while loading, on an error or without a network, a line of text takes its place
 * (tap it to retry after a failure). Called members only.
 */
class StatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val statusText = TextView(context).apply { gravity = Gravity.CENTER }
    private var statusListener: ((Int, Int) -> Unit)? = null
    private var retry: (() -> Unit)? = null
    private var status = CONTENT

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(statusText, LayoutParams(-1, -1))
        statusText.setOnClickListener { if (status == ERROR || status == NO_NETWORK) retry?.invoke() }
        setStatus(LOADING, null)
    }

    fun setOnViewStatusChangeListener(listener: (Int, Int) -> Unit) {
        statusListener = listener
    }

    fun setOnRetryClickListener(listener: () -> Unit) {
        retry = listener
    }

    fun showLoading(message: String?) = setStatus(LOADING, message)

    fun showContent() = setStatus(CONTENT, null)

    fun showError(message: String?) = setStatus(ERROR, message)

    fun showNoNetwork(message: String?) = setStatus(NO_NETWORK, message)

    private fun setStatus(newStatus: Int, message: String?) {
        val previous = status
        status = newStatus
        statusText.text = message
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if ((child == statusText) == (newStatus != CONTENT)) View.VISIBLE else View.INVISIBLE
        }
        if (previous != newStatus) statusListener?.invoke(previous, newStatus)
    }

    companion object {
        const val CONTENT = 0
        const val LOADING = 1
        const val ERROR = 2
        const val NO_NETWORK = 3
    }
}
