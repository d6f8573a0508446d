// Stand-in for SVGAPlayer's movie (see SVGAParser): the still image of an .svga file.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

/**
 * Holds one bitmap here; SVGAPlayer's entity holds the movie's size, frame rate, frames and
 * sprites.
 */
public class SVGAVideoEntity {
    final Bitmap still;

    SVGAVideoEntity(Bitmap still) {
        this.still = still;
    }
}
