/*
 * Clickable link span for the third privacy-protocol entry. It follows the same pattern as the
 * other two spans and reports index 3 to both listeners. Drawing applies the link colour and uses
 * the config's underline choice. Clicking notifies AuthFlow's privacy and action listeners when
 * present, then launches CTCCPrivacyProtocolActivity with this span's url and title.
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

public final class PrivacyLinkSpan3 extends ClickableSpan {
    /**
     * Null is allowed and is treated as "no underline" when drawing.
     */
    public final AuthConfig config;

    public final String detail;
    public final int linkColor;
    public final String title;
    public final String url;
    public final Context context;

    /**
     * Fields are set once here and never change, so one instance always opens the same url.
     */
    public PrivacyLinkSpan3(final String title, final String detail, final Context context, final String url, final AuthConfig config, final int linkColor) {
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
            // Explicitly turning underline off in the else branch overrides whatever the reused
            // paint carried.
            if (this.config != null && this.config.underlinePrivacy) {
                ds.setUnderlineText(true);
            } else {
                ds.setUnderlineText(false);
            }
            ds.setColor(this.linkColor);
            // Any shadow layer on the paint is dropped, so the link is drawn flat.
            ds.clearShadowLayer();
        } catch (final Exception e) {
            // Styling errors are printed and swallowed so drawing can continue.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View widget) {
        try {
            if (AuthFlow.privacyClickListener != null) {
                // Index 3 tells listeners which of the three links was tapped; a null title
                // becomes the string "null".
                AuthFlow.privacyClickListener.onPrivacyClick(3, new StringBuilder().append(this.title).toString(), this.detail);
            }

            if (AuthFlow.actionListener != null) {
                // The second argument matches the privacy index; the third is "title|detail".
                AuthFlow.actionListener.onAction(1, 3, this.title + "|" + this.detail);
            }

            final Intent browserIntent = new Intent(this.context, CTCCPrivacyProtocolActivity.class);
            browserIntent.putExtra("url", this.url);
            browserIntent.putExtra("title", this.title);
            // Intent.FLAG_ACTIVITY_NEW_TASK
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(browserIntent);

        } catch (final Exception e) {
            // Listener or launch failures are logged and swallowed.
            LogHelper.logException(e, LogHelper.buildMessage(e, "clickableSpan3--Exception_e="), "ExceptionShanYanTask");
        }
    }
}
