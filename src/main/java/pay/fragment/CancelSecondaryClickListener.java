/*
 * Secondary button of the cancel notice; it only dismisses fragment.cancelDialog and changes no
 * other fragment state.
 */
package pay.fragment;

import android.view.View;

/**
 * The cancelled payment's notice: closes it, leaving the pay page as it was.
 */
public class CancelSecondaryClickListener implements View.OnClickListener {
    private final PayFragment fragment;

    public CancelSecondaryClickListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelDialog.dismiss();
    }
}
