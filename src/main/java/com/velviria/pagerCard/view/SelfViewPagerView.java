/*
 * A ViewPager that fixes its own height to rows times itemHeight once itemHeight is positive, and
 * that lets touches through to its own paging only when swiping is allowed. Both checks run again
 * on every measure and every touch.
 */
package com.velviria.pagerCard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The card pager: as tall as rows cards of itemHeight, and swipeable only when canScroll is set
 * or there is more than one page.
 */
public class SelfViewPagerView extends ViewPager {
    /**
     * Together with itemHeight, rows sets the exact pager height whenever itemHeight is above 0.
     */
    public int rows = 2;
    public int columns = 4;
    public boolean canScroll;
    public int itemHeight;

    public SelfViewPagerView(Context context) {
        super(context);
    }

    public SelfViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // With rows 2 and an itemHeight of 120px the pager is exactly 240px tall, whatever the
            // parent offered; with itemHeight 0 the parent's spec is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rows * itemHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean swipeable() {
        // The adapter's count is read on each touch, so the pager becomes swipeable as soon as a
        // second page is added.
        return canScroll || (getAdapter() != null && getAdapter().getCount() > 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not swipeable, both methods return false without calling super, so the cards inside
        // still get their taps and the touch is not consumed for paging.
        return swipeable() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeable() && super.onTouchEvent(ev);
    }
}
