/*
 * Wraps NumberPicker so a date picker can fill it with texts and hear of changes through its own
 * listener lists. The constructor installs one platform listener of each kind, and each fans out
 * to every registered listener. setItems swaps the texts while keeping the position in range.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of a date picker: a number picker over texts, telling its listeners when the
 * selection changes and when scrolling starts and stops.
 */
public class WheelView extends NumberPicker {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so the wheel's text cannot be
        // focused for editing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Iterating over a copy lets a listener add or remove listeners during the callback
            // without a ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, oldVal, newVal);
            }
        });
        setOnScrollListener((view, state) -> {
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                // Only the idle and touch-scroll states are reported; a fling state gets no call.
                if (state == OnScrollListener.SCROLL_STATE_IDLE) {
                    listener.onScrollingFinished(this);
                } else if (state == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    listener.onScrollingStarted(this);
                }
            }
        });
    }

    /** Shows these texts, keeping the selected position where it still fits. */
    public void setItems(String[] items) {
        // Clamps to the new last index: with value 30 and 29 items, the wheel stays at 28.
        int current = Math.min(getValue(), items.length - 1);
        // Clearing the old texts first keeps the picker from reading the old array under the new
        // range while min and max change.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setValue(Math.max(current, 0));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }
}
