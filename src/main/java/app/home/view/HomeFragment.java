/*
 * Builds the home screen: initView attaches a horizontal and a vertical list to new adapters,
 * initData starts two ad loads and one GET request that each report to a fresh ResponseHandler
 * bound to this fragment, and initListener wires the banner and pull-to-refresh. Views are found
 * through a per-fragment id cache that is emptied when the view is destroyed or resources are
 * released. A banner click reads the currently selected entry's action, opening http(s) links in
 * the in-app browser and parsing anything else as JSON that selects a web page, product screen or
 * question screen. Refreshing reruns initData.
 */
package app.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.config.ApiUrls;
import app.ui.fragment.base.BaseFragment;
import app.seltevo.util.ActivityNavigator;
import app.seltevo.util.EventTracker;
import app.seltevo.util.ToastUtils;
import app.home.adapter.HotAdapter;
import app.home.adapter.RecommendAdapter;
import app.network.AdRepository;
import app.network.MainDataCallback;
import app.paging.ResponseHandler;

import cn.lannoro.lib_code.activity.PsychologyDetailActivity;
import cn.lannoro.lib_code.activity.QuestionActivity;
import cn.lannoro.lib_code.bean.MainBannerBean;
import cn.lannoro.lib_code.bean.MainDataBean;
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.velviria.lib_code.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;

import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

import sdk.core.log.SdkDebugSettings;

public final class HomeFragment extends BaseFragment {
    /**
     * Index of the banner page last reported as selected; banner clicks read this instead of the
     * click's position argument.
     */
    public int bannerIndex;
    /**
     * Clicks only fire the tracking event while this is null.
     */
    public List<? extends MainBannerBean> bannerList;
    /**
     * Lazily created id-to-view cache used by findCachedView; keys are boxed int ids.
     */
    public HashMap viewCache;
    public HotAdapter hotAdapter;
    public RecommendAdapter recommendAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void initView() {
        this.hotAdapter = new HotAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Hot items scroll sideways; the recommend list keeps LinearLayoutManager's default
        // vertical orientation.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        RecyclerView hotList = (RecyclerView) findCachedView(R.id.hfHotListRec);
        // findCachedView returns null before the view exists, so this check throws if initView
        // runs before the fragment's view is created.
        Intrinsics.checkNotNullExpressionValue(hotList, "hfHotListRec");
        hotList.setLayoutManager(linearLayoutManager);
        hotList.setAdapter(this.hotAdapter);
        this.recommendAdapter = new RecommendAdapter();
        // A second initView call replaces both adapters with new, empty ones.
        RecyclerView recommendList = (RecyclerView) findCachedView(R.id.hfRecommendListRec);
        Intrinsics.checkNotNullExpressionValue(recommendList, "hfRecommendListRec");
        recommendList.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendList.setAdapter(this.recommendAdapter);
    }

