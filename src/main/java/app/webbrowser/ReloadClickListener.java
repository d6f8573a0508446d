/*
 * Hides the fragment's reload layout first and then reloads its WebView, so the error view is gone
 * while the page loads again.
 */
package app.webbrowser;

import android.view.View;

/**
 * Loads the page again from the reload view shown after a load error.
 */
public final class ReloadClickListener implements View.OnClickListener {

    public final WebBrowserFragment fragment;

    public ReloadClickListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reloadLayout.setVisibility(View.GONE);
        fragment.webView.reload();
    }
}
