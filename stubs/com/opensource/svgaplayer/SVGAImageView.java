// Stand-in for SVGAPlayer's view (see SVGAParser): an ImageView; a movie shows as its still.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean animating;

    /** Shows its movie from the start; the stand-in's movie is one still. */
    public void startAnimation() {
        animating = true;
        invalidate();
    }

    /**
     * Stays true once set here; SVGAPlayer's view clears it when playback stops.
     */
    public boolean isAnimating() {
        return animating;
    }
}
