/*
 * Base activity that wraps each subclass page in a shared toolbar layout and picks a dark or light
 * theme from the system night mode. onCreate sets the theme, styles the status bar and inflates
 * getLayoutId() into baseContent. It then calls the subclass hooks in a fixed order. Views are
 * found through findViewCached. A night mode change recreates the activity, and tapping the
 * toolbar's left image finishes it.
 */
package cn.lannoro.lib_public.base.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.lib_public.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class TingZhiActionBarActivity extends sdk.core.app.BaseAppActivity implements View.OnClickListener {

    /**
     * Subclasses return false to hide the divider under the toolbar; it is set to GONE, so it
     * takes no space.
     */
    public boolean isDividerVisible(){
        return true;
    }

    public Bundle getIntentBundle() {
        return this.getIntent().getBundleExtra("intentValueKey");
    }


    public final boolean isDarkMode() {
        Configuration configuration = this.getResources().getConfiguration();
        // Only UI_MODE_NIGHT_YES counts as dark; NIGHT_NO and NIGHT_UNDEFINED both give the light
        // theme.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public final ImageView getToolbarRightImage(){
        return (ImageView) this.findViewCached(R.id.baseToolbarRightImg);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // A null config fails fast inside Intrinsics, which throws, so the throw null after it is
        // never reached.
        if (newConfig == null) {
            Intrinsics.checkNotNullParameter(null, "newConfig");
            throw null;
        }
        super.onConfigurationChanged(newConfig);
        // Recreating lets onCreate pick the matching theme again.
        final int n = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // NIGHT_UNDEFINED leaves the activity as it is; any change delivered here with a defined
        // night mode recreates it, even if night mode itself did not change.
        if (n == Configuration.UI_MODE_NIGHT_NO || n == Configuration.UI_MODE_NIGHT_YES) {
            this.recreate();
        }
    }

    public void onLeftImageReady(final ImageView imageView) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the window and the
        // inflated views are built with it.
        this.setTheme(this.isDarkMode() ? R.style.DarkTheme : R.style.LightTheme);
        super.onCreate(savedInstanceState);
        final boolean darkMode = this.isDarkMode();
        final Window window = this.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        window.setStatusBarColor(0);
        // Only light mode sets LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN. Dark mode leaves the
        // system UI flags untouched.
        if (!darkMode) {
            Window decorWindow = this.getWindow();
            Intrinsics.checkNotNullExpressionValue(decorWindow, "window");
            View decorView = decorWindow.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            // Layout behind the status bar, with dark status bar icons
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // The shared layout is set before any lookup; the toolbar then gets top padding equal to
        // the platform status_bar_height dimension, keeping its contents below the status bar in
        // both modes.
        this.setContentView(R.layout.activity_base);
        ((LinearLayout)this.findViewCached(R.id.baseToolbar)).setPadding(0, Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")), 0, 0);
        String name = "LayoutInflater.from(this…e(setView(), null, false)";
        // The page is inflated without a parent, so its root's XML layout params are dropped.
        // MATCH_PARENT makes it fill baseContent.
        View view = LayoutInflater.from(this).inflate(this.getLayoutId(), null, false);
        Intrinsics.checkNotNullExpressionValue(view, name);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout)this.findViewCached(R.id.baseContent)).addView(view);
        ImageView leftImageView = (ImageView)this.findViewCached(R.id.baseToolbarLeftImg);
        if (leftImageView != null) {
            leftImageView.setOnClickListener((View.OnClickListener)this);
        }
        // Hook order matters to subclasses: toolbar and title setup run after the page is in
        // baseContent, and initData runs last, after listeners are wired.
        this.initToolbar();
        name = "baseToolbarTitleTv";
        TextView textView = (TextView)this.findViewCached(R.id.baseToolbarTitleTv);
        Intrinsics.checkNotNullExpressionValue(textView, name);
        this.onTitleViewReady(textView);
        name = "baseToolbarLeftImg";
        ImageView imageView = (ImageView)this.findViewCached(R.id.baseToolbarLeftImg);
        Intrinsics.checkNotNullExpressionValue(imageView, name);
        this.onLeftImageReady(imageView);
        name = "baseToolbarRightImg";
        imageView = (ImageView)this.findViewCached(R.id.baseToolbarRightImg);
        // The right image is only checked for null here; subclasses reach it through
        // getToolbarRightImage.
        Intrinsics.checkNotNullExpressionValue(imageView, name);
        view = this.findViewCached(R.id.actionBarDivider);
        Intrinsics.checkNotNullExpressionValue(view, "actionBarDivider");
        int visible = isDividerVisible() ? View.VISIBLE : View.GONE;
        view.setVisibility(visible);
        this.onPostInit();
        this.initListeners();
        this.initData();
    }

    /**
     * Keyed by boxed view id, created on first lookup and never cleared for the life of the
     * instance.
     */
    public HashMap viewCache;

    public View findViewCached(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null result is stored too, but a stored null reads as a miss, so an id that is absent
        // is searched again on each call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }





    public void onPostInit() {
    }

    public void initToolbar() {
    }

    public abstract void initData();
    public abstract void initListeners();

    public void onTitleViewReady(final TextView textView) {
    }

    public abstract int getLayoutId();

    public void setTitleText(String title) {
        ((TextView)this.findViewCached(R.id.baseToolbarTitleTv)).setText((CharSequence)title);
    }

    /**
     * Only a click on baseToolbarLeftImg finishes the activity; a null view or any other id does
     * nothing, so subclasses that register this listener on other views must override onClick to
     * handle them.
     */
    @Override
    public void onClick(View view) {
        Integer id;

        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }

        int leftImageId = R.id.baseToolbarLeftImg;
        if (id != null && id == leftImageId) {
            this.finish();
        }

    }
}
