/*
 * Turns a privacy-protocol link in text into a tappable span. A tap first notifies the static
 * AuthState listeners, if any are registered, and then opens CTCCPrivacyProtocolActivity with the
 * url and title as extras. Drawing applies the configured underline and the given color. All
 * inputs are fixed at construction.
 */
package auth.onekey;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

import sdk.auth.onekey.AuthState;
import sdk.auth.onekey.util.LogUtil;

/**
 * 协议点击事件，跳转网页
 */
public final class ProtocolClickableSpan extends ClickableSpan {
    /**
     * title is both shown in the opened activity and reported to the listeners, while protocolName
     * only goes to the listeners.
     */
    public final String title;
    public final String protocolName;
    public final Context context;
    public final String url;
    public final AuthConfig config;
    public final int color;

    public ProtocolClickableSpan(String title, String protocolName, Context context, String url, AuthConfig config, int color) {
        this.title = title;
        this.protocolName = protocolName;
        this.context = context;
        this.url = url;
        this.config = config;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        try {

            // Both listeners are static and may be unset, so each is null-checked; the event text
            // joins the two names, for example "A" and "B" give "A|B".
            if (AuthState.actionListener != null) {
                AuthState.actionListener.onActionResult(0,
                        "" + title, protocolName);
            }
            if (AuthState.eventListener != null) {
                AuthState.eventListener.onEvent(1,
                        0,
                        title + "|" + protocolName);
            }
            Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            // NEW_TASK lets the activity start from a non-Activity context, such as the
            // application context, which would otherwise throw.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("ExceptionShanYanTask", "clickableSpan1--Exception_e=" + e.toString());
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //按配置设置下划线，去除阴影并设置颜色
        try {
            // super is not called, so the underline is set in both branches, and a null config
            // falls back to no underline.
            if (config != null && config.privacyTextUnderline) {
                ds.setUnderlineText(true);
            } else {
                ds.setUnderlineText(false);
            }
            ds.setColor(color);
            // This removes any shadow the text view's paint carries, so the link is drawn plain.
            ds.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
