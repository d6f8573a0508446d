// Stand-in for the MMC action module's push tip screen (not to be had): like TipDialogActivity,
// it shows the action's text in a dialog and closes with it.
package com.velviria.core.action.ui;

import android.app.Activity;
import android.os.Bundle;

public class PushTipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TipDialogActivity.showTip(this, getIntent().getStringExtra("actionContent"));
    }
}
