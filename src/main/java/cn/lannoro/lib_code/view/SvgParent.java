/*
 * An SVGA image view that starts its animation again each time it is attached to a window, if a
 * drawable is already set; without one, attaching starts nothing.
 */
package cn.lannoro.lib_code.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

public final class SvgParent extends SVGAImageView {
    public SvgParent(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.getDrawable() != null) {
            this.startAnimation();
        }
    }
}
