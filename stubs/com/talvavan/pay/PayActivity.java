// Stand-in for the pay SDK's pay screen (not to be had; billing is not rebuilt): nothing can be
// paid here, so it answers unpaid (result 1002) at once.
package com.talvavan.pay;

import android.app.Activity;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(1002, getIntent());
        finish();
    }
}
