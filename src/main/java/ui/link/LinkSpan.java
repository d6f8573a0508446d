/*
 * Makes a character range of a SuperTextView clickable. A click passes the range and the text it
 * covers to the view's link listener, if one is set, and drawing turns the underline on or off for
 * each span.
 */
package ui.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velviria.textview.SuperTextView;

public final class LinkSpan extends ClickableSpan {

    public final SuperTextView textView;

    public final boolean underlined;

    public final int start;

    public final int end;

    public LinkSpan(SuperTextView textView, int start, int end, boolean underlined) {
        this.textView = textView;
        this.start = start;
        this.end = end;
        this.underlined = underlined;
    }

    @Override
    public void onClick(View widget) {
        // The listener is read at click time, so one set after the span was attached still
        // receives clicks; with none set the click does nothing.
        SuperTextView.OnLinkClickListener listener = this.textView.linkClickListener;
        if (listener != null) {
            int spanStart = this.start;
            int spanEnd = this.end;
            CharSequence text = this.textView.getText();
            // start and end must lie within the current text, with end exclusive: 4 and 9 on "Tap
            // terms here" give "terms". A range outside the text throws IndexOutOfBoundsException.
            listener.onLinkClick(spanStart, spanEnd, text.subSequence(this.start, this.end).toString());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the link colour and an underline first; the line after it
        // overrides only the underline and keeps the colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(this.underlined);
    }
}
