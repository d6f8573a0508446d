/*
 * Builds a styled price text by appending parts, each with its own spans, and returns itself for
 * chaining.
 */
package pay.fragment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A price line of the pay page: its title, then texts each with its own styles.
 */
public class PriceSpannable extends SpannableStringBuilder {

    public PriceSpannable(String title) {
        super(title);
    }

    public PriceSpannable appendSpans(String text, Object... spans) {
        int start = length();
        append(text);
        // Spans cover only the new text: after a 7-character title, appending ¥9 styles characters
        // 7 to 9. The exclusive ends keep later text unstyled.
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
