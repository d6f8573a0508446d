/*
 * Hosts a two-page ViewPager (a home fragment and a personal fragment) under a custom two-tab bar,
 * and runs the app's startup checks. It overrides BaseActivity hooks: initView installs the pager
 * adapter, initListener wires tab clicks and page changes, and selectTab restyles the tabs and
 * toolbar title. onClick and the page listener share the tabClicked flag so that each tab switch
 * is tracked once. initData shows the privacy dialog according to local and online settings,
 * clears or refreshes login state, schedules a once-a-day popup, loads launch configs, and posts
 * push-registration and order requests when an access token exists.
 */
package cn.lannoro.lib_code.activity;

import app.seltevo.util.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.main.App;
import app.dialog.PrivacyDialog;
import app.seltevo.util.DeviceUtils;
import app.seltevo.util.EventTracker;
import app.module.home.callback.AppConfigCallback;
import app.module.home.callback.LoginStateCallback;
import app.home.view.HomeFragment;
import app.home.view.PersonalFragment;
import app.home.tabs.FragmentTabAdapter;
import cn.lannoro.lib_code.bean.PrivacyStatusBean;
import cn.lannoro.lib_public.base.activity.BaseActivity;

import com.google.gson.Gson;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.velviria.lib_code.R;
import com.umeng.message.PushAgent;

import kotlin.jvm.internal.Intrinsics;

import lib.config.app.AppConfig;
import lib.config.app.AppConfigManager;
import lib.config.app.LaunchCallback;
import app.pay.request.PayRequestFactory;
import app.login.LogoutListener;
import lib.sdk.launch.manager.LaunchConfigManager;
import app.login.request.IgnoreCallback;
import app.login.request.NoOpCallback;
import f.l.f.a.session.LoginRouter;
import f.l.f.a.session.LoginSession;

