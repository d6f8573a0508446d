/*
 * Exposes three methods to a web page's JavaScript that report an analytics event and then either
 * return to the app's main screen or open the customer chat. Each method only posts a Runnable,
 * and runOnUiThread sends it to a Handler bound to the main looper, so the work runs on the UI
 * thread rather than on the thread that delivered the JavaScript call. The bridge given to the
 * constructor is kept as mJsCallJavaCallBack and supplies the Activity used for the event,
 * navigation and chat.
 */
package cn.lannoro.lib_public.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.umeng.analytics.MobclickAgent;

import app.seltevo.login.LoginJsBridge;
import app.seltevo.login.LoginJsInterface;

import sdk.core.log.SdkDebugSettings;

import sdk.core.web.JsCallJavaCallBack;

import support.chat.client.entry.ChatLauncher;

import java.io.Serializable;

import oms.mmc.web.MMCJsCallJava;

public class SelteVoMMCJsCallJava  extends MMCJsCallJava  implements LoginJsInterface, Serializable {
    public LoginJsBridge mJsCallJavaCallBack;

    public Handler mHandler;

    public SelteVoMMCJsCallJava(LoginJsBridge context) {
        super(context);
        mJsCallJavaCallBack = context;
        // The handler is bound to the main looper at construction, so it posts to the UI thread
        // whichever thread later calls runOnUiThread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 统一处理运行再UI线程的方法
     */
    @Override
    public void runOnUiThread(Runnable runnable) {
        // Every bridge method's work goes through this handler; the Runnable runs later, after the
        // JavaScript call has already returned.
        mHandler.post(runnable);

    }
    /**
     * 返回首页
     */
    @JavascriptInterface
    public void  seltevo_goHomepage(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsCallJavaCallBack callBack = mJsCallJavaCallBack;
                String event = "v100_faxian_seltevo_dati_jieguo_shouye";
                Activity activity = callBack.context;
                // The event id is both sent to MobclickAgent and written to the debug log under
                // the same tag.
                MobclickAgent.onEvent(activity, event);
                SdkDebugSettings.log("统计", event);
                // 打开首页
                String mainActivity = "cn.lannoro.lib_code.activity.MainActivity";
                if (mainActivity.length() != 0 && activity != null) {
                    Intent intent = new Intent();
                    intent.setClassName(activity, mainActivity);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so the main
                    // screen starts as the only activity and Back does not return to the web page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                }
                activity.finish();
            }
        });

    }
    /**
     * 更多测试
     */
    @JavascriptInterface
    public void  seltevo_moreCalculate(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsCallJavaCallBack callBack = mJsCallJavaCallBack;
                String event = "v100_faxian_seltevo_dati_jieguo_more";
                Activity activity = callBack.context;
                MobclickAgent.onEvent(activity, event);
                SdkDebugSettings.log("统计", event);
                // 打开首页
                String mainActivity = "cn.lannoro.lib_code.activity.MainActivity";
                if (mainActivity.length() != 0 && activity != null) {
                    Intent intent = new Intent();
                    intent.setClassName(activity, mainActivity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                }
                // More tests shares the same navigation as seltevo_goHomepage and differs only in
                // the event it reports.
                activity.finish();
            }
        });

    }
    /**
     * 显示客服
     */
    @JavascriptInterface
    public void seltevo_showKefu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsCallJavaCallBack callBack = mJsCallJavaCallBack;
                String event = "v100_faxian_seltevo_dati_jieguo_kefu";
                Activity activity = callBack.context;
                MobclickAgent.onEvent(activity, event);
                SdkDebugSettings.log("统计", event);
                // Unlike the other two methods, this leaves the current activity open and only
                // opens the chat through ChatLauncher.
                ChatLauncher.open(callBack.context);
            }
        });
    }
}
