// Stand-in for the pay SDK's pay screen (not to be had; billing is not rebuilt): it shows the V3
// cashier, PayFragment, with the intent's pay parameters (com_velviria_pay_intent_params: the
// PayParams, or a page's pay call as their JSON), and hands the coupon picker's answer to it.
package com.talvavan.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.talvavan.pay.model.PayParams;

import pay.fragment.PayFragment;

public class PayActivity extends AppCompatActivity {
    private static final String PARAMS = "com_velviria_pay_intent_params";
    private PayFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.pay_content);
        setContentView(content);
        fragment = (PayFragment) getSupportFragmentManager().findFragmentById(R.id.pay_content);
        if (fragment == null) {
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            if (args.get(PARAMS) instanceof String) {
                args.putSerializable(PARAMS, new Gson().fromJson(args.getString(PARAMS), PayParams.class));
            }
            fragment = new PayFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.pay_content, fragment).commitNow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
