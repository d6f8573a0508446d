/*
 * Shows short toasts through one reused Toast, so a new message replaces the current text instead
 * of stacking another toast.
 */
package app.seltevo.util;

import android.widget.Toast;

import app.main.App;

public final class ToastUtils {

    public static Toast toast;

    public static final void showToast(Object message) {
        // null shows nothing.
        if (message == null) return;
        if (message instanceof String) {
            if (toast != null) {
                toast.setText((CharSequence) message);
            } else {
                toast = Toast.makeText(App.getInstance(), (CharSequence) message, Toast.LENGTH_SHORT);
            }
        }
        // An Integer is taken as a string resource id and resolved through the application's
        // resources.
        if (message instanceof Integer) {
            if (toast != null) {
                toast.setText(App.getInstance().getResources().getString(((Number) message).intValue()));
            } else {
                toast = Toast.makeText(App.getInstance(), App.getInstance().getResources().getString(((Number) message).intValue()), Toast.LENGTH_SHORT);
            }
        }
        // Other types set no text; they re-show the existing toast with its last text, or do
        // nothing if none was made yet.
        if (toast != null) {
            toast.show();
        }
    }

}
