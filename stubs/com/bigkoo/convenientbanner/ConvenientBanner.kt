package com.bigkoo.convenientbanner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.velviria.lib_public.R

/**
 * Stand-in for ConvenientBanner (not served): a row of pages, one at a time, that turns to the
 * next page every few seconds while turning. Called members only.
 */
class ConvenientBanner<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Makes a page's view and shows one item in it. */
    interface PageAdapter<T> {
        fun createView(context: Context): View

        fun bind(view: View, item: T)
    }

    private val pages = RecyclerView(context).apply {
        id = R.id.cbLoopViewPager
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }
    private val handler = Handler(Looper.getMainLooper())
    private var items: List<T> = emptyList()
    private var indicator: IntArray? = null
    private var interval = 0L

    /** How long a page shows before the next, in milliseconds. */
    val autoTurningTime = 3000L
    private val turn = object : Runnable {
        override fun run() {
            if (items.isNotEmpty()) {
                val current = (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                pages.smoothScrollToPosition((current + 1) % items.size)
            }
            handler.postDelayed(this, interval)
        }
    }

    init {
        addView(pages, LayoutParams(-1, -1))
    }

    /** The two drawables of a page dot: other pages, the current page. */
    fun setPageIndicator(drawables: IntArray) {
        indicator = drawables
    }

    fun setPages(adapter: PageAdapter<T>, data: List<T>) {
        items = data
        pages.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                adapter.createView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, -1) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = adapter.bind(holder.itemView, items[position])

            override fun getItemCount() = items.size
        }
    }

    fun startTurning(intervalMillis: Long) {
        stopTurning()
        interval = intervalMillis
        handler.postDelayed(turn, intervalMillis)
    }

    fun stopTurning() = handler.removeCallbacks(turn)
}
