// Stand-in for Umeng push's notification-tap receiver (see PushAgent): a tapped push
// notification is handed to the app's click handler.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationProxyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PushAgent.getInstance(context).click(context, new UMessage(new JSONObject(intent.getStringExtra("message"))));
        } catch (JSONException e) {
            android.util.Log.w("push", "a tapped notification without its message", e);
        }
    }
}
