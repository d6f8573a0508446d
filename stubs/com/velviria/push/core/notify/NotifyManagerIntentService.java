// Stand-in for the MMC push module's notification-tap service (not to be had): a tapped push
// notification runs its action through the app's ActionDispatcher, as an untapped push does.
package com.velviria.push.core.notify;

import android.app.IntentService;
import android.content.Intent;

import app.download.action.ActionDispatcher;
import app.push.PushManager;

public class NotifyManagerIntentService extends IntentService {
    public NotifyManagerIntentService() {
        super("NotifyManagerIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ActionDispatcher dispatcher = new ActionDispatcher();
        dispatcher.handler = PushManager.getInstance().statsReporter;
        dispatcher.setShowNotification(true);
        dispatcher.dispatchAction(this, intent.getStringExtra("action"), intent.getStringExtra("actioncontent"));
    }
}
