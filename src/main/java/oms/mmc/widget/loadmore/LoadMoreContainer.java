package oms.mmc.widget.loadmore;

/**
 * A list that loads more items at its end; its footer is told each step through LoadMoreUIHandler.
 */
public interface LoadMoreContainer {
}
