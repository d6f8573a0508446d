/*
 * Personal-centre screen that shows login state and routes taps to web pages, chat, the order
 * list, login and logout. One shared click listener tells the tapped view apart by comparing it
 * with views fetched through findCachedView. That method fills an id-to-view map on demand, and
 * onDestroyView and releaseResources clear it. updateLoginState rebuilds the header and button
 * visibility from the LoginSession singleton. It runs on every resume, after login finishes and
 * after logout. A finished one-key login also sends an order-sync request.
 */
package app.home.view;

import app.seltevo.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.lannoro.lib_code.activity.OrderListActivity;
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.velviria.lib_code.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import app.main.App;
import app.config.ApiUrls;
import app.dialog.LoadingDialog;
import app.dialog.LoginDialog;
import app.ui.dialog.base.BaseDialog;
import app.ui.fragment.base.BaseFragment;
import app.seltevo.util.ActivityNavigator;
import app.seltevo.util.DeviceUtils;
import app.seltevo.util.EventTracker;
import app.network.ToggleCallback;
import app.paging.ResponseHandler;
import app.login.callback.LoginManager;
import f.l.f.a.session.LoginSession;
import app.login.LoginStatusListener;
import app.login.OneKeyLoginDialog;
import sdk.base.util.ViewClickListener;
import support.chat.client.entry.ChatLauncher;

import java.util.HashMap;

import oms.mmc.web.WebIntentParams;

/**
 * 个人中心
 */
public final class PersonalFragment extends BaseFragment {