    @Override
    public void initData() {
        // Each of the three requests gets its own handler instance bound to this fragment.
        ResponseHandler responseHandler = new ResponseHandler(this);
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // A fragment with no activity throws NPE here before any request starts; the second
        // activity check can throw after the first ad load and the GET request have already been
        // sent.
        if (activity != null) {
            AdRepository.INSTANCE.loadAds(responseHandler, "homeBanner", activity);
            ResponseHandler responseHandler2 = new ResponseHandler(this);
            // free_limit=3 is sent as a request parameter, and cache mode and cache time are set
            // on the request before it executes.
            GetRequest<MainDataBean> getRequest = new GetRequest<MainDataBean>(ApiUrls.tzxlUrl).params("free_limit", 3).cacheMode(CacheMode.VALID_FOR_TODAY).cacheTime(2L);
            getRequest.execute(new MainDataCallback(responseHandler2));
            ResponseHandler responseHandler3 = new ResponseHandler(this);
            androidx.fragment.app.FragmentActivity activity2 = getActivity();
            if (activity2 != null) {
                AdRepository.INSTANCE.loadAds(responseHandler3, "homeProductClass", activity2);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the view hierarchy being torn down, so clearing forces later
        // lookups to search the next view.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for this id, otherwise searches getView() and caches the result;
     * with no root view it returns null and caches nothing. An id that is not found is stored as
     * null, so it is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void releaseResources() {
        // Empties the view cache just as onDestroyView does, so later lookups go back to the view
        // tree.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void initListener() {
        ((Banner) findCachedView(R.id.hfBanner)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored so the click handler knows which banner entry is on screen.
                HomeFragment.this.bannerIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        ((Banner) findCachedView(R.id.hfBanner)).setOnBannerListener(new OnBannerListener() {
            // The position argument is ignored and the entry is taken at bannerIndex, so an index
            // past the list's end throws and ends in the catch block's toast.
            @Override
            public final void OnBannerClick(int position) {
                EventTracker.trackEvent();
                try {
                    // With no banner data the click is only tracked.
                    if (HomeFragment.this.bannerList == null) {
                        return;
                    }
                    List<? extends MainBannerBean> list = HomeFragment.this.bannerList;
                    if (list == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // A null action makes this check throw NullPointerException, which the catch
                    // below turns into a toast.
                    String action = list.get(HomeFragment.this.bannerIndex).getAction();
                    Intrinsics.checkNotNullExpressionValue(action, "bannerList!!.get(bannerIndex).action");
                    if (!StringsKt.startsWith(action, "https://", false)) {
                        List<? extends MainBannerBean> list2 = HomeFragment.this.bannerList;
                        if (list2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String httpAction = list2.get(HomeFragment.this.bannerIndex).getAction();
                        Intrinsics.checkNotNullExpressionValue(httpAction, "bannerList!!.get(bannerIndex).action");
                        if (!StringsKt.startsWith(httpAction, "http://", false)) {
                            List<? extends MainBannerBean> list3 = HomeFragment.this.bannerList;
                            if (list3 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // banner actions that are not links hold a JSON description
                            String action2 = list3.get(HomeFragment.this.bannerIndex).getAction();
                            // Malformed JSON throws JSONException, handled by the same catch and
                            // toast.
                            JSONObject json = new JSONObject(action2);
                            String type = json.optString("type", "");
                            Intrinsics.checkNotNullExpressionValue(type, "type");
                            // A missing or empty type shows a toast; otherwise type web, product
                            // or xinLan picks the target, and any other type does nothing.
                            if (type.length() == 0) {
                                ToastUtils.showToast("功能尚未开放");
                                return;
                            }
                            String content = json.optString("content", "");
                            String title = json.optString("title", "");
                            SdkDebugSettings.log("", "" + content + "" + HomeFragment.this.bannerIndex);
                            if (type.equals("web")) {
                                Intrinsics.checkNotNullExpressionValue(content, "content");
                                if (!StringsKt.startsWith(content, "https://", false) && !StringsKt.startsWith(content, "http://", false)) {
                                    return;
                                }
                                // A null context drops the click silently.
                                Context context2 = HomeFragment.this.getContext();
                                if (context2 != null) {
                                    WebIntentParams webIntentParams = new WebIntentParams();
                                    webIntentParams.mChannel = "YOUR_CHANNEL_ID";
                                    webIntentParams.isgm = false;
                                    webIntentParams.mAppSpell = "";
                                    webIntentParams.mUrl = content;
                                    webIntentParams.mProductId = "YOUR_PRODUCT_ID";
                                    webIntentParams.mTitle = "";
                                    SeltevoWebBrowerActivity.launch(context2, webIntentParams);
                                }
                                return;
                            } else if (type.equals("product")) {
                                Intrinsics.checkNotNullExpressionValue(content, "content");
                                if (content.length() == 0) {
                                    ToastUtils.showToast("此版本不支持该产品");
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", content);
                                bundle.putString("intentTitle", title);
                                ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, HomeFragment.this.getContext(), PsychologyDetailActivity.class, bundle, 0, 8);
                            } else if (type.equals("xinLan")) {
                                // Reads the same content and title keys again and adds
                                // typeBol=true for the question screen.
                                String productId = json.optString("content", "");
                                String productTitle = json.optString("title", "");
                                Intrinsics.checkNotNullExpressionValue(productId, "productId");
                                if (productId.length() == 0) {
                                    ToastUtils.showToast("此版本不支持该产品");
                                    return;
                                }
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("productId", productId);
                                bundle2.putBoolean("typeBol", true);
                                bundle2.putString("intentTitle", productTitle);
                                ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, HomeFragment.this.getContext(), QuestionActivity.class, bundle2, 0, 8);
                            }
                            return;
                        }
                    }
                    // Reached only for http(s) actions, which are opened unchanged in the in-app
                    // browser; a null context drops the click.
                    Context context = HomeFragment.this.getContext();
                    List<? extends MainBannerBean> list4 = HomeFragment.this.bannerList;
                    if (list4 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String url = list4.get(HomeFragment.this.bannerIndex).getAction();
                    Intrinsics.checkNotNullExpressionValue(url, "bannerList!!.get(bannerIndex).action");
                    if (context == null) {
                        return;
                    }
                    WebIntentParams webIntentParams = new WebIntentParams();
                    webIntentParams.mChannel = "YOUR_CHANNEL_ID";
                    webIntentParams.isgm = false;
                    webIntentParams.mAppSpell = "";
                    webIntentParams.mUrl = url;
                    webIntentParams.mProductId = "YOUR_PRODUCT_ID";
                    webIntentParams.mTitle = "";
                    SeltevoWebBrowerActivity.launch(context, webIntentParams);
                } catch (Exception e) {
                    ToastUtils.showToast("此版本不支持该功能");
                }
            }
        });
        ((SwipeRefreshLayout) findCachedView(R.id.hfReload)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh reissues all three requests, each with a new handler.
                HomeFragment.this.initData();
            }
        });
    }
}
