/*
 * Shows one web page in a top-bar activity. start checks the url and launches with a
 * WebIntentParams extra; onCreate checks that extra again, hides two helper views and inserts a
 * WebBrowserFragment carrying the same params. Back presses, the refresh button and activity
 * results go to that fragment once it exists. The activity also tells pay flows which payment
 * activity class to open, chosen by payVersion from the params.
 */
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavan.pay.PayActivity;

import sdk.base.app.common.WebFragment;
import sdk.base.app.webbrowser.TopBarActivity;
import app.webbrowser.WebBrowserFragment;
import sdk.base.callback.PayActivityProvider;
import sdk.core.util.ActivityChecker;
import sdk.core.log.SdkDebugSettings;

import oms.mmc.R;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

public class WebBrowserActivity extends TopBarActivity implements PayActivityProvider {
    /**
     * Log messages from this activity are tagged with MMCPayActivity's simple name.
     */
    public static final String TAG = MMCPayActivity.class.getSimpleName();
    public String title;
    /**
     * Copied from the params in onCreate and read only by getPayActivityClass.
     */
    public int payVersion;
    /**
     * Null until onCreate gets past its checks and calls showFragment.
     */
    public WebBrowserFragment webFragment;


    public static void start(Context mContext, String mUrl, String mAppSpell, String mTitle) {
        WebIntentParams mParams = new WebIntentParams();
        mParams.mUrl = mUrl;
        mParams.mTitle = mTitle;
        mParams.mAppSpell = mAppSpell;
        // An empty or null url makes start do nothing at all.
        if (!TextUtils.isEmpty(mUrl)) {
            Intent mIntent = new Intent(mContext, WebBrowserActivity.class);
            if (!(mContext instanceof Activity)) {
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // onCreate reads the params back under this same key and showFragment forwards them
            // under it, so all three keys must stay equal.
            mIntent.putExtra("com_velviria_web_intent_params", mParams);
            try {
                mContext.startActivity(mIntent);
            } catch (Exception e) {
                SdkDebugSettings.logException("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", e);
                // If the launch throws, for example because the activity is not declared in the
                // manifest, the url is handed to ActivityChecker.openUrl instead.
                ActivityChecker.openUrl(mContext, mParams.mUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (hasWebFragment()) {
            // 网页可以后退时先后退网页
            if (webFragment.webView.canGoBack()) {
                webFragment.webView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        // Each failed check finishes and returns before the layout and the fragment are created,
        // so webFragment stays null.
        if (mIntent == null) {
            SdkDebugSettings.logError(TAG, "intent 必须不能为空");
            finish();
            return;
        }

        WebIntentParams mParams = mIntent.getParcelableExtra("com_velviria_web_intent_params");
        if (mParams == null) {
            SdkDebugSettings.logError(TAG, "WebIntentParams 必须不能为空");
            finish();
            return;
        }

        if (TextUtils.isEmpty(mParams.mUrl)) {
            SdkDebugSettings.logError(TAG, "Url不能为空");
            finish();
            return;
        }
        title = mParams.mTitle;
        payVersion = mParams.payVersion;
        // The layout must be set before showFragment, which places the fragment in
        // com_velviria_frame_container.
        setContentView(R.layout.com_velviria_frame_layout);
        // Each helper view is hidden by clearing its flag and then hiding the view itself.
        viewHelper.firstViewVisible = false;
        viewHelper.setViewVisible(viewHelper.firstView, false);
        viewHelper.secondViewVisible = false;
        viewHelper.setViewVisible(viewHelper.secondView, false);
        showFragment(mParams);
    }

    @Override
    public Class<?> getPayActivityClass() {
        Class<?> payActivity = null;
        // payVersion 1 selects MMCPayActivity; any other value, including the default 0, tries
        // PayActivity.
        if (payVersion == 1) {
            payActivity = MMCPayActivity.class;
        } else {
            // 通过判断类是否存在来决定返回的支付页面
            try {
                Class.forName("com.talvavan.pay.PayActivity");
                payActivity = PayActivity.class;
            } catch (ClassNotFoundException e) {
                // If the lookup fails, null is returned, so callers must cope with having no pay
                // activity.
                e.printStackTrace();
            }
        }
        return payActivity;
    }

    public void showFragment(WebIntentParams params) {
        WebBrowserFragment mFragment = new WebBrowserFragment();
        Bundle mBundle = null;
        if (params != null) {
            mBundle = new Bundle();
            mBundle.putParcelable("com_velviria_web_intent_params", params);
            mFragment.setArguments(mBundle);
        }
        // Assigned before the transaction, so hasWebFragment turns true as soon as the fragment is
        // scheduled.
        webFragment = mFragment;
        setFragment(R.id.com_velviria_frame_container, mFragment);
    }

    @Override
    public void setupBackButton(Button backButton) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the system back key, this closes the page without walking back through
                // the web history.
                finish();
            }
        });
    }

    @Override
    public void setupTitle(TextView mTitleView) {
        if (!TextUtils.isEmpty(title)) {
            // An empty title leaves whatever text the view already has.
            mTitleView.setText(title);
        }
    }

    @Override
    public void setupTopBar(MMCTopBarView mTopBar) {
        Intent mIntent = getIntent();
        // -1 means no custom layout was passed, so the top bar keeps its default layout.
        int resId = mIntent.getIntExtra("topbarview_layout", -1);
        if (resId != -1) {
            mTopBar.setLayout(resId);
        }
    }

    @Override
    public void setupRightButton(Button rightButton) {
        rightButton.setText(R.string.oms_mmc_web_refresh_text);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasWebFragment()) {
                    webFragment.webView.reload();
                }
            }
        });
        // The refresh handler is wired, but the button stays hidden unless other code makes it
        // visible.
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the fragment; when there is no fragment, nothing here handles them.
        if (hasWebFragment()) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean hasWebFragment() {
        return webFragment != null && (webFragment instanceof WebFragment);
    }
}
