/*
 * A plain dialog whose whole content is a ProgressBar built in the constructor.
 */
package app.pay.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The pay flow's waiting dialog: a spinner over the screen.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
    }
}
