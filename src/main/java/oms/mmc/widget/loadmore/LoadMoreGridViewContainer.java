/*
 * A load-more container whose first child must be a GridViewWithHeaderAndFooter. The footer calls
 * go to the grid cached by retrieveAbsListView.
 */
package oms.mmc.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

    /**
     * Null until retrieveAbsListView runs; a first child of another type makes that cast throw.
     */
    public GridViewWithHeaderAndFooter mGridView;

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public AbsListView retrieveAbsListView() {
        // first child is AbsListView
        mGridView = (GridViewWithHeaderAndFooter) getChildAt(0);
        return mGridView;
    }

    @Override
    public void addFooterView(View view) {
        mGridView.addFooterView(view);
    }

    @Override
    public void removeFooterView(View view) {
        mGridView.removeFooterView(view);
    }

}
