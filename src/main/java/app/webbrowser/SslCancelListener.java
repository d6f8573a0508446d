/*
 * Answers a certificate error by cancelling the SslErrorHandler it was built with, which stops the
 * WebView loading that page, whichever button triggered it.
 */
package app.webbrowser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Stops loading a page whose certificate failed, as the user chose.
 */
public final class SslCancelListener implements DialogInterface.OnClickListener {

    public final WebBrowserFragment fragment;
    public final SslErrorHandler handler;

    public SslCancelListener(WebBrowserFragment fragment, SslErrorHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
