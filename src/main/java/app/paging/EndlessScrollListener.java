/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that asks for the next page when
 * the user nears the end. After each page request it waits until the item count grows past the
 * last count it saw. Subclasses do the loading in loadMore and must add items to the adapter for
 * paging to go on.
 */
package app.paging;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sdk.core.log.SdkDebugSettings;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    /**
     * previousTotal is the item count when the last load finished. loading stays true from a
     * loadMore call until that count grows.
     */
    public int previousTotal = 0;
    public boolean loading = true;

    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    /**
     * The page count starts at 1 and is increased before each loadMore call, so the first page
     * requested is 2.
     */
    public int currentPage = 1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        SdkDebugSettings.log("", new StringBuilder().append(visibleItemCount).append(",")
                .append(totalItemCount).append(",").append(firstVisibleItem).toString());

        if (loading) {
            // Loading ends only when more items appear. If a load adds nothing, loading stays true
            // and no further page is requested.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // The next page is requested when the remaining items fit in the visible window. For
        // example, with 20 items, 5 visible and the first visible at 15, 20-5 is 15, which is at
        // most 15, so loadMore(2) is called.
        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {

            // 执行数据的加载
            loadMore(++currentPage);
            // Set after the call so the next scroll events do not ask for the same page again
            // before new items arrive.
            loading = true;

        }
    }

    public abstract void loadMore(int page);
}
