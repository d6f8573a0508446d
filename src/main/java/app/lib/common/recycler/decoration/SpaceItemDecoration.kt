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

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2)
    }
}
