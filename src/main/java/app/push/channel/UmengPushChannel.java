/*
 * Configures and registers the Umeng push agent. It sets the resource package, names the
 * notification channel after the app label, turns off notification sound and installs the message
 * and click handlers. It then registers, and the registration outcome is only logged.
 */
package app.push.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.push.umeng.PushClickHandler;
import app.push.umeng.PushMessageHandler;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;

import sdk.core.log.SdkDebugSettings;

public class UmengPushChannel implements PushChannel {

    @Override
    public void init(Context context, String resPkgName) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // A null or empty name leaves the agent's resource package unchanged.
        if (!TextUtils.isEmpty(resPkgName))
            mPushAgent.setResourcePackageName(resPkgName);

        //设置通知栏通道名字
        String appname = null;
        if (context != null) {
            PackageManager packageManager = null;
            ApplicationInfo app = null;
            // Any failure while looking up the app info is swallowed, which leaves the label null
            // so the channel name is simply not set.
            try {
                packageManager = context.getPackageManager();
                if (packageManager != null) {
                    app = packageManager.getApplicationInfo(context.getPackageName(), 0);
                }
            } catch (Exception e) {

            }
            if (app != null) {
                appname = (String) packageManager.getApplicationLabel(app);
            }
        }

        // With no context or no readable label, the agent keeps its own default channel name.
        if (!TextUtils.isEmpty(appname))
            mPushAgent.setNotificationChannelName(appname);

        mPushAgent.setNotificationPlaySound(0);

        //设置消息处理
        PushMessageHandler messageHandler = new PushMessageHandler();
        mPushAgent.setMessageHandler(messageHandler);

        //设置通知点击监听
        UmengNotificationClickHandler clickHandler = new PushClickHandler();
        mPushAgent.setNotificationClickHandler(clickHandler);

        // Registration success and failure are only logged; the device token is not stored
        // anywhere in this code.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                SdkDebugSettings.log("push", "device token：" + deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String reason) {
                SdkDebugSettings.log("push", "register error 信息:" + errorCode + "\n 信息2:" + reason);
            }
        });
    }
}
