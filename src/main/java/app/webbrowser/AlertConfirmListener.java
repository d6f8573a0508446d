/*
 * Dismisses the dialog it is attached to, whichever button fired it.
 */
package app.webbrowser;

import android.content.DialogInterface;

/**
 * Closes the debug dialog that shows a page's alert.
 */
public final class AlertConfirmListener implements DialogInterface.OnClickListener {

    public final WebBrowserFragment fragment;

    public AlertConfirmListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
