// Stand-in for the data-pick analytics SDK's event (an analytics service, not rebuilt): send()
// hands it to the Tracker stand-in, which only logs it.
package app.analytics.event;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.analytics.Tracker;

public class Event {
    public final Builder builder;

    Event(Builder builder) {
        this.builder = builder;
    }

    public void send() {
        Tracker.getInstance().track(null, builder.type, builder.partnerId, new JSONObject(builder.properties), builder.type.name());
    }

    public static class Builder {
        public final LogType type;
        public final Map<String, Object> properties = new LinkedHashMap<>();
        public String partnerId;

        public Builder(LogType type) {
            this.type = type;
        }

        public Builder partnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }
}
