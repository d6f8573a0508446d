// Stand-in for the crash monitor's close button listener (the maker's monitoring SDK, not to be
// had): closes the crash screen.
package monitor.core.log.crash;

import android.app.Activity;
import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
