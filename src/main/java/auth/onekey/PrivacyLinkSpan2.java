/*
 * Clickable link span for the second privacy-protocol entry. It has the same drawing and click
 * flow as the first span but reports index 2. It styles its text from the config's underline
 * setting and its link colour. On a tap it informs the AuthFlow listeners that are set and then
 * opens CTCCPrivacyProtocolActivity with the url and title.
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

public final class PrivacyLinkSpan2 extends ClickableSpan {
    /**
     * A null config leaves the link without an underline.
     */
    public final AuthConfig config;
    public final int linkColor;
    public final String detail;
    public final String title;
    public final String url;
    public final Context context;

    /**
     * Arguments are stored unchanged; the context given here is later used to start the protocol
     * activity.
     */
    public PrivacyLinkSpan2(final String title, final String detail, final Context context, final String url, final AuthConfig config, final int linkColor) {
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
            // Setting underline in both branches keeps the result independent of the paint's
            // previous state.
            if (this.config != null && this.config.underlinePrivacy) {
                ds.setUnderlineText(true);
            } else {
                ds.setUnderlineText(false);
            }
            ds.setColor(this.linkColor);
            // Removes any inherited shadow from the link text.
            ds.clearShadowLayer();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View widget) {
        try {
            if (AuthFlow.privacyClickListener != null) {
                // Index 2 marks this as the second protocol link; a null title reaches the
                // listener as "null".
                AuthFlow.privacyClickListener.onPrivacyClick(2, new StringBuilder().append(this.title).toString(), this.detail);
            }
            if (AuthFlow.actionListener != null) {
                // The payload joins title and detail with "|", for example "Privacy|full text" for
                // title "Privacy" and detail "full text".
                AuthFlow.actionListener.onAction(1, 2, this.title + "|" + this.detail);
            }
            final Intent browserIntent = new Intent(this.context, CTCCPrivacyProtocolActivity.class);
            browserIntent.putExtra("url", this.url);
            browserIntent.putExtra("title", this.title);
            // Intent.FLAG_ACTIVITY_NEW_TASK
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(browserIntent);
        } catch (final Exception e) {
            // All exceptions from the listeners or the launch end here, so clicks fail quietly
            // after logging.
            LogHelper.logException(e, LogHelper.buildMessage(e, "clickableSpan3--Exception_e="), "ExceptionShanYanTask");
        }
    }
}
