// Stand-in for Umeng push's message (see com.umeng.message.PushAgent): made from its JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    private final JSONObject raw;
    public String title;
    public String text;
    public int builder_id;
    /** "custom" for a message the app handles itself, else "notification". */
    public String display_type;
    /** What tapping the notification does: go_custom, go_app, go_url or go_activity. */
    public String after_open;
    public boolean play_lights;
    public boolean play_vibrate;
    public boolean play_sound;
    public Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) {
        raw = json;
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        display_type = json.optString("display_type", "notification");
        after_open = body.optString("after_open", "go_app");
        title = body.optString("title");
        text = body.optString("text");
        builder_id = body.optInt("builder_id");
        play_lights = body.optBoolean("play_lights");
        play_vibrate = body.optBoolean("play_vibrate");
        play_sound = body.optBoolean("play_sound");
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
