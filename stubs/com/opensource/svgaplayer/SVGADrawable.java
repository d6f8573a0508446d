// Stand-in for SVGAPlayer's drawable (see SVGAParser): draws the movie's still over its bounds.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final BitmapDrawable still;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        still = new BitmapDrawable(null, videoItem.still);
    }

    /**
     * Draws only the fixed still in this stub; SVGAPlayer's drawable draws the movie's current
     * frame.
     */
    @Override
    public void draw(Canvas canvas) {
        still.setBounds(getBounds());
        still.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return still.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return still.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        still.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        still.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
