/*
 * Base screen that themes itself from the system night mode, lays the subclass layout into a
 * shared toolbar-plus-content frame, and then runs subclass hooks in a fixed order. onCreate picks
 * DarkTheme or LightTheme before super.onCreate, makes the system bars see-through, inflates
 * getContentLayoutId() into baseContent and pads the toolbar by the status bar height. Views are
 * looked up through findViewCached, which keeps findViewById results in baseViewCache for the life
 * of the instance. A change of night mode recreates the activity so the theme choice runs again,
 * and the toolbar's left image finishes the screen.
 */
package cn.lannoro.lib_public.base.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.lib_public.R;

import java.util.HashMap;

import me.jessyan.autosize.internal.CustomAdapt;

import sdk.core.app.BaseAppActivity;

public abstract  class BaseActivity extends BaseAppActivity  implements View.OnClickListener, CustomAdapt {

    public final boolean isNightMode() {
        return (getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // NIGHT_NO has no break and falls into NIGHT_YES, so a switch to either light or dark mode
        // recreates the activity and onCreate picks the matching theme again; an undefined night
        // mode is ignored.
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                recreate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean isNightMode = (getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // setTheme has to come before super.onCreate and setContentView, otherwise the views would
        // be inflated with the manifest theme instead of the day or night one.
        int themeId = isNightMode ? R.style.DarkTheme : R.style.LightTheme;
        setTheme(themeId);

        super.onCreate(savedInstanceState);

        boolean nightMode = isNightMode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            Window window = getWindow();
            // A status bar color of 0 is fully transparent, so the toolbar background shows behind
            // it.
            window.setStatusBarColor(0);
        }
        if (!nightMode) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // In light mode the status bar icons turn dark so they stay readable on a light
            // toolbar, and the layout extends under the status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_base);
        // The system dimen is read so the toolbar's top padding equals the status bar height and
        // its content is not drawn underneath the bar.
        int identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = Resources.getSystem().getDimensionPixelSize(identifier);
        LinearLayout baseToolbar = (LinearLayout) findViewCached(R.id.baseToolbar);
        baseToolbar.setPadding(0, statusBarHeight, 0, 0);
        // The subclass layout is inflated without a parent and then given MATCH_PARENT params so
        // it fills baseContent.
        View inflate = LayoutInflater.from(this).inflate(getContentLayoutId(), null, false);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) findViewCached(R.id.baseContent)).addView(inflate);
        ImageView imageView = (ImageView) findViewCached(R.id.baseToolbarLeftImg);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        LinearLayout linearLayout;
        // The two-argument getColor that takes a theme exists only from API 23; older versions use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            linearLayout = (LinearLayout)findViewCached(R.id.baseContent);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.colorSecondBg, null));
        } else {
            linearLayout = (LinearLayout)findViewCached(R.id.baseContent);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.colorSecondBg));
        }
        // Hooks run after the frame and content exist: toolbar setup, title and left button
        // checks, then initView, initListener and initData, so initData can rely on views and
        // listeners already being in place.
        initToolbar();
        TextView textView = (TextView) findViewCached(R.id.baseToolbarTitleTv);
        checkToolbarTitle(textView);
        ImageView imageView2 = (ImageView) findViewCached(R.id.baseToolbarLeftImg);
        checkLeftBtn(imageView2);
        findViewCached(R.id.baseToolbarRightImg);
        initView();
        initListener();
        initData();
    }

    public void checkToolbarTitle(TextView toolbarTitle) {
    }

    public void checkLeftBtn(ImageView leftBtn) {
    }

    public void initToolbar() {

    }

    public abstract void initData();

    public abstract void initListener();

    public void initView() {

    }

    public abstract int getContentLayoutId();

    public void setToolbarTitle(String title) {
        TextView baseToolbarTitleTv = (TextView) findViewCached(R.id.baseToolbarTitleTv);
        baseToolbarTitleTv.setText(title);
    }

    @Override
    public void onClick(View v) {
        // A null view maps to -1, which matches no id, so nothing happens.
        int id = v != null ? v.getId() : -1;
        if (id == R.id.baseToolbarLeftImg) {
            finish();
        }

    }

    public HashMap baseViewCache;

    /**
     * Each id is looked up once with findViewById and kept in baseViewCache; an id that finds
     * nothing stores null, so later calls search again. This class never removes entries, so a
     * view replaced after caching is still the one returned.
     */
    public View findViewCached(int i) {
        if (baseViewCache == null) {
            baseViewCache = new HashMap();
        }
        View view = (View) baseViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            baseViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public View findCachedView(int id) {
        return findViewCached(id);
    }

    /**
     * 以宽度为基准
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * 设计图尺寸 单位dp
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    /**
     * 参数传递,所有进入当级页面的获
     */
    public Bundle getIntentBundle() {
        // Returns null when the launching intent carries no bundle under intentValueKey.
        return this.getIntent().getBundleExtra("intentValueKey");
    }

}
