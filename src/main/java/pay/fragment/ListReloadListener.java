/*
 * Retry click for the channel list, set by AppConfigCallback when no channels came; it reruns
 * PayFragment.loadData.
 */
package pay.fragment;

import android.view.View;

/**
 * Loads the pay page's ways to pay again after they failed.
 */
public class ListReloadListener implements View.OnClickListener {
    private final PayFragment fragment;

    public ListReloadListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PayFragment.loadData(fragment);
    }
}
