package com.mellivora.refresh

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stand-in for the PullRecyclerView library (not served): a SwipeRefreshLayout around a list with
 * header views, loading by page number (pull down for page 1, the list's end for the next page),
 * and a status line in place of the list while loading, empty or failed. Called members only.
 */
class PullRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val swipeRecyclerView = SwipeRecyclerView(context)
    private val refreshLayout = SwipeRefreshLayout(context)
    private val statusView = TextView(context)
    private var emptyHint = ""
    private var pullListener: ((Boolean, Int) -> Unit)? = null
    private var statusListener: ((Int, Int) -> Unit)? = null
    private var status = CONTENT
    private var page = 1
    private var loadingPage = 0
    private var loadMoreEnable = false
    private var hasMore = false

    init {
        refreshLayout.addView(swipeRecyclerView, ViewGroup.LayoutParams(-1, -1))
        addView(refreshLayout, LayoutParams(-1, -1))
        statusView.gravity = Gravity.CENTER
        statusView.visibility = View.GONE
        addView(statusView, LayoutParams(-1, -1))
        statusView.setOnClickListener { if (status == ERROR) autoRefresh() }
        refreshLayout.setOnRefreshListener { load(1) }
        swipeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (loadMoreEnable && hasMore && loadingPage == 0 && !recyclerView.canScrollVertically(1)) {
                    load(page + 1)
                }
            }
        })
    }

    /** Whether a page is being loaded. */
    fun isLoading() = loadingPage != 0

    fun setEmptyHint(hint: String) {
        emptyHint = hint
    }

    fun setPullEnable(refreshEnable: Boolean, loadMoreEnable: Boolean) {
        refreshLayout.isEnabled = refreshEnable
        this.loadMoreEnable = loadMoreEnable
    }

    fun setPullListener(listener: (Boolean, Int) -> Unit) {
        pullListener = listener
    }

    fun setOnViewStatusChangeListener(listener: (Int, Int) -> Unit) {
        statusListener = listener
    }

    fun bindAdapter(adapter: RecyclerView.Adapter<*>, headerView: View? = null, refreshEnable: Boolean = true) {
        headerView?.let { swipeRecyclerView.headerViewList.add(it) }
        refreshLayout.isEnabled = refreshEnable
        swipeRecyclerView.adapter = adapter
    }

    fun autoRefresh() = showLoading()

    private fun load(page: Int) {
        loadingPage = page
        pullListener?.invoke(page == 1, page)
    }

    /** The page asked for arrived; [hasMore] says whether another may follow. */
    fun finishLoad(isRefresh: Boolean, hasMore: Boolean) {
        if (loadingPage != 0) page = loadingPage
        loadingPage = 0
        this.hasMore = hasMore
        refreshLayout.isRefreshing = false
        val count = swipeRecyclerView.adapter?.itemCount ?: 0
        if (count == 0 && emptyHint.isNotEmpty()) setStatus(EMPTY, emptyHint) else showContent()
    }

    /** The end of a load: on failure the list stays where it was and the error shows. */
    fun finishRefresh(success: Boolean, msg: String?, code: Int) {
        if (success) {
            finishLoad(loadingPage <= 1, hasMore)
        } else {
            loadingPage = 0
            refreshLayout.isRefreshing = false
            showError(true, msg, code)
        }
    }

    /** Shows the loading state and asks the listener for page 1. */
    fun showLoading() {
        setStatus(LOADING, "加载中…")
        load(1)
    }

    fun showContent() = setStatus(CONTENT, null)

    fun showError(retry: Boolean, msg: String?, code: Int) {
        val shown = swipeRecyclerView.adapter?.itemCount ?: 0
        if (shown > swipeRecyclerView.headerViewList.size) return
        setStatus(ERROR, if (retry) "$msg（$code），点击重试" else msg)
    }

    private fun setStatus(newStatus: Int, text: String?) {
        val previous = status
        status = newStatus
        statusView.text = text
        statusView.visibility = if (newStatus == CONTENT) View.GONE else View.VISIBLE
        refreshLayout.visibility = if (newStatus == CONTENT) View.VISIBLE else View.INVISIBLE
        if (previous != newStatus) statusListener?.invoke(previous, newStatus)
    }

    /** The list, with header views before the adapter's items. */
    class SwipeRecyclerView(context: Context) : RecyclerView(context) {
        val headerViewList = ArrayList<View>()
        var adapterWrapper: AdapterWrapper? = null

        override fun setAdapter(adapter: Adapter<*>?) {
            @Suppress("UNCHECKED_CAST")
            adapterWrapper = (adapter as Adapter<ViewHolder>?)?.let { AdapterWrapper(it) }
            headerViewList.forEachIndexed { i, view -> adapterWrapper?.headerViews?.put(HEADER + i, view) }
            super.setAdapter(adapterWrapper)
        }
    }

    class AdapterWrapper(private val inner: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val headerViews = SparseArray<View>()
        val headerItemCount get() = headerViews.size()

        init {
            inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(start: Int, count: Int) = notifyDataSetChanged()
                override fun onItemRangeInserted(start: Int, count: Int) = notifyDataSetChanged()
                override fun onItemRangeRemoved(start: Int, count: Int) = notifyDataSetChanged()
                override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyDataSetChanged()
            })
        }

        override fun getItemViewType(position: Int) =
            if (position < headerItemCount) headerViews.keyAt(position) else inner.getItemViewType(position - headerItemCount)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            headerViews.get(viewType)?.let { object : RecyclerView.ViewHolder(it) {} } ?: inner.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position >= headerItemCount) inner.onBindViewHolder(holder, position - headerItemCount)
        }

        override fun getItemCount() = headerItemCount + inner.itemCount
    }

    companion object {
        const val CONTENT = 0
        const val LOADING = 1
        const val EMPTY = 2
        const val ERROR = 3
        private const val HEADER = 100000
    }
}
