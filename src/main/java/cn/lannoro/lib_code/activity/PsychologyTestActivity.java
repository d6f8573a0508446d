/*
 * Shows the psychology test layout and does nothing else: onCreate only calls the superclass, and
 * initListener and initData are empty.
 */
package cn.lannoro.lib_code.activity;

import android.os.Bundle;
import android.view.View;

import cn.lannoro.lib_public.base.activity.BaseActivity;

import com.velviria.lib_code.R;

import java.util.HashMap;

/**
 * 心理测试
 */
public final class PsychologyTestActivity extends BaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.psychology_test_activity;
    }

    @Override
    public View findCachedView(int id) {
        // Creates the id-to-View cache lazily; a null result is stored but not reused, so missing
        // ids are searched again.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 给控件注册事件监听器
     */
    @Override
    public void initListener() {
    }

    /**
     * 初始化界面数据
     */
    @Override
    public void initData() {

    }

    public HashMap viewCache;


}
