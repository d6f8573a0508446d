/*
 * Holds the four views of a product row, looked up once when the holder is made, so binding code
 * can set them without searching the row again.
 */
package base.app.common.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velviria.lib_code.R

/** A product row: icon, title, description and price. */
class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.ivProductIcon)
    val title: TextView = itemView.findViewById(R.id.tvProductTitle)
    val desc: TextView = itemView.findViewById(R.id.tvProductDesc)
    val price: TextView = itemView.findViewById(R.id.tvProductPrice)
}
