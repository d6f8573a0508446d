/*
 * Dialog click listener that lets the WebView go on loading a page whose certificate check failed,
 * whichever button of whichever dialog it is set on.
 */
package app.webbrowser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Goes on loading a page whose certificate failed, as the user chose.
 */
public final class SslContinueListener implements DialogInterface.OnClickListener {

    public final WebBrowserFragment fragment;
    public final SslErrorHandler handler;

    public SslContinueListener(WebBrowserFragment fragment, SslErrorHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither dialog nor which is read, so every click it receives proceeds.
        handler.proceed();
    }
}
