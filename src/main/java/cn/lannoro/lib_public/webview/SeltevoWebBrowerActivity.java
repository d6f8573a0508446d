/*
 * Shows web pages in a login-aware web fragment on top of the library WebBrowserActivity. launch
 * puts the WebIntentParams into an intent under a fixed key; onCreate reads them back to build a
 * ShareContent from the page URL, and showFragment wraps them in a LoginWebFragment placed in the
 * frame container and stored in webFragment. The toolbar's right button opens a MoreDialog whose
 * reload action reaches that stored fragment through getContentFragment and reloads its WebView.
 */
package cn.lannoro.lib_public.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velviria.lib_public.R;

import app.main.App;
import app.dialog.MoreDialog;
import app.seltevo.login.LoginWebFragment;

import app.http.DownloadHelper;

import ext.share.core.model.bean.ShareContent;

import app.webbrowser.WebBrowserFragment;

import sdk.core.util.ActivityChecker;
import sdk.core.log.SdkDebugSettings;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.web.WebIntentParams;

public class SeltevoWebBrowerActivity extends WebBrowserActivity {

    public ShareContent webConfig;

    /**
     * A null or empty URL does nothing. The params travel under "com_velviria_web_intent_params", the
     * same key that onCreate and the more button read back.
     */
    public static void launch(Context context, WebIntentParams params) {

        if (!TextUtils.isEmpty(params.mUrl)) {
            Intent intent = new Intent(context, SeltevoWebBrowerActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // since there is no existing task to join.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("com_velviria_web_intent_params", params);

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                SdkDebugSettings.log("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", e);
                ActivityChecker.openUrl(context, params.mUrl);
            }
        }
    }

    @Override
    public void setupRightButton(Button rightImg) {
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts 20 dp to pixels with +0.5 rounding; at density 2.75 that is 55.5, truncated to
        // 55 px. The button is 20 dp square with a 20 dp right margin.
        int width = (int) (App.getInstance().getResources().getDisplayMetrics().density * 20.0F + 0.5F);
        int height = (int) (App.getInstance().getResources().getDisplayMetrics().density * 20.0F + 0.5F);
        int right = (int) (20.0F * App.getInstance().getResources().getDisplayMetrics().density + 0.5F);
        Params.width = width;
        Params.height = height;
        Params.rightMargin = right;
        rightImg.setLayoutParams(Params);
        rightImg.setBackgroundResource(R.mipmap.toolbar_more_icon);


        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebIntentParams params = getIntent().getParcelableExtra("com_velviria_web_intent_params");
                MoreDialog moreDialog = new MoreDialog();
                moreDialog.message = params.mUrl;
                moreDialog.listener = new MoreDialog.Listener() {
                    @Override
                    public void onItemClick(int position, String action) {
                        // Only the reload action is handled; any other action the dialog reports
                        // does nothing here.
                        if(action.equals("reload")){
                            getContentFragment(SeltevoWebBrowerActivity.this).webView.reload();
                        }
                    }
                };
                moreDialog.show(getSupportFragmentManager(),"");
            }
        });
    }

    public static WebBrowserFragment  getContentFragment(SeltevoWebBrowerActivity activity){
        return activity.webFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, outside night mode, the status bar icons turn dark for a light
            // background.
            if (!((getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES))
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        DownloadHelper.init(this);

        webConfig = new ShareContent();
        WebIntentParams params = getIntent().getParcelableExtra("com_velviria_web_intent_params");
        // webConfig keeps the launcher icon and the page URL the activity was opened with.
        webConfig.iconResId = R.mipmap.icon_launch;
        webConfig.url = params.mUrl;

    }


    @Override
    public void showFragment(WebIntentParams params) {
        LoginWebFragment webFragment = new LoginWebFragment();
        Bundle bundle = new Bundle();
        // Null params leave the fragment without arguments.
        if (params != null) {
            bundle.putParcelable("com_velviria_web_intent_params", params);
            webFragment.setArguments(bundle);
        }

        // webFragment is set before the fragment is attached, so getContentFragment returns this
        // instance when the reload action runs.
        this.webFragment = webFragment;
        this.setFragment(R.id.com_velviria_frame_container, webFragment);

    }
}
