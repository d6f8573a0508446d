/*
 * Keeps its own copy of the items, so later changes to a passed list don't show until it is set
 * again. setData replaces and addData appends; both redraw every row with notifyDataSetChanged,
 * and a null list clears or adds nothing. The position-based onBindViewHolder hands the item to
 * the bean overload a subclass overrides.
 */
package lib.core.common.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row's holder: the row view and nothing more. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** A list adapter over one kind of item; a subclass binds one item to its row. */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<BaseViewHolder>() {
    private val items = ArrayList<T>()

    open fun submitList(list: List<T>?) = setData(list)

    fun setData(list: List<T>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun addData(list: List<T>?) {
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getItemCount.
     */
    fun getItem(position: Int): T = items[position]

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = onBindViewHolder(holder, items[position])

    open fun onBindViewHolder(holder: BaseViewHolder, bean: T) {}
}
