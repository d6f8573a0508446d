/*
 * Lets a touch gesture start only on opaque pixels of the view's own rendering, so touches on
 * transparent corners fall through to views behind it. The drawing cache is enabled at
 * construction and sampled on each ACTION_DOWN.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TrapezioidImageView extends ImageView {
    public TrapezioidImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TrapezioidImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrapezioidImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(524288);
    }

    public boolean isTouchPointInView(float x, float y) {
        Bitmap bitmap = getDrawingCache();
        if (bitmap == null) {
            return false;
        }
        // Coordinates are truncated: a touch at (10.7, 5.2) samples pixel (10, 5).
        int xi = (int) x;
        int yi = (int) y;
        // Only points inside the view that hit a pixel with non-zero alpha count
        if (xi >= 0 && xi < getWidth() && yi >= 0 && yi < getHeight() && (bitmap.getPixel(xi, yi) & -16777216) != 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is filtered; returning false leaves the gesture unconsumed, so later
        // events of it do not arrive here.
        if (!isTouchPointInView(event.getX(), event.getY()) && event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
