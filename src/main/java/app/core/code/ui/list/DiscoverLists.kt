/*
 * Recycler adapters for the discover page's lists. AudioAdapter, RowAdapter with its CourseAdapter
 * and HotSaleAdapter subclasses, and RecommendAdapter all inflate the same row layout and fill it
 * through the shared show extension, while HomeMenuAdapter builds its pages of menu cells in code.
 * Each list adapter keeps a nullable list that setData replaces whole before redrawing every row,
 * and a null list counts as zero rows. Taps go to separate click listener classes, given the row's
 * holder or position and its bean. The audio rows also ask PlayerManager on each bind whether
 * their noise is playing.
 */
package app.core.code.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cn.lannoro.lib_code.adapter.recyclerview.CourseClickListener
import cn.lannoro.lib_code.adapter.recyclerview.HomeMenuClickListener
import cn.lannoro.lib_code.adapter.recyclerview.HotProductClickListener
import cn.lannoro.lib_code.adapter.recyclerview.RecommendPayClickListener
import cn.lannoro.lib_code.adapter.recyclerview.WhiteNoiseClickListener
import cn.lannoro.lib_code.bean.CategoryBean
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.ProductPayBean
import cn.lannoro.lib_code.bean.WhiteNoiseAudio
import cn.lannoro.lib_public.adapter.holder.ItemHolder
import cn.lannoro.lib_public.bean.AdBean
import com.bumptech.glide.Glide
import com.velviria.lib_code.R
import lib.core.code.player.manager.PlayerManager
import util.ext.onClick

/** The discover page's rows: one layout with an icon, a title, a line under it and a progress bar. */
private fun row(parent: ViewGroup) = ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_discover_row, parent, false))

/**
 * Loads the icon URL with Glide into ivIcon and sets both texts on the row's own views, so every
 * adapter here fills the row the same way.
 */
private fun ItemHolder.show(icon: String?, title: String?, sub: String?) {
    Glide.with(itemView).load(icon).into(itemView.findViewById<ImageView>(R.id.ivIcon))
    itemView.findViewById<TextView>(R.id.tvTitle).text = title
    itemView.findViewById<TextView>(R.id.tvSubTitle).text = sub
}

/** White noises, each played or paused from its row; a playing one shows its progress. */
class AudioAdapter : RecyclerView.Adapter<ItemHolder>() {
    private var audios: List<WhiteNoiseAudio>? = null

    val data get() = audios

    /**
     * Replaces the list outright and redraws all rows; there is no per-item diff, so every visible
     * row is rebound.
     */
    fun setData(list: List<WhiteNoiseAudio>?) {
        audios = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent)

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // getItemCount returns 0 while the list is null, so a bind only reaches this line once a
        // list has been set.
        val bean = data!![position]
        // The playing state is read fresh on each bind, so a row only changes its subtitle and
        // progress bar when it is rebound, for example after setData.
        val playing = PlayerManager.isPlaying("WHITE_NOISE", bean.id)
        // While playing, the fixed playing label replaces the audio's own title as the subtitle.
        holder.show(bean.picture, bean.name, if (playing) "播放中" else bean.title)
        // Visibility is set both ways because a recycled holder may come from a row that was
        // playing.
        holder.itemView.findViewById<View>(R.id.progressBar).visibility = if (playing) View.VISIBLE else View.GONE
        // The listener keeps the playing flag as it was at bind time, together with the holder and
        // the bean.
        holder.itemView.onClick(WhiteNoiseClickListener(holder, bean, playing))
    }
}

/** Rows of one kind without progress, each bound by [bind]. */
open class RowAdapter<T>(private val bind: (ItemHolder, T) -> Unit) : RecyclerView.Adapter<ItemHolder>() {
    private var data: List<T>? = null

    fun setData(list: List<T>?) {
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = data?.size ?: 0

    /**
     * The progress bar is hidden once when the holder is made, since rows of this adapter never
     * show it and bind never touches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent).apply {
        itemView.findViewById<View>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * Same guard as getItemCount: binding only happens while the list is non-null, so the !!
     * holds.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) = bind(holder, data!![position])
}

/** Courses, each opening its page. */
class CourseAdapter : RowAdapter<CourseBean>({ holder, bean ->
    holder.show(bean.icon, bean.title, bean.subtitle)
    holder.itemView.onClick(CourseClickListener(holder, bean))
})

/** Hot tests in a row, each opening its detail. */
class HotSaleAdapter : RowAdapter<ProductPayBean>({ holder, bean ->
    holder.show(bean.icon_img, bean.name, "¥${bean.amount}")
    // The subtitle is the amount after the yuan sign, so an amount of 9.9 shows ¥9.9.
    holder.itemView.onClick(HotProductClickListener(holder, bean))
})

/** Recommended paid tests, each opening its detail. */
class RecommendAdapter : RecyclerView.Adapter<RecommendAdapter.ViewHolder>() {
    // Set to the parent's context each time a holder is created.
    var context: Context? = null
    private var data: List<ProductPayBean>? = null

    class ViewHolder(view: View) : ItemHolder(view)

    fun setData(list: List<ProductPayBean>?) {
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = data?.size ?: 0

    // Inflates the same row layout as row(), but wraps it in this adapter's own ViewHolder type.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_discover_row, parent, false)).apply {
            itemView.findViewById<View>(R.id.progressBar).visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data!![position]
        holder.show(bean.icon_img, bean.name, bean.desc)
        // Unlike the other adapters, the listener gets the adapter position rather than the
        // holder.
        holder.itemView.onClick(RecommendPayClickListener(position, bean))
    }
}

/** The menus, eight a page: each opens its category's products or its web page. */
class HomeMenuAdapter : RecyclerView.Adapter<ItemHolder>() {
    /**
     * There is no setter: the pages list is public and is read as it stands on every count and
     * bind, each inner list being one page of menus.
     */
    val pages = ArrayList<ArrayList<AdBean.AdData>>()

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        // Each page is as wide as the RecyclerView; before the first layout its width is 0, so
        // takeIf falls back to MATCH_PARENT.
        layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: ItemHolder, page: Int) {
        val grid = holder.itemView as LinearLayout
        // A recycled page view still holds the cells of the page it showed before, so they are
        // removed before building this page's lines.
        grid.removeAllViews()
        // Menus go four to a line: a page of 8 becomes two full lines, a page of 6 a line of 4 and
        // a line of 2.
        pages[page].chunked(4).forEachIndexed { line, menus ->
            val row = LinearLayout(grid.context)
            menus.forEachIndexed { column, menu ->
                val cell = LayoutInflater.from(grid.context).inflate(R.layout.item_discover_menu, row, false)
                Glide.with(cell).load(menu.img_url).into(cell.findViewById<ImageView>(R.id.ivMenu))
                cell.findViewById<TextView>(R.id.tvMenu).text = menu.title
                cell.onClick(HomeMenuClickListener(page, line * 4 + column, menu, (menu.extendInfo as CategoryBean?)?.type ?: ""))
                // Each cell gets zero width and weight 1, so the cells of a line split it evenly
                // and a line of only 2 menus gives each half the width.
                row.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            grid.addView(row)
        }
    }
}

/** Turns the menus a whole page at a time. */
class MenuSnapHelper(list: RecyclerView) : PagerSnapHelper()
