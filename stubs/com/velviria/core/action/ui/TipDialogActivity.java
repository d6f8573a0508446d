// Stand-in for the MMC action module's tip screen (not to be had): it shows the text of the
// action in a dialog and closes with it.
package com.velviria.core.action.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class TipDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTip(this, getIntent().getStringExtra("data"));
    }

    static void showTip(Activity activity, String text) {
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> activity.finish()).show();
    }
}
