// Stand-in for the sign-in SDK's screen host (a sign-in service, not rebuilt): it shows the
// SDK screen (a stand-in fragment from app.sdk.login.core.fragment) that the intent names, with
// its arguments.
package com.velviria.talvavan.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class LoginDisplayActivity extends FragmentActivity {
    public static final String EXTRA_FRAGMENT = "display_fragment";
    public static final String EXTRA_ARGS = "display_args";

    public static Intent createIntent(Context context, Class<? extends Fragment> fragment, Bundle args) {
        return new Intent(context, LoginDisplayActivity.class)
                .putExtra(EXTRA_FRAGMENT, fragment.getName())
                .putExtra(EXTRA_ARGS, args);
    }

    public static void startWithArgs(Context context, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = createIntent(context, fragment, args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Class<? extends Fragment> fragment) {
        startWithArgs(context, fragment, new Bundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
    }
}
