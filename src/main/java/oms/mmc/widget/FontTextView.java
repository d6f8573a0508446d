/*
 * TextView that applies a font loaded from the asset path in the MMCFont attribute. The loaded
 * Typeface is cached in one static field shared by every instance, so the first non-blank path
 * loaded wins and later paths are ignored.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import oms.mmc.R;

@RemoteViews.RemoteView
public class FontTextView extends TextView {

	public static Typeface sTypeface ;

	/**
	 * This constructor reads no attributes and applies no font.
	 */
	public FontTextView(Context context) {
		super(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context,attrs);

		TypedArray  ta = context.obtainStyledAttributes(attrs, R.styleable.OMSMMCFontText);
		String fontPath = ta.getString(R.styleable.OMSMMCFontText_MMCFont);
		// The trim check rejects paths made only of whitespace.
		if (fontPath != null && fontPath.length() > 0 && fontPath.trim().length() > 0) {
			if (sTypeface == null) {
				sTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
			}
		}
		// Applied even when this view's own attribute is blank, provided an earlier instance
		// loaded a font.
		if (sTypeface != null) {
			setTypeface(sTypeface);
		}
		ta.recycle();
	}
}
