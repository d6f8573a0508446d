// Stand-in for the SuperTextView library (not served): a TextView whose text is kept in a
// SpannableStringBuilder, with colour and click spans over ranges of it; a click span (the first
// commit's ui.link.LinkSpan) reports its range and text to the click-span listener.
package com.velviria.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ui.link.LinkSpan;

public class SuperTextView extends AppCompatTextView {
    public interface OnClickSpanListener {
        void onClickSpan(int start, int end, String text);
    }

    public interface OnLinkClickListener {
        void onLinkClick(int start, int end, String text);
    }

    public OnLinkClickListener linkClickListener;
    private SpannableStringBuilder currentStringBuilder;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSuperText(String text) {
        currentStringBuilder = new SpannableStringBuilder(text == null ? "" : text);
        setText(currentStringBuilder);
    }

    public String getSuperText() {
        return String.valueOf(getText());
    }

    public SpannableStringBuilder getCurrentStringBuilder() {
        if (currentStringBuilder == null) {
            currentStringBuilder = new SpannableStringBuilder(getText());
        }
        return currentStringBuilder;
    }

    public void applySpan(SpannableStringBuilder builder) {
        currentStringBuilder = builder;
        setText(builder);
    }

    public void applyColorSpan(SpannableStringBuilder builder, int start, int end, int color) {
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        applySpan(builder);
    }

    public void applyClickSpan(SpannableStringBuilder builder, int start, int end, int color) {
        builder.setSpan(new LinkSpan(this, start, end, false), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
        applySpan(builder);
    }

    public void setClickSpanListener(OnClickSpanListener listener) {
        linkClickListener = listener == null ? null : listener::onClickSpan;
    }
}
