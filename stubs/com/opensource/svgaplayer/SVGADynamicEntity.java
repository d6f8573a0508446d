// Stand-in for SVGAPlayer's dynamic content (see SVGAParser): none is set by the app.
package com.opensource.svgaplayer;

/**
 * Empty here; SVGAPlayer's class holds replacement images and texts.
 */
public class SVGADynamicEntity {
}
