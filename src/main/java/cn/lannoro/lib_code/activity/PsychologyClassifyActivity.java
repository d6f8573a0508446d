/*
 * Shows tests by category. initData asks the ad repository for the category list under the key
 * "homeProductClass". fragmentList is expected to hold one fragment per tab, each with its type in
 * its arguments under "typeStr". getCurrentPosition matches the type the caller passed against
 * those arguments to pick the tab to open.
 */
package cn.lannoro.lib_code.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velviria.lib_code.R;

import java.util.ArrayList;

import app.main.App;
import app.network.AdRepository;
import app.paging.ResponseHandler;
import cn.lannoro.lib_public.base.activity.BaseActivity;

/**
 * The tests by category: one tab per category of the operating list, opened on the category
 * whose type the intent's "typeStr" names.
 */
public final class PsychologyClassifyActivity extends BaseActivity {

    /**
     * Starts empty; getCurrentPosition scans it in order, so the first fragment whose type matches
     * wins.
     */
    public ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.psychology_classify_activity;
    }

    @Override
    public void checkToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText(getString(R.string.psychology_classify_activity_title));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The list is requested again each time initData runs.
        AdRepository.INSTANCE.loadAds(new ResponseHandler(this), "homeProductClass", App.getInstance());
    }

    /** 1 + the index of the tab whose type is the intent's typeStr; 1 (the first tab) when none is. */
    public int getCurrentPosition() {
        Bundle bundle = getIntentBundle();
        // The type is read from getIntentBundle's bundle; only when that is null is it read
        // straight from the intent's extras.
        String type = bundle == null ? getIntent().getStringExtra("typeStr") : bundle.getString("typeStr");
        for (int i = 0; i < fragmentList.size(); i++) {
            Bundle arguments = fragmentList.get(i).getArguments();
            // Fragments with null arguments are skipped rather than failing, and a null type
            // matches nothing.
            if (type != null && arguments != null && type.equals(arguments.getString("typeStr"))) {
                return i + 1;
            }
        }
        return 1;
    }
}