    /**
     * A single instance serves every registered view; onViewClick dispatches on view identity.
     */
    public final PersonalClickListener clickListener = new PersonalClickListener();
    /**
     * Created in initData. It is shown during one-key login and dismissed from the login
     * listener's onMessage.
     */
    public LoadingDialog loginDialog;
    /**
     * Lazily created map from Integer view id to View. Clearing it on view teardown makes later
     * lookups search the new hierarchy instead of returning detached views.
     */
    public HashMap viewCache;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        loginDialog = new LoadingDialog();
    }

    /**
     * Needs the view to exist: findCachedView returns null before getView() is available, and the
     * setOnClickListener call would then throw.
     */
    @Override
    public void initListener() {
        ((TextView) findCachedView(R.id.pfServiceContractTv)).setOnClickListener(clickListener);
        ((TextView) findCachedView(R.id.pfServerTv)).setOnClickListener(clickListener);
        ((TextView) findCachedView(R.id.pfPrivacyPolicyTv)).setOnClickListener(clickListener);
        ((TextView) findCachedView(R.id.pfOrder)).setOnClickListener(clickListener);
        ((Button) findCachedView(R.id.btnLogin)).setOnClickListener(clickListener);
        ((TextView) findCachedView(R.id.tvExit)).setOnClickListener(clickListener);
        ((TextView) findCachedView(R.id.pfAssistantTv)).setOnClickListener(clickListener);
    }

    @SuppressLint("")
    public final void updateLoginState() {
        LoginSession loginSession = LoginSession.getInstance();
        // There are three outcomes. Logged in with user info shows the phone number and an exit
        // button. Logged in without user info leaves the views untouched. Logged out shows the
        // app-name welcome and the login button.
        if (loginSession.isLoggedIn()) {
            TalvavanUserInFo userInfo = loginSession.userInfo;
            if (userInfo != null) {
                ((TextView) findCachedView(R.id.pfUserName)).setText("" + userInfo.getPhone());
                ((TextView) findCachedView(R.id.pfWelcome)).setText(getString(R.string.personal_fragment_welcome));
                findCachedView(R.id.btnLogin).setVisibility(View.GONE);
                findCachedView(R.id.tvExit).setVisibility(View.VISIBLE);
                return;
            }
            // Logged in but userInfo is null: the header keeps whatever it showed before.
            return;
        }
        ((TextView) findCachedView(R.id.pfUserName)).setText(getString(R.string.personal_fragment_welcome_title) + getString(R.string.app_name));
        ((TextView) findCachedView(R.id.pfWelcome)).setText(getString(R.string.personal_fragment_welcome_no_login));
        findCachedView(R.id.btnLogin).setVisibility(View.VISIBLE);
        findCachedView(R.id.tvExit).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Copied to a local before the null check, as in releaseResources.
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Caches views by id so repeated lookups skip findViewById.
    public View findCachedView(int id) {
        // A miss asks the current root view. An id with no matching view stores null, so it is
        // looked up again on every call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Returns before touching the map, so a call made before the view exists caches
                // nothing.
                return null;
            }
            view = root.findViewById(id);
            // The int id is boxed to an Integer key, matching the boxed key used by get above.
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here makes the header match any login or logout that happened while the
        // fragment was paused.
        updateLoginState();
    }

    private final class PersonalClickListener extends ViewClickListener {
        @Override
        public void onViewClick(View view) {
            // Each branch re-fetches the candidate view from the cache and compares references, so
            // a view is only matched while the cache is filled from the current hierarchy.
            if (view == findCachedView(R.id.pfServiceContractTv)) {
                EventTracker.trackEvent();
                Context context = getContext();
                String appName = getString(R.string.app_name);
                // With no attached context the tap is tracked but no page opens.
                if (context != null) {
                    WebIntentParams params = new WebIntentParams();
                    // Fixed web-page parameters; the privacy branch differs only in the URL.
                    params.mUrl = "https://web.example/serve";
                    params.mProductId = "10091";
                    params.mTitle = appName;
                    params.mChannel = "app_az_2069";
                    params.mAppSpell = "";
                    params.isgm = false;
                    SeltevoWebBrowerActivity.launch(context, params);
                    return;
                }
                return;
            } else if (view == findCachedView(R.id.pfServerTv)) {
                EventTracker.trackEvent();
                ChatLauncher.open(getContext());
                return;
            } else if (view == findCachedView(R.id.pfPrivacyPolicyTv)) {
                EventTracker.trackEvent();
                Context context = getContext();
                String appName = getString(R.string.app_name);
                if (context != null) {
                    WebIntentParams params2 = new WebIntentParams();
                    params2.mUrl = "https://web.example/privacy";
                    params2.mProductId = "10091";
                    params2.mTitle = appName;
                    params2.mChannel = "app_az_2069";
                    params2.mAppSpell = "";
                    params2.isgm = false;
                    SeltevoWebBrowerActivity.launch(context, params2);
                    return;
                }
                return;
            } else if (view == findCachedView(R.id.pfOrder)) {
                EventTracker.trackEvent();
                ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, getContext(), OrderListActivity.class, null, 0, 12);
                return;
            } else if (view == findCachedView(R.id.pfWelcome)) {
                BaseDialog loginDialog = new LoginDialog();
                FragmentManager fragmentManager = getChildFragmentManager();
                loginDialog.show(fragmentManager, "login");
                return;
            } else if (view == findCachedView(R.id.btnLogin)) {
                EventTracker.trackEvent();
                if (loginDialog != null) {
                    FragmentManager fm = getChildFragmentManager();
                    loginDialog.show(fm, "");
                }
                OneKeyLoginDialog.INSTANCE.show(getActivity(), new LoginStatusListener() {
                    @Override
                    public void onMessage(String message) {
                        BaseDialog dialog = loginDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        updateLoginState();
                        String successText = getString(R.string.xl_login_success);
                        if (successText != null && successText.length() != 0) {
                            ToastUtils.showToast(successText);
                        }
                        ResponseHandler handler = new ResponseHandler(PersonalFragment.this);
                        Request request = new GetRequest(ApiUrls.ordersSyncUrl)
                                .params("mmc_devicesn", DeviceUtils.getDeviceId(App.getInstance()));
                        LoginSession session = LoginSession.getInstance();
                        request.params("user_id", session.getUserId()).execute(new ToggleCallback(handler));
                    }
                }, new LoginManager(), loginDialog);
            } else {
                if (view == findCachedView(R.id.pfAssistantTv)) {
                    EventTracker.trackEvent();
                    ChatLauncher.open(getContext());
                    return;
                } else if (view == findCachedView(R.id.tvExit)) {
                    EventTracker.trackEvent();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        LoginSession.getInstance().notifyLogout(activity);
                    }
                    updateLoginState();
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void releaseResources() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
