/*
 * Sets item offsets in pixels converted from dp. Without edge space, each item gets half of each
 * spacing on every side, so neighbours end up one full spacing apart. After setEdgeSpace, the
 * first and last items take the edge margins, and every other item takes the item space before it
 * along the list's direction.
 */
package app.lib.common.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.ext.dpToPx

/** Even gaps of the given dp around each item of a list or grid. */
class SpaceItemDecoration : RecyclerView.ItemDecoration() {
    private var horizontal = 0
    private var vertical = 0

    fun setSpacing(horizontalDp: Float, verticalDp: Float) {
        horizontal = horizontalDp.dpToPx().toInt()
        vertical = verticalDp.dpToPx().toInt()
    }

    private var edge: Rect? = null

    /** A list's outer margins, in dp; the items then stand [setItemSpace] apart. */
    fun setEdgeSpace(left: Float, top: Float, right: Float, bottom: Float) {
        edge = Rect(left.dpToPx().toInt(), top.dpToPx().toInt(), right.dpToPx().toInt(), bottom.dpToPx().toInt())
    }

    fun setItemSpace(spaceDp: Float) {
        // Changes only the vertical value, which the edge branch uses as the gap before each item
        // but the first, in both orientations.
        vertical = spaceDp.dpToPx().toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val edge = edge
        if (edge == null) {
            // Example: 10 dp at density 2 is 20 px, so each side gets 10 and adjacent items sit 20
            // apart; an odd value loses a pixel in the halving.
            outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2)
            return
        }
        // For an item being removed this can be NO_POSITION (-1), which counts as neither first
        // nor last.
        val position = parent.getChildAdapterPosition(view)
        val last = position == state.itemCount - 1
        val layout = parent.layoutManager
        if (layout is androidx.recyclerview.widget.LinearLayoutManager && layout.orientation == RecyclerView.HORIZONTAL) {
            outRect.set(if (position == 0) edge.left else vertical, edge.top, if (last) edge.right else 0, edge.bottom)
        } else {
            outRect.set(edge.left, if (position == 0) edge.top else vertical, edge.right, if (last) edge.bottom else 0)
        }
    }
}
