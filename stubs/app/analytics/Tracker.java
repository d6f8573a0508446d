// Stand-in for the data-pick analytics SDK's tracker (an analytics service, not rebuilt): each
// event is written to the log under the tag Tracker and goes nowhere else.
package app.analytics;

import android.util.Log;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import org.json.JSONObject;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void track(String eventId, LogType type, String partnerId, JSONObject properties, String name) {
        Log.i("Tracker", type + " " + name + " " + eventId + " " + partnerId + " " + properties);
    }
}
