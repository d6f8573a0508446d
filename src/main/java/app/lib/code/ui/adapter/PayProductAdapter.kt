/*
 * List adapter that shows each string in its data as an image URL. Every row is a
 * ResizableImageView created in code at full width with wrapped height. On bind, Glide loads the
 * URL into that view.
 */
package app.lib.code.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.lannoro.lib_public.view.ResizableImageView
import com.bumptech.glide.Glide
import lib.core.common.ui.adapter.BaseRecyclerAdapter
import lib.core.common.ui.adapter.BaseViewHolder

/** A product's pictures, one under another at the list's width. */
class PayProductAdapter : BaseRecyclerAdapter<String>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(ResizableImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: BaseViewHolder, bean: String) {
        // The holder's view is always the ResizableImageView made in onCreateViewHolder, so the
        // cast holds.
        Glide.with(holder.itemView).load(bean).into(holder.itemView as ResizableImageView)
    }
}
