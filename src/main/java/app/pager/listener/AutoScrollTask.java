/*
 * Timer task that advances a looping card pager by one page; the timer thread only posts to the
 * view's handler, and the page change runs there, and is skipped while a scroll is in progress.
 */
package app.pager.listener;

import com.velviria.pagerCard.view.PagerCardView;

import java.util.TimerTask;

public class AutoScrollTask extends TimerTask {

    private final PagerCardView cardView;

    public AutoScrollTask(PagerCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void run() {
        cardView.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cardView.isScrolling) {
                    int page = cardView.viewPager.getCurrentItem() + 1;
                    // With a copy page at each end, reaching the last index jumps without
                    // animation to index 1; e.g. size 5 and current item 3 gives page 4, so the
                    // pager jumps to 1.
                    if (page == cardView.pageList.size() - 1) {
                        cardView.viewPager.setCurrentItem(1, false);
                    } else if (page == 0) {
                        cardView.viewPager.setCurrentItem(cardView.pageList.size() - 2, false);
                    } else {
                        cardView.viewPager.setCurrentItem(page, true);
                    }
                }
            }
        });
    }

}
