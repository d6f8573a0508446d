// Stand-in for the MMC base SDK's report request (not to be had; its report server is not
// rebuilt): sending reports nothing.
package app.sdk.base.core.request;

import java.util.Map;

public class ApiRequest {
    public ApiRequest(Map<String, Object> params, Object callback) {
    }

    public void send() {
    }
}
