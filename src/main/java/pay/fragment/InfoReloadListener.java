/*
 * Retry click for the order and product area; it calls fragment.loadProducts, which starts that
 * loading again.
 */
package pay.fragment;

import android.view.View;

/**
 * Loads the pay page's order or products again after they failed.
 */
public class InfoReloadListener implements View.OnClickListener {
    private final PayFragment fragment;

    public InfoReloadListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadProducts();
    }
}
