/*
 * Confirm-dialog listener that makes the detail activity load its data again when the user
 * confirms.
 */
package app.home.listener;

import app.dialog.ConfirmDialog;

import cn.lannoro.lib_code.activity.PsychologyDetailActivity;

/**
 * Loads the test's detail again.
 */
public final class ProductRetryListener implements ConfirmDialog.ConfirmListener {

    public final PsychologyDetailActivity activity;

    public ProductRetryListener(PsychologyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onConfirm() {
        // Calls initData on the activity directly; cancel leaves the screen as it is.
        activity.initData();
    }
}