import service.core.params.ChannelUtils;
import service.core.params.OnlineParams;
import service.core.popup.task.PopupManager;
import service.core.popup.task.PopupTask;
import sdk.core.util.ActivityChecker;
import sdk.core.log.SdkDebugSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class MainActivity extends BaseActivity {
    /**
     * Adapter over the two fragments, created in initView.
     */
    public FragmentTabAdapter pagerAdapter;
    /**
     * Time of the first press in a pending back-to-exit sequence, or 0 when none is pending.
     */
    public long lastBackPressTime;
    /**
     * Set only while onClick switches pages, so onPageSelected skips its own tracking event for
     * that switch.
     */
    public boolean tabClicked;
    /**
     * Maps a view id to the View found for it, created lazily by findCachedView.
     */
    public HashMap viewCache;

    /**
     * Highlights the chosen tab's icon and label and dims the other. Index 0 is the first page and
     * 1 the second. Any other index returns before the title is touched.
     */
    public final void selectTab(int index) {
        String title;
        if (index == 0) {
            ((ImageView) findCachedView(R.id.mainActivityTabFoundIcon)).setImageResource(R.mipmap.home_on_icon);
            ((TextView) findCachedView(R.id.mainActivityTabFoundTv)).setTextColor(getResources().getColor(R.color.colorMainBtnBg));
            ((ImageView) findCachedView(R.id.mainActivityTabMyIcon)).setImageResource(R.mipmap.my_off_icon);
            ((TextView) findCachedView(R.id.mainActivityTabMyTv)).setTextColor(getResources().getColor(R.color.colorThreeText));
            title = "发现";
        } else if (index == 1) {
            ((ImageView) findCachedView(R.id.mainActivityTabFoundIcon)).setImageResource(R.mipmap.home_off_icon);
            ((TextView) findCachedView(R.id.mainActivityTabFoundTv)).setTextColor(getResources().getColor(R.color.colorThreeText));
            ((ImageView) findCachedView(R.id.mainActivityTabMyIcon)).setImageResource(R.mipmap.my_on_icon);
            ((TextView) findCachedView(R.id.mainActivityTabMyTv)).setTextColor(getResources().getColor(R.color.colorMainBtnBg));
            title = "我的";
        } else {
            return;
        }
        setToolbarTitle(title);
    }

    @Override
    public void checkLeftBtn(ImageView imageView) {
        // The button keeps its space but is hidden.
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void checkToolbarTitle(TextView textView) {
        // Matches the title that selectTab(0) sets, since page 0 is shown first.
        textView.setText("发现");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public void initData() {
        // Any exception in the privacy step is only logged, so the login and config work below
        // still runs.
        try {
            // For example, channel "abc" and device tag "x1" give "abc-x1", which is matched
            // against the online lists below.
            String channelTag = ChannelUtils.getChannel(App.getInstance()) + "-" + DeviceUtils.getDeviceTag(App.getInstance());
            Log.e("日志", channelTag);
            // The dialog is considered only while the local privacyStatus flag is false or absent;
            // once it is true, nothing here runs.
            if (!getSharedPreferences("spName", Context.MODE_PRIVATE).getBoolean("privacyStatus", false)) {
                PrivacyDialog privacyDialog = new PrivacyDialog();
                String onlineValue = OnlineParams.getInstance().getString(App.getInstance(), "privacyStatus", "");
                privacyDialog.setCancelable(true);
                privacyDialog.isMandatory = false;
                // This channel makes the dialog mandatory while no online privacy config exists
                if (ChannelUtils.getChannel(App.getInstance()).equals("seltevo_qq")) {
                    if (onlineValue.length() == 0) {
                        privacyDialog.setCancelable(false);
                        privacyDialog.isMandatory = true;
                    }
                }
                // With no online value the dialog is always shown, and it is cancelable unless the
                // channel rule above applied.
                if (onlineValue.length() == 0) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    privacyDialog.show(supportFragmentManager, "");
                } else {
                    // A JSON value that fails to parse, or lists that are null, throw here and end
                    // in the catch below.
                    PrivacyStatusBean privacyStatusBean = new Gson().fromJson(onlineValue, PrivacyStatusBean.class);
                    if (privacyStatusBean.getEnableCancelExit().contains(channelTag) || privacyStatusBean.getHideDialog().contains("all")) {
                        privacyDialog.setCancelable(false);
                        privacyDialog.isMandatory = true;
                    }
                    // For example, hideDialog ["all"] marks the dialog mandatory above but then
                    // skips showing it.
                    if (!privacyStatusBean.getHideDialog().contains(channelTag) && !privacyStatusBean.getHideDialog().contains("all")) {
                        privacyDialog.show(getSupportFragmentManager(), "");
                    }
                }
            }
        } catch (Exception e) {
            SdkDebugSettings.log("日志", e.getLocalizedMessage());
        }

        // A stored login key means a pending logout; otherwise refresh an expired token
        LoginSession instance = LoginSession.getInstance();
        Context applicationContext = getApplicationContext();
        LoginSession.Callback callback = new LoginStateCallback(this);
        if (!TextUtils.isEmpty(applicationContext.getSharedPreferences("talvavan_login_db_we", Context.MODE_PRIVATE)
                .getString("talvavan_login_login_key", ""))) {
            // Reports a logged-out state before clearing the key.
            callback.onResult(false);
            // commit() writes synchronously, so the key is already empty when the method
            // continues, and a later launch skips this branch.
            applicationContext.getSharedPreferences("talvavan_login_db_we", Context.MODE_PRIVATE).edit()
                    .putString("talvavan_login_login_key", "").commit();
        } else if (instance.hasLoginData() && !instance.isTokenValid()) {
            LoginRouter loginRouter = instance.router;
            if (loginRouter != null) {
                loginRouter.refreshToken(applicationContext, instance.tokenModel.getAccessToken(), instance.tokenModel.getRefreshToken(), callback);
            }
        }

        LoginSession session = LoginSession.getInstance();
        LoginSession.Callback logoutListener = LogoutListener.INSTANCE;
        // LogoutListener gets true for a valid token and false with no login data. An expired
        // token is passed to the refresh instead.
        if (session.hasLoginData()) {
            if (!session.isTokenValid()) {
                LoginRouter loginRouter = session.router;
                if (loginRouter != null) {
                    loginRouter.refreshToken(this, session.tokenModel.getAccessToken(), session.tokenModel.getRefreshToken(), logoutListener);
                }
            } else {
                logoutListener.onResult(true);
            }
        } else {
            logoutListener.onResult(false);
        }

        AppConfigManager configManager = AppConfigManager.Holder.INSTANCE;
        AppConfigCallback configCallback = AppConfigCallback.INSTANCE;
        // Duration 1 is Toast.LENGTH_LONG; without an app config all the remaining startup work is
        // skipped.
        if (configManager.appConfig == null) {
            Toast.makeText(this, "请设置应用参数", 1).show();
        } else {
            PopupManager popupManager = PopupManager.getInstance();
            AppConfig appConfig = configManager.appConfig;
            String appId = appConfig.appId;
            boolean enabled = appConfig.enabled;
            // Runs at most once a day unless forced, after a random delay of 1-5 seconds
            if (!ActivityChecker.getString(this, "SP_DATE", "").equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) || popupManager.forceShow) {
                // Math.random()*5 lies in [0,5) and truncates to 0–4, so the delay is 1–5 s; for
                // example, 0.73 gives 3.65, which becomes 3+1 = 4, posted after 4000 ms.
                int delaySeconds = (int) (Math.random() * 5.0) + 1;
                // new Handler() binds to the calling thread's Looper, which here is the activity's
                // main thread.
                new Handler().postDelayed(new PopupTask(popupManager, this, appId, enabled), delaySeconds * 1000);
            }
            OnlineParams.getInstance().requestParams(this, configManager.appConfig.appId, configCallback);
            if (configManager.launchEnabled) {
                LaunchConfigManager launchManager = LaunchConfigManager.getInstance();
                // Loads type 1 without a listener and preloads it, then loads type 2 with a
                // callback that receives the manager and this activity.
                launchManager.load((Activity) this, 1, false, (LaunchConfigManager.Listener) null);
                launchManager.preload(this, 1, null);
                launchManager.load(this, 2, false, new LaunchCallback(configManager, launchManager, this));
            }

            NoOpCallback noOpCallback = new NoOpCallback();
            String pushUrl = PayRequestFactory.buildUrl("/auth/push/collect");
            PostRequest postRequest = new PostRequest<>(pushUrl);
            // The headers are built from the app id, the HTTP method name and the same path used
            // for the URL, so the two paths must stay identical.
            postRequest.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(), postRequest.getMethod().toString(), "/auth/push/collect"));
            String registrationId = PushAgent.getInstance(this).getRegistrationId();
            String accessToken = LoginSession.getInstance().getAccessToken();
            // The request is sent only when both the access token and the push registration id are
            // non-empty; otherwise it is built but never executed.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(registrationId)) {
                postRequest.headers("access_token", accessToken);
                postRequest.cacheMode(CacheMode.VALID_FOR_TODAY);
                postRequest.params("push_type", "umeng");
                postRequest.params("token", registrationId);
                postRequest.params("device_name", Build.MODEL);
                postRequest.cacheTime(2L);
                postRequest.execute(noOpCallback);
            }

            IgnoreCallback ignoreCallback = new IgnoreCallback();
            String orderUrl = PayRequestFactory.buildUrl("/auth/order");
            PostRequest orderRequest = new PostRequest<>(orderUrl);
            orderRequest.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(), orderRequest.getMethod().toString(), "/auth/order"));
            String orderAccessToken = LoginSession.getInstance().getAccessToken();
            // Unlike the push request, this one needs only an access token.
            if (!TextUtils.isEmpty(orderAccessToken)) {
                orderRequest.headers("access_token", orderAccessToken);
                orderRequest.cacheMode(CacheMode.VALID_FOR_TODAY);
                orderRequest.cacheTime(2L);
                orderRequest.execute(ignoreCallback);
            }
        }
    }

    /**
     * The first lookup of an id calls findViewById and stores the result, and later lookups return
     * the stored view. A null result is stored too, but reads as a miss, so a missing id is
     * searched again on each call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void initListener() {
        ((LinearLayout) findCachedView(R.id.mainActivityTabFound)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.mainActivityTabMy)).setOnClickListener(this);
        ((ViewPager) findCachedView(R.id.mainContent)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes are tracked here; tab clicks were already tracked in onClick
                if (position != 0) {
                    // Page indices other than 0 and 1 track nothing and reach selectTab, which
                    // ignores them.
                    if (position == 1 && !MainActivity.this.tabClicked) {
                        EventTracker.trackEvent("v100_my_tab");
                    }
                } else if (!MainActivity.this.tabClicked) {
                    EventTracker.trackEvent("v100_faxian_tab");
                }
                MainActivity activity = MainActivity.this;
                // Cleared after every selection so that later swipes are tracked again.
                activity.tabClicked = false;
                activity.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    @Override
    public void initToolbar() {
        // The completion handler here is PrivacyStatusCallback. The app id comes from a different
        // AppConfig class than the imported one.
        OnlineParams.getInstance().requestParams(App.getInstance(), app.lib.common.config.AppConfig.APP_ID, new PrivacyStatusCallback());
    }

    @Override
    public void initView() {
        List arrayList = new ArrayList<>();
        // List order fixes the page indices: 0 is the home fragment and 1 the personal one,
        // matching selectTab and onClick.
        arrayList.add(new HomeFragment());
        arrayList.add(new PersonalFragment());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.pagerAdapter = new FragmentTabAdapter(supportFragmentManager, 1, arrayList, null, 8);
        ViewPager viewPager = (ViewPager) findCachedView(R.id.mainContent);
        viewPager.setAdapter(this.pagerAdapter);
    }

    // Exits only when back is pressed twice within one second
    @Override
    public void onBackPressed() {
        String logMessage;
        long currentTimeMillis = System.currentTimeMillis();
        String exitHint = "再次点击返回退出";
        // Trace: a press at 10000 ms stores 10000 and shows the hint. A press at 10600 ms gives a
        // 600 ms gap, under 1000, so the time is reset and the activity finishes. A press at 11500
        // ms instead gives a 1500 ms gap, which stores a new start time and shows the hint again.
        if (this.lastBackPressTime == 0L) {
            this.lastBackPressTime = currentTimeMillis;
            if (exitHint.length() != 0) {
                ToastUtils.showToast(exitHint);
            }
            logMessage = "执行if";
        } else if (currentTimeMillis - this.lastBackPressTime < 1000L) {
            this.lastBackPressTime = 0L;
            finish();
            logMessage = "执行else";
        } else {
            this.lastBackPressTime = System.currentTimeMillis();
            if (exitHint.length() != 0) {
                ToastUtils.showToast(exitHint);
            }
            logMessage = new StringBuilder().append("时间没到:").append(System.currentTimeMillis() - this.lastBackPressTime).toString();
        }
        Log.e("日志", logMessage);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Intrinsics.areEqual is a null-safe equals. Each branch tracks its own event and sets
        // tabClicked first, because setCurrentItem to a different page calls onPageSelected before
        // returning.
        if (Intrinsics.areEqual(view, (LinearLayout) findCachedView(R.id.mainActivityTabMy))) {
            EventTracker.trackEvent("v100_my_tab");
            this.tabClicked = true;
            selectTab(1);
            ((ViewPager) findCachedView(R.id.mainContent)).setCurrentItem(1);
            // A tap on the page already shown selects none, so the flag is cleared here too.
            this.tabClicked = false;
        } else if (Intrinsics.areEqual(view, (LinearLayout) findCachedView(R.id.mainActivityTabFound))) {
            EventTracker.trackEvent("v100_faxian_tab");
            this.tabClicked = true;
            selectTab(0);
            ((ViewPager) findCachedView(R.id.mainContent)).setCurrentItem(0);
            // A tap on the page already shown selects none, so the flag is cleared here too.
            this.tabClicked = false;
        }
    }
}
