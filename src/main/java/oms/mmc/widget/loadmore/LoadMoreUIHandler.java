/*
 * Callbacks a load-more footer implements. The container calls them, passing itself, as it starts
 * loading, finishes, waits for the next load or fails.
 */
package oms.mmc.widget.loadmore;

/**
 * What a load-more footer shows at each step of its container's loading.
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean emptyResult, boolean hasMoreData);

    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
