/*
 * Paints solid divider lines between RecyclerView items. getItemOffsets reserves a strip of
 * spacing pixels along each item's right and bottom edges, and onDraw fills those strips using one
 * shared fill paint. Both methods read the same spacing field, so changing it after construction
 * changes both the reserved gap and the width that is drawn.
 */
package home.cards;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * The constructor always overwrites this default of 2 with its own argument.
     */
    public int spacing = 2; // 分割线宽度
    public Paint paint;

    /**
     * Builds the anti-aliased, solid-fill paint in spaceColor that onDraw uses for every strip.
     */
    public ItemDividerDecoration(int spacing, int spaceColor, int linearLayoutManager) {
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(spaceColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect rect, int position, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            final int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final int column = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int childCount = parent.getAdapter().getItemCount();
        // Only the right and bottom sides get a gap. With spacing 2, each item is followed by a
        // 2px gap to its right and below it, while the left and top edges get none.
        rect.set(0, 0, spacing, spacing); // 单位是像素
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // First pass draws the horizontal strip under each child, across its width plus
            // margins.
            final int left = child.getLeft() - params.leftMargin;
            // Extending the right edge by spacing also fills the corner square where this strip
            // meets the vertical strip from the second pass.
            final int right = child.getRight() + params.rightMargin + spacing;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }

        childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // Second pass draws the vertical strip just past each child's right margin, spanning
            // its full height including the top and bottom margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + spacing;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
