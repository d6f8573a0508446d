/*
 * Shows a psychology test product by id, loads its detail and a two-item recommendation list, and
 * lets the user pay for it. initData sends productId as product_id, so it relies on initToolbar
 * having stored the id from the launch bundle. All view lookups go through findCachedView, which
 * keeps found views in viewCache. A successful pay dialog result stores orderId and starts the
 * payment SDK's shared instance, with this activity as the PayStatusCallback. onResume asks that
 * instance to check payment status, and onPaySuccess opens QuestionActivity with the product id
 * and order id.
 */
package cn.lannoro.lib_code.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannoro.lib_code.bean.ProductDetailBean;
import cn.lannoro.lib_public.base.activity.BaseActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.singlepay.MMCV3Pay;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.velviria.lib_code.R;

import app.network.LoadingCallback;
import app.module.code.callback.PayConfigHolder;
import app.network.PayResultListener;
import app.network.ProductDetailCallback;
import app.network.EventCallback;
import app.home.callback.PayDialog;
import app.paging.ResponseHandler;
import app.home.adapter.DetailImageAdapter;
import app.home.adapter.RecommendAdapter;
import app.main.App;
import app.config.ApiUrls;
import app.dialog.LoadingDialog;
import app.seltevo.util.ActivityNavigator;
import app.seltevo.util.DeviceUtils;
import app.seltevo.util.EventTracker;
import f.l.f.a.session.LoginSession;
import pay.fragment.PayStatusCallback;
import sdk.base.config.SdkConfig;
import sdk.core.log.SdkDebugSettings;
import support.chat.client.entry.ChatLauncher;

import java.util.HashMap;

import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心理测评详情
 */
public final class PsychologyDetailActivity extends BaseActivity implements PayStatusCallback {
    /**
     * Holds an empty string until initToolbar copies it from the intent bundle, so the detail
     * request sends an empty product_id when no bundle was passed.
     */
    public String productId = "";
    /**
     * Set from the order_id in a successful pay dialog result, even when that value is empty, and
     * passed on by onPaySuccess to QuestionActivity.
     */
    public String orderId = "";
    /**
     * While this is null the buy button shows a not-loaded toast and stops; otherwise it is handed
     * to the pay dialog.
     */
    public ProductDetailBean product;


    public RecommendAdapter recommendAdapter;
    public DetailImageAdapter imageAdapter;
    public LoadingDialog loadingDialog;
    /**
     * Maps a view id to the View found for it, with raw types, so findCachedView casts each value
     * back; it is created on first lookup.
     */
    public HashMap viewCache;

    @Override
    public int getContentLayoutId() {
        return R.layout.psychology_detail_activity;
    }

