/*
 * Forwards pager events to the card view's own listener and keeps its indicator in step. For a
 * looping pager with more than one page, it jumps off the copy pages at either end without
 * animation and reports the real page index instead of the raw pager position.
 */
package app.pager.listener;

import androidx.viewpager.widget.ViewPager;

import com.velviria.pagerCard.view.PagerCardView;

public class PagerPageListener implements ViewPager.OnPageChangeListener {

    private final PagerCardView cardView;

    public PagerPageListener(PagerCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (cardView.pageChangeListener != null) {
            cardView.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator follows whichever page covers more of the screen, so past the halfway
        // offset it shows the next position.
        if (positionOffset < 0.5f) {
            cardView.updateIndicator(position, positionOffset, positionOffsetPixels);
        } else {
            cardView.updateIndicator(position + 1, positionOffset, positionOffsetPixels);
        }
        // A zero offset means the pager rests on a page; AutoScrollTask reads this flag to hold
        // off auto scrolling mid-scroll.
        cardView.isScrolling = positionOffset != 0.0f;
    }

    @Override
    public void onPageSelected(int pos) {
        cardView.updateIndicator(pos, 0, 0);
        if (cardView.pageList.size() > 1 && cardView.isLoop) {
            if (pos == cardView.pageList.size() - 1) {
                cardView.viewPager.setCurrentItem(1, false);
            } else if (pos == 0) {
                cardView.viewPager.setCurrentItem(cardView.pageList.size() - 2, false);
            }
            // the copies at both ends stand for the last real page (0) and the first (size - 1)
            int index = pos == 1 || pos == cardView.pageList.size() - 1 ? 0 : pos == 0 ? cardView.pageList.size() - 3 : pos - 1;
            if (cardView.pageChangeListener != null) {
                cardView.pageChangeListener.onPageSelected(index);
            }
        } else if (cardView.pageChangeListener != null) {
            cardView.pageChangeListener.onPageSelected(pos);
        }
    }

}
