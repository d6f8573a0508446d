package app.seltevo.util;

import android.widget.Toast;

import app.main.App;

public final class ToastUtils {

    public static Toast toast;

    public static final void showToast(Object obj) {
        if (obj == null) return;
        if (obj instanceof String) {
            if (toast != null) {
                toast.setText((CharSequence) obj);
            } else {
                toast = Toast.makeText(App.getInstance(), (CharSequence) obj, Toast.LENGTH_SHORT);
            }
        }
        if (obj instanceof Integer) {
            if (toast != null) {
                toast.setText(App.getInstance().getResources().getString(((Number) obj).intValue()));
            } else {
                toast = Toast.makeText(App.getInstance(), App.getInstance().getResources().getString(((Number) obj).intValue()), Toast.LENGTH_SHORT);
            }
        }
        if (toast != null) {
            toast.show();
        }
    }

}
