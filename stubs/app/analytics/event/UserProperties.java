// Stand-in for the data-pick analytics SDK's user properties (an analytics service, not
// rebuilt): the values given and the keys that are expected to carry one.
package app.analytics.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserProperties {
    public final Map<String, Object> values;
    public final List<String> keys;

    public UserProperties(Map<String, Object> values, List<String> keys) {
        this.values = values;
        this.keys = keys != null ? keys : new ArrayList<>(values.keySet());
    }
}
