/*
 * Clickable link span for the first privacy-protocol entry in a text view. It draws its text in
 * the configured colour, with an underline only when the config asks for one. On a tap it notifies
 * the static AuthFlow privacy and action listeners, if they are set, using index 1. It then opens
 * CTCCPrivacyProtocolActivity with the span's url and title. The constructor captures all state
 * once, and drawing and clicking only read it.
 */
package auth.onekey;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;
import sdk.auth.core.AuthFlow;
import sdk.common.log.helper.LogHelper;

public final class PrivacyLinkSpan1 extends ClickableSpan {

    /**
     * May be null; a null config means the link is drawn without an underline.
     */
    public final AuthConfig config;
    public final int linkColor;
    public final String detail;
    public final String title;
    public final String url;
    public final Context context;

    /**
     * Parameter order (title, detail, context, url, config, linkColor) differs from field order,
     * so callers must match this signature exactly.
     */
    public PrivacyLinkSpan1(final String title, final String detail, final Context context, final String url, final AuthConfig config, final int linkColor) {
        super();
        this.linkColor = linkColor;
        this.title = title;
        this.detail = detail;
        this.context = context;
        this.url = url;
        this.config = config;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        try {
            // Both branches set the flag, so the result depends only on config and not on what the
            // paint held before.
            if (this.config != null && this.config.underlinePrivacy) {
                ds.setUnderlineText(true);
            } else {
                ds.setUnderlineText(false);
            }
            ds.setColor(this.linkColor);
            // Clearing the shadow layer keeps any shadow already on the paint from being drawn
            // under the link.
            ds.clearShadowLayer();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View widget) {
        try {
            if (AuthFlow.privacyClickListener != null) {
                // Index 1 identifies this span among the three. Passing title through
                // StringBuilder turns a null title into the text "null".
                AuthFlow.privacyClickListener.onPrivacyClick(1, new StringBuilder().append(this.title).toString(), this.detail);
            }
            if (AuthFlow.actionListener != null) {
                // For title "Terms" and detail "desc" the action payload is "Terms|desc".
                AuthFlow.actionListener.onAction(1, 1, this.title + "|" + this.detail);
            }
            final Intent browserIntent = new Intent(this.context, CTCCPrivacyProtocolActivity.class);
            browserIntent.putExtra("url", this.url);
            browserIntent.putExtra("title", this.title);
            // Intent.FLAG_ACTIVITY_NEW_TASK
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(browserIntent);
        } catch (final Exception e) {
            // Failures in either listener or in the launch are logged and swallowed, so the tap
            // never throws into the text view.
            LogHelper.logException(e, LogHelper.buildMessage(e, "clickableSpan2--Exception_e="), "ExceptionShanYanTask");
        }
    }
}
