// Stand-in for the MMC web-browser SDK (not to be had): touches pass on to the page.
package sdk.core.web;

import android.view.MotionEvent;
import android.view.View;

public class WebTouchListener implements View.OnTouchListener {
    public WebTouchListener(WebLongPressHelper helper) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
