/*
 * Handles a tap on a push notification that carries a custom action. After the Umeng default
 * handling, it reads the action and its content from the message extras, logs them and records a
 * click event. It then initializes the download helper and dispatches the action through an
 * ActionDispatcher that reports through the shared PushManager handler. The other overrides only
 * defer to the base class.
 */
package app.push.umeng;

import android.content.Context;
import android.text.TextUtils;

import app.download.action.ActionDispatcher;
import app.http.DownloadHelper;
import app.push.PushManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import sdk.core.log.SdkDebugSettings;
import sdk.core.stat.config.PushConfig;

public class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        super.dealWithCustomAction(context, msg);
        Map<String, String> params = msg.extra;
        String action = params.get("action");
        // Without an action, nothing is logged, counted or dispatched.
        if (TextUtils.isEmpty(action))
            return;

        String actionContent = params.get("actioncontent");
        String bigimgurl = params.get("bigimgurl");

        SdkDebugSettings.log("action:" + action);
        SdkDebugSettings.log("actionContent:" + actionContent);
        SdkDebugSettings.log("bigimgurl:" + bigimgurl);

        if (!TextUtils.isEmpty("")) {
            MobclickAgent.onEvent(context, "", actionContent);
        }
        MobclickAgent.onEvent(context, "base_push_click");
        DownloadHelper.init(context, false);
        ActionDispatcher actionDispatcher = new ActionDispatcher();
        // Notifications are shown on this path, unlike the direct dispatch in PushMessageHandler,
        // which passes false.
        actionDispatcher.setShowNotification(true);
        actionDispatcher.handler = PushManager.getInstance().statsReporter;
        actionDispatcher.dispatchAction(context, action, actionContent);
        // This is set only after dispatchAction returns, so anything that call reads from
        // PushConfig while it runs still sees the previous suffix.
        PushConfig.channelSuffix = "_" + "友盟";

    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
    }

}
