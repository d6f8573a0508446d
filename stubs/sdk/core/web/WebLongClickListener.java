// Stand-in for the MMC web-browser SDK (not to be had): long clicks pass on to the page.
package sdk.core.web;

import android.view.View;

public class WebLongClickListener implements View.OnLongClickListener {
    public WebLongClickListener(WebLongPressHelper helper) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