    @Override
    public void checkToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText(getString(R.string.psydesc_activity_toolbar_title));
    }

    @Override
    public void initToolbar() {
        // A missing key falls back to an empty string, and a null bundle leaves the field
        // unchanged.
        Bundle bundle = getIntentBundle();
        //检查数据
        if(bundle!=null) {
            productId = bundle.getString("productId", "");
        }
    }

    @Override
    public void initView() {
        recommendAdapter = new RecommendAdapter();
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the layout manager measure its children, so the list can size itself
        // to its content.
        lm.setAutoMeasureEnabled(true);
        ((RecyclerView) findCachedView(R.id.psyDescRecommendList)).setLayoutManager(lm);
        ((RecyclerView) findCachedView(R.id.psyDescRecommendList)).setHasFixedSize(true);
        ((RecyclerView) findCachedView(R.id.psyDescRecommendList)).setAdapter(recommendAdapter);

        // The image list gets the same vertical, fixed-size setup, and in both lists the adapter
        // is attached last.
        imageAdapter = new DetailImageAdapter();
        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        imageLayoutManager.setAutoMeasureEnabled(true);
        ((RecyclerView) findCachedView(R.id.psyDescImgList)).setHasFixedSize(true);
        ((RecyclerView) findCachedView(R.id.psyDescImgList)).setLayoutManager(imageLayoutManager);
        ((RecyclerView) findCachedView(R.id.psyDescImgList)).setAdapter(imageAdapter);
    }

    @Override
    public void initData() {
        // The loading dialog is shown under an empty tag before either request is sent.
        loadingDialog = new LoadingDialog();
        if (loadingDialog != null) {
            FragmentManager fm = getSupportFragmentManager();
            loadingDialog.show(fm, "");
        }
        ResponseHandler handler = new ResponseHandler(this);
        // With REQUEST_FAILED_READ_CACHE the network is tried first and the cached response is
        // used only if the request fails.
        new GetRequest(ApiUrls.tzxlDetailUrl)
                .params("product_id", productId)
                .params("channel", "")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheTime(2L)
                .execute(new ProductDetailCallback(handler));
        ResponseHandler handler2 = new ResponseHandler(this);
        // Asks for two recommendations and sets no cache mode; each request gets its own
        // ResponseHandler bound to this activity.
        new GetRequest(ApiUrls.tzxlRecommendUrl)
                .params("channel", "")
                .params("size", 2)
                .execute(new EventCallback(handler2));
    }

    @Override
    public void initListener() {
        ((TextView) findCachedView(R.id.psyDescBuyBtn)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.psyDescServiceLL)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.psyDescBackHomeLL)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.psyDescTabOne)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.psyDescTabTwo)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.psyDescOrderBtn)).setOnClickListener(this);

        ((NestedScrollView) findCachedView(R.id.psyDescContentScroll)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                SdkDebugSettings.log("日志","到达终点,当前的值为："+(findCachedView(R.id.psyDescRecommendList).getY()-(int) (600 / getResources().getDisplayMetrics().density + 0.5f))+","+scrollY+","+((findCachedView(R.id.psyDescRecommendList).getY()-(int) (600 / getResources().getDisplayMetrics().density + 0.5f))-scrollY));
                // The target is the recommend list's Y minus (int)(600 / density + 0.5). Example:
                // at density 3 that is (int)200.5 = 200, so with the list at Y 1500 the offset is
                // 1300, and the second tab is selected once 1300 - scrollY <= 452, that is, from
                // scrollY 848 on; below that the first tab is selected.
                if(((findCachedView(R.id.psyDescRecommendList).getY()-(int) (600 / getResources().getDisplayMetrics().density + 0.5f)))-scrollY<=452){
                    SdkDebugSettings.log("日志","到达终点,当前的值为："+scrollY+",终点的值："+findCachedView(R.id.psyDescRecommendList).getY());
                    selectTab(1);
                }else{
                    selectTab(0);
                    SdkDebugSettings.log("日志","你好"+findCachedView(R.id.psyDescRecommendList).getY());
                }
            }
        });
    }

    @Override
    public View findCachedView(int id) {
        // A null lookup result is stored as well, but get then returns null again, so an id that
        // is not in the layout is searched on every call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Branches compare by identity with the cached View, which is the same instance the
        // listener was registered on in initListener.
        if (v == findCachedView(R.id.psyDescBuyBtn)) {
            if (product == null) {
                Toast.makeText(getApplicationContext(), "数据尚未加载完成", Toast.LENGTH_SHORT).show();
                return;
            }

            EventTracker.trackEvent("v100_faxian_seltevo_goumai");
            PayDialog dialog = new PayDialog();
            dialog.product = product;
            // Taken from the intentValueKey bundle extra, not from the productId field that
            // initToolbar filled.
            dialog.productId = getIntent().getBundleExtra("intentValueKey").getString("productId", "");
            dialog.callback = new PayDialog.PayCallback(){
                @Override public void onResult(boolean success, String result, MMCV3Pay.PayWay payType) {
                    if (success) {
                        JSONObject json;
                        try {
                            // A result that is not valid JSON is rethrown as a RuntimeException
                            // rather than shown as a failed order.
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        String orderId = json.optString("order_id", "");
                        PsychologyDetailActivity.this.orderId = orderId;
                        // An empty order id stops here with a toast, so no payment starts without
                        // an order.
                        if (orderId.length() == 0) {
                            Toast.makeText(PsychologyDetailActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String productId = getIntent().getBundleExtra("intentValueKey").getString("productId", "");

                        PayStatusCallback listener = PsychologyDetailActivity.this;
                        Activity activity = PsychologyDetailActivity.this;
                        WebIntentParams webParams = new WebIntentParams();
                        webParams.mProductId = "2069";
                        // Pairs the fixed product code with the new order id, and a user id is
                        // added only when the login session reports a logged-in user.
                        PayParams payParams = PayParams.genPayParams("2069", orderId);
                        payParams.setAppId("YOUR_PAY_APP_ID");
                        if (LoginSession.getInstance().isLoggedIn()) {
                            payParams.setUserId(LoginSession.getInstance().getUserId());
                        }
                        int couponSwitch;
                        if (!TextUtils.isEmpty("")) {
                            try {
                                couponSwitch = Integer.parseInt("");
                            } catch (Exception e) {
                                couponSwitch = 1;
                            }
                        } else {
                            couponSwitch = 1;
                        }
                        // Coupon fields are set only when the switch is 1 and both the business id
                        // and the user id in webParams are non-empty; the rule comes from
                        // webParams.ruleId.
                        if (couponSwitch == 1 && !TextUtils.isEmpty(webParams.bussinessId)
                                && !TextUtils.isEmpty(webParams.userId)) {
                            payParams.setUseCoupon(true);
                            payParams.setCouponAppId(webParams.bussinessId);
                            payParams.setCouponRule(webParams.ruleId);
                            payParams.setCouponExtend("");
                            payParams.setCouponExtend2("");
                        }
                        // The shared config holder gets an SdkConfig on first use before the
                        // payment call.
                        if (PayConfigHolder.sdkConfig == null) {
                            PayConfigHolder.sdkConfig = new SdkConfig();
                        }
                        // No payment is started for an activity that is already finishing.
                        if (!activity.isFinishing()) {
                            // The shared instance keeps this activity and the listener while it
                            // asks for the channels, orders and launches the payment.
                            MMCV3Pay.InstanceHolder.instance.pay(activity, payParams, payType, new PayResultListener(activity, listener));
                        }
                    } else {
                        // The dialog's unsuccessful result also shows the order-failed toast.
                        Toast.makeText(PsychologyDetailActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            FragmentManager fragmentManager = getSupportFragmentManager();
             String TAG = "";
            dialog.show(fragmentManager,TAG);
        } else if (v == findCachedView(R.id.psyDescServiceLL)) {
            EventTracker.trackEvent("v100_faxian_seltevo_kefu");
            ChatLauncher.open(this);
        } else if (v == findCachedView(R.id.psyDescBackHomeLL)) {
            EventTracker.trackEvent("v100_faxian_seltevo_shouye");
            // finish() is called before MainActivity is started, so this screen does not stay on
            // the back stack.
            finish();

            ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, this, MainActivity.class, null, 0, 12);
        } else if (v == findCachedView(R.id.psyDescOrderBtn)) {
            EventTracker.trackEvent("v100_faxian_seltevo_dingdan");
            // Opens the order list with no bundle and leaves this screen open.
            ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, this, OrderListActivity.class, null, 0, 12);
        } else if (v == findCachedView(R.id.psyDescTabOne)) {
            EventTracker.trackEvent("v100_faxian_seltevo_intro");
            // Highlights the first tab, scrolls to the image list's Y and collapses the app bar so
            // the content sits under the tab row.
            selectTab(0);
            ((NestedScrollView) findCachedView(R.id.psyDescContentScroll)).scrollTo(0,(int)findCachedView(R.id.psyDescImgList).getY());
            ((AppBarLayout) findCachedView(R.id.psyDescHead)).setExpanded(false);
        } else if (v == findCachedView(R.id.psyDescTabTwo)) {
            EventTracker.trackEvent("v100_faxian_seltevo_tuijian");
            // Same as the first tab, but the target is the recommend list's Y.
            selectTab(1);
            ((NestedScrollView) findCachedView(R.id.psyDescContentScroll)).scrollTo(0,(int) findCachedView(R.id.psyDescRecommendList).getY());
            ((AppBarLayout) findCachedView(R.id.psyDescHead)).setExpanded(false);
        }
    }

    /**
     * 0 selects the first tab and any other value selects the second: the chosen label turns bold
     * and takes color333 with its indicator visible, while the other label resets to the default
     * typeface, colorThreeText and a hidden indicator.
     */
    public final void selectTab(int i) {
        if (i == 0 ) {
            ((TextView) this.findCachedView(R.id.psyDescTabOneTv)).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView) this.findCachedView(R.id.psyDescTabOneTv)).setTextColor(this.getResources().getColor(R.color.color333));
            View indicator = this.findCachedView(R.id.psyDescTabOneIndicator);
            indicator.setVisibility(View.VISIBLE);
            ((TextView) this.findCachedView(R.id.psyDescTabTwoTv)).setTypeface(Typeface.DEFAULT);
            ((TextView) this.findCachedView(R.id.psyDescTabTwoTv)).setTextColor(this.getResources().getColor(R.color.colorThreeText));
            indicator = this.findCachedView(R.id.psyDescTabTwoIndicator);
            indicator.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) this.findCachedView(R.id.psyDescTabOneTv)).setTypeface(Typeface.DEFAULT);
            ((TextView) this.findCachedView(R.id.psyDescTabOneTv)).setTextColor(this.getResources().getColor(R.color.colorThreeText));
            View indicator = this.findCachedView(R.id.psyDescTabOneIndicator);
            indicator.setVisibility(View.INVISIBLE);
            ((TextView) this.findCachedView(R.id.psyDescTabTwoTv)).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView) this.findCachedView(R.id.psyDescTabTwoTv)).setTextColor(this.getResources().getColor(R.color.color333));
            indicator = this.findCachedView(R.id.psyDescTabTwoIndicator);
            indicator.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks the shared payment instance to check payment status on every resume, including the
        // first.
        MMCV3Pay.InstanceHolder.instance.checkPayStatus();
    }

    @Override public void onPaySuccess() {
        // On success the order list is requested for this device, and QuestionActivity is opened
        // with productId, orderId and intentTitle from the intentValueKey extra; productId has no
        // default here, so a missing key gives null.
        EventTracker.trackEvent("v100_faxian_seltevo_goumai_ok");
        ResponseHandler handler1 = new ResponseHandler(this);
        new GetRequest(ApiUrls.ordersListUrl)
                .params("mmc_devicesn", DeviceUtils.getDeviceId(App.getInstance()))
                .execute(new LoadingCallback(handler1));
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        bundle.putString("productId", this.getIntent().getBundleExtra("intentValueKey").getString("productId"));
        bundle.putString("orderId", this.orderId);
        bundle.putString("intentTitle", this.getIntent().getBundleExtra("intentValueKey").getString("intentTitle",""));
        ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, this, QuestionActivity.class, bundle, 0, 8);
    }

    @Override public void onPayCancel() {
        // A cancelled payment is only tracked, and the user stays on this screen.
        EventTracker.trackEvent("v100_faxian_seltevo_goumai_cancle");
    }

    @Override public void onPayFailed() {
        // A failed payment only shows a toast, and orderId keeps its last value.
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
    }

}
