// Stand-in for the statistics SDK's events (not to be had): an event goes to the log only.
package core.stats.sdk.api.event;

import android.util.Log;

import java.util.Map;

public class CustomEvent {
    private final Map<?, ?> properties;
    private final String name;

    public CustomEvent(Map<?, ?> properties, String name, Object options) {
        this.properties = properties;
        this.name = name;
    }

    public void send() {
        Log.i("StatsAgent", name + " " + properties);
    }
}
