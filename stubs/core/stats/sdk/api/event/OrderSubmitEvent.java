// Stand-in for the statistics SDK's events (not to be had): an event goes to the log only.
package core.stats.sdk.api.event;

import java.util.Map;

public class OrderSubmitEvent extends CustomEvent {
    public OrderSubmitEvent(Map<?, ?> properties, Object options) {
        super(properties, "OrderSubmitEvent", options);
    }
}
