/*
 * Shows a launch image whose file path, tap action and display time all come from the starting
 * Intent. onCreate loads the bitmap, logs a show event through Umeng, attaches a
 * LaunchClickListener carrying the action and its content, and schedules a LaunchTimerTask once
 * the display time has passed. openLaunchPage sends an action through an ActionDispatcher, using
 * the handler kept in the shared LaunchConfigManager instance.
 */
package com.velviria.core.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.velviria.core.launch.R;
import com.velviria.core.share.util.LaunchMobEventUtil;
import com.umeng.analytics.MobclickAgent;

import app.download.action.ActionDispatcher;
import app.download.action.DefaultActionHandler;
import lib.sdk.launch.manager.LaunchConfigManager;
import sdk.common.base.module.data.BitmapLoader;
import sdk.common.base.module.view.LaunchClickListener;
import sdk.common.base.module.view.LaunchTimerTask;

/**
 * 启动页面
 */
public class LaunchActivity extends Activity {

    public ImageView adImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // May be null when the extra is absent; it goes to loadBitmap unchanged.
        String path = intent.getStringExtra("img_url");

        setContentView(R.layout.mmc_launch_guide_layout);

        adImageView = findViewById(R.id.mmc_launch_img_main);
        MobclickAgent.onEvent(getApplicationContext(), "mmc_launch_page", LaunchMobEventUtil.Event.SHOW_LAUNCH_IMAGE.getMsg());
        // An absent "action" extra becomes 0, and the click listener receives that 0.
        final int action = intent.getIntExtra("action", 0);
        final String actionContent = intent.getStringExtra("actioncontent");

        BitmapLoader imageLoader = new BitmapLoader(LaunchActivity.this);
        adImageView.setImageBitmap(imageLoader.loadBitmap(path));
        adImageView.setOnClickListener(new LaunchClickListener(LaunchActivity.this,action,actionContent));

        // The value is in seconds and is scaled to milliseconds below. For example, 3 gives a 3000
        // ms delay. A missing extra gives 0, so the task is posted with no delay but still runs
        // after onCreate returns.
        int showTime = intent.getIntExtra("show_time", 0);

        Handler handler = new Handler();
        // Scheduling is skipped when the activity is already finishing.
        if(!isFinishing()){
            handler.postDelayed(new LaunchTimerTask(LaunchActivity.this), showTime*1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back-key handling for this
        // screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void openLaunchPage(LaunchActivity activity,int action,String actionContent){
        ActionDispatcher actionDispatcher = new ActionDispatcher();
        LaunchConfigManager config = LaunchConfigManager.getInstance();
        // The DefaultActionHandler is created on first use and stored on the singleton, so later
        // calls and other users of the config share the same handler.
        if (config.handler == null) {
            config.handler = new DefaultActionHandler();
        }
        actionDispatcher.handler = config.handler;
        // The int action is passed as its decimal string, for example 2 becomes "2".
        actionDispatcher.dispatchAction(activity, String.valueOf(action), actionContent);
    }
}
