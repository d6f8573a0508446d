/*
 * Shows the service contract page using only its layout and a toolbar title taken from string
 * resources. Listeners and data loading are left empty, so the page does nothing after it is
 * shown.
 */
package cn.lannoro.lib_code.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lannoro.lib_public.base.activity.BaseActivity;

import com.velviria.lib_code.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 服务合同
 */
public final class ServiceContractActivity
        extends BaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.service_contract_activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void checkToolbarTitle(TextView toolbarTitle) {
        // The null argument makes checkNotNullParameter throw a NullPointerException naming
        // toolbarTitle.
        if (toolbarTitle == null) {
            Intrinsics.checkNotNullParameter(null, "toolbarTitle");
            throw null;
        }
        super.checkToolbarTitle(toolbarTitle);
        toolbarTitle.setText(getString(R.string.service_contarct_activity_title));
    }

    @Override
    public View findCachedView(int id) {
        // Same view cache as the other pages: lookups are cached by id, and null results are
        // looked up again.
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
}
