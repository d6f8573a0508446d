/*
 * Adapter over lists shown back to back under one index: courses first, then freeItems, then
 * items. rowAt maps a position into the right list, and onBindViewHolder fills one shared row
 * layout according to the row's type. The lists are public and changed by callers, who then call
 * notifyChanged to redraw every row.
 */
package app.lib.code.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.app.common.ui.adapter.ProductViewHolder
import cn.lannoro.lib_code.adapter.recyclerview.InterestingProductClickListener
import cn.lannoro.lib_code.adapter.recyclerview.PayProductClickListener
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.ProductFreeBean
import cn.lannoro.lib_code.bean.ProductPayBean
import com.bumptech.glide.Glide
import com.velviria.lib_code.R

/**
 * One category's rows: its courses, then the featured items, then the other products. A paid
 * product opens its detail page, a free test its questions.
 */
class ProductListAdapter : RecyclerView.Adapter<ProductViewHolder>() {
    val freeItems = ArrayList<Any>()
    val items = ArrayList<Any>()
    val allItems = ArrayList<Any>()
    /**
     * Nullable; null counts as zero courses, both in rowAt and in getItemCount.
     */
    var courses: MutableList<CourseBean>? = null

    fun notifyChanged() = notifyDataSetChanged()

    /**
     * With 2 courses and 3 free items, position 4 maps to freeItems[2] and position 6 to items[1].
     */
    private fun rowAt(position: Int): Any {
        val courseCount = courses?.size ?: 0
        return when {
            position < courseCount -> courses!![position]
            position < courseCount + freeItems.size -> freeItems[position - courseCount]
            else -> items[position - courseCount - freeItems.size]
        }
    }

    override fun getItemCount() = (courses?.size ?: 0) + freeItems.size + items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_list, parent, false))

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // Each branch yields title, subtitle, price and icon in that order, destructured from a
        // four-element list.
        val (title, desc, price, icon) = when (val row = rowAt(position)) {
            is ProductPayBean -> {
                // The listener is set again on every bind so a recycled holder never keeps another
                // row's action; the course branch clears it.
                holder.itemView.setOnClickListener(PayProductClickListener(row))
                listOf(row.name, row.desc, "¥${row.amount}", row.icon_img)
            }
            is ProductFreeBean -> {
                holder.itemView.setOnClickListener(InterestingProductClickListener(holder, row))
                // The title is split at the first full-width colon, so "A：B" shows B as title and
                // A as subtitle; without that colon both show the whole title, and the price is
                // the fixed free label.
                listOf(row.title.substringAfter("："), row.title.substringBefore("："), "免费", row.pic)
            }
            else -> {
                // Anything that is not a pay or free bean is cast to CourseBean, and it shows only
                // its title, with empty texts and no icon.
                val course = row as CourseBean
                holder.itemView.setOnClickListener(null)
                listOf(course.title, "", "", null)
            }
        }
        holder.title.text = title
        holder.desc.text = desc
        holder.price.text = price
        Glide.with(holder.icon).load(icon).into(holder.icon)
    }
}
