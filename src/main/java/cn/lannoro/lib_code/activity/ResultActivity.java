/*
 * Shows a list of test results parsed from the bundled asset TestResult.json. Pull-to-refresh runs
 * initData again, which reloads the asset, stops the refresh spinner and gives the new list to the
 * adapter. Tapping the service row opens the chat client. Tapping back-home closes this page and
 * starts MainActivity. Exceptions from loading, including checked I/O exceptions, are rethrown
 * unchanged through sneakyThrow.
 */
package cn.lannoro.lib_code.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.TestResultTypeToken;
import app.home.adapter.ResultAdapter;
import app.seltevo.util.ActivityNavigator;

import cn.lannoro.lib_public.base.activity.BaseActivity;

import com.google.gson.Gson;
import com.velviria.lib_code.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import support.chat.client.entry.ChatLauncher;

/**
 * 测试结果页面
 */
public final class ResultActivity
        extends BaseActivity {

    public ResultAdapter adapter;
    @Override
    public int getContentLayoutId() {
        return R.layout.result_activity;
    }

    @Override
    public void initView() {
        adapter = new ResultAdapter();

        // Vertical list that is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView resultItemList = (RecyclerView) findCachedView(R.id.resultItemList);
        Intrinsics.checkNotNullExpressionValue(resultItemList, "resultItemList");
        resultItemList.setLayoutManager(layoutManager);
        resultItemList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        ((TextView) findCachedView(R.id.psyDescBuyBtn)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.psyDescServiceLL)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.psyDescBackHomeLL)).setOnClickListener(this);
        ((SwipeRefreshLayout) findCachedView(R.id.resultItemRefresh)).setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public final void onRefresh() {
                        // Reloads the asset; initData itself turns the spinner off.
                        ResultActivity.this.initData();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, including views not handled below.
        super.onClick(v);
        // Clicks are matched by comparing the clicked view with the cached views.
        if (Intrinsics.areEqual(v, findCachedView(R.id.psyDescServiceLL))) {
            ChatLauncher.open(this);
        } else if (Intrinsics.areEqual(v, findCachedView(R.id.psyDescBackHomeLL))) {
            // Finishes before starting MainActivity, so this page is not left under the home
            // screen.
            this.finish();
            ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, this, MainActivity.class, null, 0, 12);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initData() {
        try {
            // The bundle stored under "intentValueKey" must be present; if it is missing, the
            // NullPointerException is caught and rethrown below.
            Bundle bundle = this.getIntent().getBundleExtra("intentValueKey");
            String orderId = bundle.getString("orderId", "");
            Intrinsics.checkNotNullExpressionValue(orderId, "intent.getBundleExtra(Co….IntentValue.ID_ORDER,\"\")");
            AssetManager assets = this.getAssets();
            InputStream inputStream = null;
            if (null != assets) {
                inputStream = assets.open("TestResult.json");
            }
            // Parsed as UTF-8 into the list type given by TestResultTypeToken.
            Object response = new Gson().fromJson((null != inputStream) ? new InputStreamReader(inputStream, Charsets.UTF_8) : null, new TestResultTypeToken().getType());
            if (null != inputStream) inputStream.close();

            Intrinsics.checkNotNullExpressionValue(response, "(response as Response<Li…<TestResultBean>>).body()");

            SwipeRefreshLayout resultItemRefresh = (SwipeRefreshLayout) findCachedView(R.id.resultItemRefresh);
            Intrinsics.checkNotNullExpressionValue(resultItemRefresh, "resultItemRefresh");
            // Stops the spinner left running by a pull-to-refresh.
            if (resultItemRefresh.isRefreshing()) {
                resultItemRefresh.setRefreshing(false);
            }

            ResultAdapter resultAdapter = this.adapter;
            if ( null == resultAdapter) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The parsed result is passed as a raw List, and the whole list is redrawn.
            resultAdapter.setResultList((List) response);
            resultAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
            // Rethrows the original exception unwrapped, so the checked IOException from opening
            // the asset need not be declared. The throw keyword only satisfies the compiler,
            // because sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void checkToolbarTitle(TextView toolbarTitle) {
        if (toolbarTitle == null) {
            Intrinsics.checkNotNullParameter(null, "toolbarTitle");
            throw null;
        }
        super.checkToolbarTitle(toolbarTitle);
        toolbarTitle.setText(getString(R.string.psyresult_activity_toolbar_title));
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public HashMap viewCache;

    //不声明受检异常，直接重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast performs no check and the exception leaves exactly as it was
        // thrown.
        throw (T) thrown;
    }
}
