/*
 * Psychology-test list whose content depends on the "typeStr" argument. For "free_test" it pages
 * through the test endpoint: an EndlessScrollListener on the RecyclerView calls loadPage as the
 * user scrolls, and pull-to-refresh resets the page to 1. For any other category it makes one
 * category request, and pull-to-refresh repeats initData. Responses go to ResponseHandler wrappers
 * around this fragment, and stopRefreshing hides the spinner.
 */
package app.home.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.velviria.lib_code.R;

import app.config.ApiUrls;
import app.ui.fragment.base.BaseFragment;
import app.network.ClassifyCallback;
import app.network.XinLangCallback;
import app.paging.EndlessScrollListener;
import app.paging.ResponseHandler;
import app.home.adapter.RecommendAdapter;
import sdk.core.log.SdkDebugSettings;

import java.util.HashMap;

/**
 *
 * 心理大全
 */
public final class PsychologyFragment extends BaseFragment {

    public RecommendAdapter adapter;

    /**
     * Items requested per page by loadPage.
     */
    public int pageSize = 40;
    public LinearLayoutManager layoutManager;
    public String category = "";
    public EndlessScrollListener pageHelper;
    /**
     * Set to true when a "free_test" pull-to-refresh starts.
     */
    public boolean isRefreshingFree;
    public HashMap viewCache;

    /**
     * Requests page number page with pageSize items. For example, loadPage(2) asks for page=2 and
     * per_page=40.
     */
    public final void loadPage(final int page) {
        ResponseHandler handler = new ResponseHandler(this);
        new GetRequest(ApiUrls.sinaTestUrl)
                .params("page", page)
                .params("per_page", pageSize)
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(2)
                .execute(new XinLangCallback(handler));
    }


    @Override
    public void initData() {
        // Shows the spinner before the request; this lookup needs the view to exist, or the call
        // throws.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findCachedView(R.id.psyClaRefresh);
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        Bundle arguments = getArguments();
        // Missing or empty values become "all": a null argument hits the default, and "" is caught
        // by the length check below.
        category = arguments.getString("typeStr", "all");
        if (category == null || category.length() == 0) {
            category = "all";
        }
        SdkDebugSettings.log("", "" + category);
        // The free_test first page uses the same request as loadPage(1) with the default page
        // size.
        if (category.equals("free_test")) {
            ResponseHandler handler = new ResponseHandler(this);
            new GetRequest(ApiUrls.sinaTestUrl)
                    .params("page", 1)
                    .params("per_page", 40)
                    .cacheMode(CacheMode.VALID_FOR_TODAY)
                    .cacheTime(2)
                    .execute(new XinLangCallback(handler));
        } else {
            ResponseHandler handler2 = new ResponseHandler(this);
            // Asks for the chosen category with free_limit 3. REQUEST_FAILED_READ_CACHE falls back
            // to the cached response when the network request fails.
            new GetRequest(ApiUrls.tzxlCategoryUrl)
                    .params("free_limit", 3)
                    .params("category", category)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .cacheTime(2)
                    .execute(new ClassifyCallback(handler2));
        }
    }

    @Override
    public void initListener() {
        ((SwipeRefreshLayout) findCachedView(R.id.psyClaRefresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Reads "typeStr" directly instead of the normalized category field, so an empty
                // value is not treated as "all" here.
                Bundle arguments = PsychologyFragment.this.getArguments();
                if (arguments.getString("typeStr", "all").equals("free_test")) {
                    PsychologyFragment.this.isRefreshingFree = true;
                    EndlessScrollListener helper = PsychologyFragment.this.pageHelper;
                    if (helper != null) {
                        // Resets the scroll helper's page counter so that later loadMore calls
                        // continue from the first page.
                        helper.currentPage = 1;
                    }
                    PsychologyFragment.this.loadPage(1);
                } else {
                    // Non-paged categories reload by re-running initData, which shows the spinner
                    // again and repeats the category request.
                    PsychologyFragment.this.initData();
                }
            }
        });
        // Built with layoutManager, so initView must have run first or the helper receives null.
        this.pageHelper = new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMore(int page) {
                PsychologyFragment.this.loadPage(page);
            }
        };
        Bundle arguments = getArguments();
        // Only the free_test list pages on scroll; other categories never get the scroll listener
        // attached.
        if (arguments.getString("typeStr", "all").equals("free_test")) {
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.psyClaList);
            recyclerView.addOnScrollListener(this.pageHelper);
        }
    }

    public final void stopRefreshing() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findCachedView(R.id.psyClaRefresh);
        // The null check lets this run after the view is gone.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache so a recreated view is looked up afresh.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Caches views by id so repeated lookups skip findViewById.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.psychology_fragment;
    }

    @Override
    public void initView() {
        // The adapter and layout manager are created here because initListener needs layoutManager
        // for the scroll helper.
        adapter = new RecommendAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.psyClaList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void releaseResources() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
