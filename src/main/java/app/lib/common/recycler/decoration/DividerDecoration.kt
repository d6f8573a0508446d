/*
 * Reserves height pixels below every item and paints a rectangle of that height in the colour set
 * by setDivider. The rectangle spans the list's width, less its padding and the margin on each
 * side.
 */
package app.lib.common.recycler.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A line of the given colour and height under each row but the last, indented on both sides. */
class DividerDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint()
    private var height = 0
    private var margin = 0

    fun setDivider(orientation: Int, color: Int, height: Int, margin: Int) {
        paint.color = color
        this.height = height
        this.margin = margin
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // childCount - 1 skips the last visible child; with zero or one child nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            // Example: width 1080, no padding and margin 16 give a line from x = 16 to x = 1064.
            canvas.drawRect((parent.paddingLeft + margin).toFloat(), child.bottom.toFloat(),
                (parent.width - parent.paddingRight - margin).toFloat(), (child.bottom + height).toFloat(), paint)
        }
    }
}
